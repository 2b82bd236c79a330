/*
 * Parcelable payment response holding a code, a message and a list of Datum entries, plus uri and
 * payType, which have no Gson annotations. Each Datum carries name, seq, type, id, offline_desc,
 * offline_needs_pic and paypal_client_id, plus an unannotated orderId. writeToParcel and the
 * Parcel constructors must keep the same field order in both classes, because a Parcel is read
 * back by position.
 */
package com.valvirex.customer.net.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PaymentResult implements Parcelable {

    /**
     * Boxed Integer, so a code absent from the JSON stays null rather than becoming 0; writeValue
     * and readValue carry that null through a Parcel.
     */
    @Expose
    @SerializedName("code")
    private Integer code;
    @Expose
    @SerializedName("data")
    private List<Datum> data = new ArrayList<Datum>();
    @Expose
    @SerializedName("message")
    private String message;

    private String uri;

    private String payType;

    /**
     * No args constructor for use in serialization
     *
     */
    public PaymentResult() {
    }

    /**
     * Reads in the order writeToParcel writes: code, data, message, payType, uri. Swapping payType
     * and uri in only one of the two would swap their values.
     */
    protected PaymentResult(Parcel in) {
        code = (Integer) in.readValue(Integer.class.getClassLoader());
        data = in.createTypedArrayList(Datum.CREATOR);
        message = in.readString();
        payType = in.readString();
        uri = in.readString();
    }

    /**
     * Required by Parcelable: Android finds it by this exact static field name to rebuild objects
     * from a Parcel.
     */
    public static final Creator<PaymentResult> CREATOR = new Creator<PaymentResult>() {
        @Override
        public PaymentResult createFromParcel(Parcel in) {
            return new PaymentResult(in);
        }

        @Override
        public PaymentResult[] newArray(int size) {
            // Builds an empty typed array of the given size for Parcelable arrays.
            return new PaymentResult[size];
        }
    };

    /**
     *
     * @return
     * The code
     */
    public Integer getCode() {
        return code;
    }

    /**
     *
     * @param code
     * The code
     */
    public void setCode(Integer code) {
        this.code = code;
    }

    /**
     *
     * @return
     * The data
     */
    public List<Datum> getData() {
        return data;
    }

    /**
     *
     * @param data
     * The data
     */
    public void setData(List<Datum> data) {
        this.data = data;
    }

    /**
     *
     * @return
     * The message
     */
    public String getMessage() {
        return message;
    }

    /**
     *
     * @param message
     * The message
     */
    public void setMessage(String message) {
        this.message = message;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing here holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(code);
        // writeTypedList calls writeToParcel on each Datum, so Datum's own write order must also
        // match its constructor.
        dest.writeTypedList(data);
        dest.writeString(message);
        dest.writeString(payType);
        dest.writeString(uri);
    }

    public static class Datum  implements Parcelable{

        @Expose
        @SerializedName("offline_needs_pic")
        private Integer offlineNeedsPic;
        @Expose
        @SerializedName("name")
        private String name;
        @Expose
        @SerializedName("seq")
        private Integer seq;
        @Expose
        @SerializedName("paypal_client_id")
        private String paypalClientId;
        @Expose
        @SerializedName("offline_desc")
        private String offlineDesc;
        @Expose
        @SerializedName("type")
        private Integer type;
        @Expose
        @SerializedName("id")
        private Integer id;

        /**
         * The only Datum field without Gson annotations; it is carried in the Parcel and can be
         * set through setOrderId.
         */
        private Integer orderId;

        /**
         * No args constructor for use in serialization
         *
         */
        public Datum() {
        }

        /**
         * Reads in this order: offlineNeedsPic, name, seq, paypalClientId, offlineDesc, type, id,
         * orderId. writeToParcel writes the same sequence, using writeValue for the Integers and
         * writeString for the Strings.
         */
        protected Datum(Parcel in) {
            // The cast is needed because readValue returns Object; a null written by writeValue
            // reads back as null.
            offlineNeedsPic = (Integer) in.readValue(Integer.class.getClassLoader());
            name = in.readString();
            seq = (Integer) in.readValue(Integer.class.getClassLoader());
            paypalClientId = in.readString();
            offlineDesc = in.readString();
            type = (Integer) in.readValue(Integer.class.getClassLoader());
            id = (Integer) in.readValue(Integer.class.getClassLoader());
            orderId = (Integer) in.readValue(Integer.class.getClassLoader());
        }

        /**
         * Used by createTypedArrayList in PaymentResult's Parcel constructor to rebuild each list
         * entry.
         */
        public static final Creator<Datum> CREATOR = new Creator<Datum>() {
            @Override
            public Datum createFromParcel(Parcel in) {
                return new Datum(in);
            }

            @Override
            public Datum[] newArray(int size) {
                return new Datum[size];
            }
        };

        /**

         *
         * @return
         * The offlineNeedsPic
         */
        public Integer getOfflineNeedsPic() {
            return offlineNeedsPic;
        }

        /**
         *
         * @param offlineNeedsPic
         * The offline_needs_pic
         */
        public void setOfflineNeedsPic(Integer offlineNeedsPic) {
            this.offlineNeedsPic = offlineNeedsPic;
        }

        /**
         *
         * @return
         * The name
         */
        public String getName() {
            return name;
        }

        /**
         *
         * @param name
         * The name
         */
        public void setName(String name) {
            this.name = name;
        }

        /**
         *
         * @return
         * The seq
         */
        public Integer getSeq() {
            return seq;
        }

        /**
         *
         * @param seq
         * The seq
         */
        public void setSeq(Integer seq) {
            this.seq = seq;
        }

        /**
         *
         * @return
         * The paypalClientId
         */
        public String getPaypalClientId() {
            return paypalClientId;
        }

        /**
         *
         * @param paypalClientId
         * The paypal_client_id
         */
        public void setPaypalClientId(String paypalClientId) {
            this.paypalClientId = paypalClientId;
        }

        /**
         *
         * @return
         * The offlineDesc
         */
        public String getOfflineDesc() {
            return offlineDesc;
        }

        /**
         *
         * @param offlineDesc
         * The offline_desc
         */
        public void setOfflineDesc(String offlineDesc) {
            this.offlineDesc = offlineDesc;
        }

        /**
         *
         * @return
         * The type
         */
        public Integer getType() {
            return type;
        }

        /**
         *
         * @param type
         * The type
         */
        public void setType(Integer type) {
            this.type = type;
        }

        /**
         *
         * @return
         * The id
         */
        public Integer getId() {
            return id;
        }

        /**
         *
         * @param id
         * The id
         */
        public void setId(Integer id) {
            this.id = id;
        }

        public Integer getOrderId() {
            return orderId;
        }

        public void setOrderId(Integer orderId) {
            this.orderId = orderId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        // Each Integer goes through writeValue, which also records its type, so null boxed values
        // survive the round trip; Strings use writeString, which also accepts null.
        dest.writeValue(offlineNeedsPic);
        dest.writeString(name);
        dest.writeValue(seq);
        dest.writeString(paypalClientId);
        dest.writeString(offlineDesc);
        dest.writeValue(type);
        dest.writeValue(id);
        dest.writeValue(orderId);
        }
    }
}
