/*
 * Models a named group of options for an order item, with a limit, a mode and several ids, filled
 * from JSON through Gson field annotations and passed between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must write and read the same seven values in the same
 * order, since a Parcel carries no field names; CREATOR is the entry point Android uses to reach
 * that constructor.
 */
package com.valvirex.customer.net.entity.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class OptionGroup implements Parcelable {

    /**
     * Android looks up this static field by name to rebuild instances; createFromParcel hands the
     * Parcel to the protected constructor, and newArray only allocates an empty array of the given
     * size.
     */
    public static final Creator<OptionGroup> CREATOR = new Creator<OptionGroup>() {
        @Override
        public OptionGroup createFromParcel(Parcel in) {
            return new OptionGroup(in);
        }

        @Override
        public OptionGroup[] newArray(int size) {
            return new OptionGroup[size];
        }
    };
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("options")
    private List<Option> options = new ArrayList<>();
    @Expose
    @SerializedName("limit")
    private Integer limit;
    @Expose
    @SerializedName("item_option_group_id")
    private Integer itemOptionGroupId;
    @Expose
    @SerializedName("order_item_id")
    private Integer orderItemId;
    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("mode")
    private Integer mode;

    public OptionGroup() {
    }

    protected OptionGroup(Parcel in) {
        name = in.readString();
        // A fresh list is made before reading because readList appends into the list it is given;
        // the Option class loader lets it rebuild each element.
        options = new ArrayList<>();
        in.readList(options, Option.class.getClassLoader());
        limit = (Integer) in.readValue(Integer.class.getClassLoader());
        itemOptionGroupId = (Integer) in.readValue(Integer.class.getClassLoader());
        orderItemId = (Integer) in.readValue(Integer.class.getClassLoader());
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        mode = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Integer getId() {
        return id;
    }

    public Integer getItemOptionGroupId() {
        return itemOptionGroupId;
    }

    public Integer getLimit() {
        return limit;
    }

    public Integer getMode() {
        return mode;
    }

    public String getName() {
        return name;
    }

    public List<Option> getOptions() {
        return options;
    }

    public Integer getOrderItemId() {
        return orderItemId;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setItemOptionGroupId(Integer itemOptionGroupId) {
        this.itemOptionGroupId = itemOptionGroupId;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    public void setMode(Integer mode) {
        this.mode = mode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOptions(List<Option> options) {
        this.options = options;
    }

    public void setOrderItemId(Integer orderItemId) {
        this.orderItemId = orderItemId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeList(options);
        dest.writeValue(limit);
        dest.writeValue(itemOptionGroupId);
        dest.writeValue(orderItemId);
        dest.writeValue(id);
        dest.writeValue(mode);
    }
}
