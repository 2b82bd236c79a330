/*
 * Parcelable with no state. writeToParcel writes nothing and createFromParcel returns a new empty
 * Option, so no field of an instance survives a parcel round trip.
 */
package com.valvirex.customer.net.entity.order;

import android.os.Parcel;
import android.os.Parcelable;

public class Option implements Parcelable {

    public static final Creator<Option> CREATOR = new Creator<Option>() {
        @Override
        public Option createFromParcel(Parcel in) {
            return new Option();
        }

        @Override
        public Option[] newArray(int size) {
            return new Option[size];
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
