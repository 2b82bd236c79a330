/*
 * Parcelable with no state. writeToParcel writes nothing and createFromParcel returns a new empty
 * Coupon, so no field of an instance survives a parcel round trip.
 */
package com.valvirex.customer.net.entity.order;

import android.os.Parcel;
import android.os.Parcelable;

public class Coupon implements Parcelable {

    public static final Creator<Coupon> CREATOR = new Creator<Coupon>() {
        @Override
        public Coupon createFromParcel(Parcel in) {
            return new Coupon();
        }

        @Override
        public Coupon[] newArray(int size) {
            return new Coupon[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
