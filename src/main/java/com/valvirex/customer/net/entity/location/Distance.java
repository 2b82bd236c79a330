/*
 * Carries a distance value and a delivery fee breakdown together with a status code and message,
 * and can be passed between Android components as a Parcel. Distance writes its own int and string
 * fields and embeds the nested DeliveryFeeBean as a Parcelable, which writes its five doubles.
 * Reads in each Parcel constructor follow the same order as the matching writeToParcel. Neither
 * class computes anything; every number is stored as it was set.
 */
package com.valvirex.customer.net.entity.location;

import android.os.Parcel;
import android.os.Parcelable;

public class Distance implements Parcelable{

    private int distance;
    private int code;
    private String message;
    private DeliveryFeeBean delivery_fee;

    public Distance() {
    }

    /**
     * Reads distance, code, delivery_fee, then message, the same order writeToParcel uses; message
     * comes last, after the nested object, so the nested object must be consumed fully before it.
     */
    protected Distance(Parcel in) {
        this.distance = in.readInt();
        this.code = in.readInt();
        // readParcelable uses the given class loader to find DeliveryFeeBean's CREATOR; if a null
        // delivery_fee was written, this returns null rather than an empty object.
        this.delivery_fee = in.readParcelable(DeliveryFeeBean.class.getClassLoader());
        this.message = in.readString();
    }

    public int getCode() {
        return code;
    }

    public DeliveryFeeBean getDelivery_fee() {
        return delivery_fee;
    }

    public int getDistance() {
        return distance;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDelivery_fee(DeliveryFeeBean delivery_fee) {
        this.delivery_fee = delivery_fee;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.distance);
        dest.writeInt(this.code);
        // writeParcelable records the nested class name and then calls
        // DeliveryFeeBean.writeToParcel with the same flags.
        dest.writeParcelable(this.delivery_fee, flags);
        dest.writeString(this.message);
    }

    public static final Creator<Distance> CREATOR = new Creator<Distance>() {
        @Override
        public Distance createFromParcel(Parcel source) {
            return new Distance(source);
        }

        @Override
        public Distance[] newArray(int size) {
            return new Distance[size];
        }
    };

    /**
     * Five fee values held as doubles; no method here combines them, so getFee returns whatever
     * was set or parcelled, not a value derived from start_fee, fee_per_km or the others.
     */
    public static class DeliveryFeeBean implements Parcelable{

        private double delivery_fee_rate;
        private double fee_per_km;
        private double fee;
        private double start_km;
        private double start_fee;

        public DeliveryFeeBean() {
        }

        /**
         * Reads the five doubles in the order writeToParcel writes them: delivery_fee_rate,
         * fee_per_km, fee, start_km, start_fee.
         */
        protected DeliveryFeeBean(Parcel in) {
            this.delivery_fee_rate = in.readDouble();
            this.fee_per_km = in.readDouble();
            this.fee = in.readDouble();
            this.start_km = in.readDouble();
            this.start_fee = in.readDouble();
        }

        public double getDelivery_fee_rate() {
            return delivery_fee_rate;
        }

        public double getFee() {
            return fee;
        }

        public double getFee_per_km() {
            return fee_per_km;
        }

        public double getStart_fee() {
            return start_fee;
        }

        public double getStart_km() {
            return start_km;
        }

        public void setDelivery_fee_rate(double delivery_fee_rate) {
            this.delivery_fee_rate = delivery_fee_rate;
        }

        public void setFee(double fee) {
            this.fee = fee;
        }

        public void setFee_per_km(double fee_per_km) {
            this.fee_per_km = fee_per_km;
        }

        public void setStart_fee(double start_fee) {
            this.start_fee = start_fee;
        }

        public void setStart_km(double start_km) {
            this.start_km = start_km;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeDouble(this.delivery_fee_rate);
            dest.writeDouble(this.fee_per_km);
            dest.writeDouble(this.fee);
            dest.writeDouble(this.start_km);
            dest.writeDouble(this.start_fee);
        }

        /**
         * Used by readParcelable in Distance to rebuild this object through the protected
         * constructor.
         */
        public static final Creator<DeliveryFeeBean> CREATOR = new Creator<DeliveryFeeBean>() {
            @Override
            public DeliveryFeeBean createFromParcel(Parcel source) {
                return new DeliveryFeeBean(source);
            }

            @Override
            public DeliveryFeeBean[] newArray(int size) {
                return new DeliveryFeeBean[size];
            }
        };
    }
}
