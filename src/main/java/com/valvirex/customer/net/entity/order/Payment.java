/*
 * Holds the payment data of an order: status, type, id, a display name, a PayPal payment id and
 * offline text and picture fields. It is filled from JSON via Gson annotations and moved between
 * Android components as a Parcelable, with writeToParcel and the Parcel constructor sharing one
 * field order: status, paypalPaymentId, name, offlineDesc, offlinePic, type, id.
 */
package com.valvirex.customer.net.entity.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Payment implements Parcelable {

    /**
     * Static creator Android requires for a Parcelable; it delegates to the protected Parcel
     * constructor.
     */
    public static final Creator<Payment> CREATOR = new Creator<Payment>() {
        @Override
        public Payment createFromParcel(Parcel in) {
            return new Payment(in);
        }

        @Override
        public Payment[] newArray(int size) {
            return new Payment[size];
        }
    };
    @Expose
    @SerializedName("status")
    private Integer status;
    @Expose
    @SerializedName("paypal_payment_id")
    private String paypalPaymentId;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("offline_desc")
    private String offlineDesc;
    @Expose
    @SerializedName("offline_pic")
    private String offlinePic;
    @Expose
    @SerializedName("type")
    private Integer type;
    @Expose
    @SerializedName("id")
    private Integer id;

    public Payment() {
    }

    /**
     * Reads must follow the write order exactly; moving one line would put, for example, the name
     * string into paypalPaymentId.
     */
    protected Payment(Parcel in) {
        // readValue is used for the Integer fields so a null written by writeValue comes back as
        // null instead of 0.
        status = (Integer) in.readValue(Integer.class.getClassLoader());
        paypalPaymentId = in.readString();
        name = in.readString();
        offlineDesc = in.readString();
        offlinePic = in.readString();
        type = (Integer) in.readValue(Integer.class.getClassLoader());
        id = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getOfflineDesc() {
        return offlineDesc;
    }

    public String getOfflinePic() {
        return offlinePic;
    }

    public String getPaypalPaymentId() {
        return paypalPaymentId;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getType() {
        return type;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOfflineDesc(String offlineDesc) {
        this.offlineDesc = offlineDesc;
    }

    public void setOfflinePic(String offlinePic) {
        this.offlinePic = offlinePic;
    }

    public void setPaypalPaymentId(String paypalPaymentId) {
        this.paypalPaymentId = paypalPaymentId;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each Integer goes through writeValue, which records a type tag with the value and so can
        // carry null; strings use writeString, which also accepts null.
        dest.writeValue(status);
        dest.writeString(paypalPaymentId);
        dest.writeString(name);
        dest.writeString(offlineDesc);
        dest.writeString(offlinePic);
        dest.writeValue(type);
        dest.writeValue(id);
    }
}
