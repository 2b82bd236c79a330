/*
 * Holds a list of couriers returned alongside a status code and message, and moves it between
 * Android components as a Parcel. The outer class writes its code, message and list in a fixed
 * order; the nested CouriersBean writes its own fields the same way whenever the list is written.
 * Each class's Parcel constructor must read values in exactly the order its writeToParcel wrote
 * them, because a Parcel keeps no field names. Both classes expose their static CREATOR so the
 * platform can rebuild them from a Parcel.
 */
package com.valvirex.customer.net.entity.location;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Couriers implements Parcelable {

    private int code;
    private String message;
    private List<CouriersBean> couriers;

    public Couriers() {
    }

    /**
     * Reads int, string, then list, matching writeToParcel step for step; swapping any two reads
     * would load the wrong bytes into every later field.
     */
    protected Couriers(Parcel in) {
        this.code = in.readInt();
        this.message = in.readString();
        // readList adds items to a list it is given rather than making one, so an empty ArrayList
        // is created first; after unparcelling, couriers is therefore a list object, possibly with
        // no elements.
        this.couriers = new ArrayList<CouriersBean>();
        in.readList(this.couriers, CouriersBean.class.getClassLoader());
    }

    public int getCode() {
        return code;
    }

    /**
     * Returns the field's own list reference, so a caller that adds or removes items changes this
     * object's contents.
     */
    public List<CouriersBean> getCouriers() {
        return couriers;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setCouriers(List<CouriersBean> couriers) {
        this.couriers = couriers;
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
        dest.writeInt(this.code);
        dest.writeString(this.message);
        // writeList writes each element as a typed value, so every CouriersBean is stored with its
        // class name and must be read back with CouriersBean's class loader, as the constructor
        // does.
        dest.writeList(this.couriers);
    }

    /**
     * The platform finds this static field by name when unmarshalling; createFromParcel hands the
     * Parcel to the protected constructor, and newArray only allocates an empty array of the
     * requested length.
     */
    public static final Creator<Couriers> CREATOR = new Creator<Couriers>() {
        @Override
        public Couriers createFromParcel(Parcel source) {
            return new Couriers(source);
        }

        @Override
        public Couriers[] newArray(int size) {
            return new Couriers[size];
        }
    };

    /**
     * One courier entry in the list; coordinates and heading are stored as strings, so any caller
     * doing arithmetic on them has to parse them first.
     */
    public static class CouriersBean implements Parcelable {

        private String latitude;
        private String display_name;
        private String location_update_time;
        private String order_latitude;
        private int order_id;
        private int courier_id;
        private String head_icon;
        private String heading;
        private String longitude;
        private String order_longitude;
        private String phone_number;

        public CouriersBean() {
        }

        /**
         * Reads four strings, two ints, then four strings, in the same sequence writeToParcel
         * writes them; adding a field to one method without the other at the same position shifts
         * every read after it.
         */
        protected CouriersBean(Parcel in) {
            this.latitude = in.readString();
            this.display_name = in.readString();
            this.location_update_time = in.readString();
            this.order_latitude = in.readString();
            this.order_id = in.readInt();
            this.courier_id = in.readInt();
            this.head_icon = in.readString();
            this.heading = in.readString();
            this.longitude = in.readString();
            this.order_longitude = in.readString();
        }

        public int getCourier_id() {
            return courier_id;
        }

        public String getDisplay_name() {
            return display_name;
        }

        public String getHead_icon() {
            return head_icon;
        }

        public String getHeading() {
            return heading;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLocation_update_time() {
            return location_update_time;
        }

        public String getLongitude() {
            return longitude;
        }

        public int getOrder_id() {
            return order_id;
        }

        public String getOrder_latitude() {
            return order_latitude;
        }

        public String getOrder_longitude() {
            return order_longitude;
        }

        public String getPhone_number() {
            return phone_number;
        }

        public void setCourier_id(int courier_id) {
            this.courier_id = courier_id;
        }

        public void setDisplay_name(String display_name) {
            this.display_name = display_name;
        }

        public void setHead_icon(String head_icon) {
            this.head_icon = head_icon;
        }

        public void setHeading(String heading) {
            this.heading = heading;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public void setLocation_update_time(String location_update_time) {
            this.location_update_time = location_update_time;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public void setOrder_id(int order_id) {
            this.order_id = order_id;
        }

        public void setOrder_latitude(String order_latitude) {
            this.order_latitude = order_latitude;
        }

        public void setOrder_longitude(String order_longitude) {
            this.order_longitude = order_longitude;
        }

        public void setPhone_number(String phone_number) {
            this.phone_number = phone_number;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order here is the contract the protected constructor reads against: latitude,
            // display_name, location_update_time, order_latitude, order_id, courier_id, head_icon,
            // heading, longitude, order_longitude.
            dest.writeString(this.latitude);
            dest.writeString(this.display_name);
            dest.writeString(this.location_update_time);
            dest.writeString(this.order_latitude);
            dest.writeInt(this.order_id);
            dest.writeInt(this.courier_id);
            dest.writeString(this.head_icon);
            dest.writeString(this.heading);
            dest.writeString(this.longitude);
            dest.writeString(this.order_longitude);
        }

        /**
         * Lets readList and the platform rebuild a CouriersBean through the protected constructor.
         */
        public static final Creator<CouriersBean> CREATOR = new Creator<CouriersBean>() {
            @Override
            public CouriersBean createFromParcel(Parcel source) {
                return new CouriersBean(source);
            }

            @Override
            public CouriersBean[] newArray(int size) {
                return new CouriersBean[size];
            }
        };
    }
}
