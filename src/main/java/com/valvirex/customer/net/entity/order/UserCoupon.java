/*
 * Links a user to a coupon, with a status, an update time string and ids, read from JSON through
 * Gson annotations and passed around Android as a Parcelable. The nested Coupon is written and
 * read as its own Parcelable, and the constructor must read the five values in the order
 * writeToParcel writes them.
 */
package com.valvirex.customer.net.entity.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserCoupon implements Parcelable {

    public static final Creator<UserCoupon> CREATOR = new Creator<UserCoupon>() {
        @Override
        public UserCoupon createFromParcel(Parcel in) {
            return new UserCoupon(in);
        }

        @Override
        public UserCoupon[] newArray(int size) {
            return new UserCoupon[size];
        }
    };
    @Expose
    @SerializedName("status")
    private Integer status;
    @Expose
    @SerializedName("coupon")
    private Coupon coupon;
    @Expose
    @SerializedName("update_time")
    private String updateTime;
    @Expose
    @SerializedName("user_id")
    private Integer userId;
    @Expose
    @SerializedName("id")
    private Integer id;

    public UserCoupon() {
    }

    protected UserCoupon(Parcel in) {
        status = (Integer) in.readValue(Integer.class.getClassLoader());
        // readParcelable reads the class name written by writeParcelable and uses Coupon's class
        // loader to find it; a null coupon written there comes back as null.
        coupon = in.readParcelable(Coupon.class.getClassLoader());
        updateTime = in.readString();
        userId = (Integer) in.readValue(Integer.class.getClassLoader());
        id = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Coupon getCoupon() {
        return coupon;
    }

    public Integer getId() {
        return id;
    }

    public Integer getStatus() {
        return status;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(status);
        // The flags are passed on so the nested Coupon sees the same write context as this object.
        dest.writeParcelable(coupon, flags);
        dest.writeString(updateTime);
        dest.writeValue(userId);
        dest.writeValue(id);
    }
}
