/*
 * Models a shop from the shop API together with its nested menu data: categories, food items,
 * option groups, option choices, and the options a shopper has picked. Every model type is
 * Parcelable through a hand-written constructor that reads fields in exactly the order
 * writeToParcel writes them, so the two must always change together. Shops sort by business value,
 * then distance, then seq, while categories and food items sort by seq alone. FoodItem also
 * carries cart-side state, an order count and selected options, which decides both its equality
 * and its price. Two request classes build the calls that fetch a page of shops and a single shop,
 * and the list call copies two response flags into the ShoppingCart singleton before the base
 * result handling runs.
 */
package com.valvirex.customer.net.entity.shop;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valvirex.customer.util.Logger;
import com.valvirex.customer.location.coordinate.LatLng;
import com.valvirex.customer.manager.ShoppingCart;
import com.valvirex.customer.net.ApiService;
import com.valvirex.customer.net.ProgressSubscriber;
import com.valvirex.customer.net.ResponseCallback;
import com.valvirex.customer.net.base.BaseResultEntity;
import com.valvirex.customer.net.base.BaseResultFunc;
import com.valvirex.customer.net.base.BaseShopResultEntity;
import com.valvirex.customer.net.base.ShopResultFunc;
import com.valvirex.customer.shop.ShopService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

public class Shop implements Parcelable, Comparable {

    @Expose
    @SerializedName("status")
    private int status;
    @Expose
    @SerializedName("addr")
    private String addr;
    @Expose
    @SerializedName("contact_number")
    private String contactNumber;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("seq")
    private int seq;
    @Expose
    @SerializedName("discount_type")
    private int discountType;
    @Expose
    @SerializedName("type")
    private int type;
    @Expose
    @SerializedName("image")
    private String image;
    @Expose
    @SerializedName("shop_style_id")
    private int shopStyleId;
    @Expose
    @SerializedName("update_time")
    private String updateTime;
    @Expose
    @SerializedName("business")
    private int business;
    @Expose
    @SerializedName("discount")
    private float discount;
    /**
     * Boxed so that a missing or null value can be held. It goes through writeValue and readValue
     * rather than writeInt, which keeps a null intact across parceling.
     */
    @Expose
    @SerializedName("shop_area_id")
    private Integer shopAreaId;
    @Expose
    @SerializedName("location")
    private String location;
    @Expose
    @SerializedName("real_contact_number")
    private String realContactNumber;
    @Expose
    @SerializedName("delivery_type")
    private int deliveryType;
    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("desc")
    private String desc;
    @Expose
    @SerializedName("distance")
    private float distance;
    @Expose
    @SerializedName("today_business_time")
    private String today_business_time;
    @Expose
    @SerializedName("delivery_fee_discount_type")
    private int deliveryFeeDiscountType;
    @Expose
    @SerializedName("delivery_fee_discount")
    private float deliveryFeeDiscount;
    @Expose
    @SerializedName("delivery_fee_discount_condition")
    private float deliveryFeeDiscountCondition;
    @Expose
    @SerializedName("shop_order_fee_discount")
    private float shopOrderFeeDiscount;
    @Expose
    @SerializedName("cash_discount")
    private int cashDiscount;
    @Expose
    @SerializedName("hot_sale")
    private int hotSale;
    @Expose
    @SerializedName("recommend")
    private int recommend;
    @Expose
    @SerializedName("new_arrival")
    private int newArrival;
    @Expose
    @SerializedName("exclusive")
    private int exclusive;
    @Expose
    @SerializedName("has_delivery_fee_discount")
    private int hasDeliveryFeeDiscount;
    private List<CategoriesBean> categories;

    public Shop() {
    }

    /**
     * Each read must match the type and position of the matching write in writeToParcel. One field
     * out of step shifts every later field and yields garbage values or a read failure.
     */
    protected Shop(Parcel in) {
        status = in.readInt();
        addr = in.readString();
        contactNumber = in.readString();
        name = in.readString();
        seq = in.readInt();
        discountType = in.readInt();
        type = in.readInt();
        image = in.readString();
        shopStyleId = in.readInt();
        updateTime = in.readString();
        business = in.readInt();
        discount = in.readFloat();
        shopAreaId = (Integer) in.readValue(Integer.class.getClassLoader());
        location = in.readString();
        realContactNumber = in.readString();
        deliveryType = in.readInt();
        id = in.readInt();
        desc = in.readString();
        distance = in.readFloat();
        today_business_time = in.readString();
        // readList appends into an existing list, so a fresh ArrayList is created first. After
        // unparceling, categories is therefore a list object, empty if nothing was read into it.
        categories = new ArrayList<>();
        in.readList(categories, CategoriesBean.class.getClassLoader());
        deliveryFeeDiscountType = in.readInt();
        deliveryFeeDiscount = in.readFloat();
        deliveryFeeDiscountCondition = in.readFloat();
        shopOrderFeeDiscount = in.readFloat();
        cashDiscount = in.readInt();
        hotSale = in.readInt();
        recommend = in.readInt();
        newArrival = in.readInt();
        exclusive = in.readInt();
        hasDeliveryFeeDiscount = in.readInt();
    }

    /**
     * Orders shops by a three-level key: larger business first, then smaller distance, then
     * smaller seq.
     */
    @Override
    public int compareTo(Object o) {
        int result = 0;

        if (o instanceof Shop) {
            Shop shop = (Shop) o;
            // The sign is flipped so the larger business value sorts first. For example, business
            // 1 against 0 gives c = 1 and result -1, so the shop with 1 comes first.
            int c = getBusiness() - shop.getBusiness();
            if (c != 0) {
                result = -c;
            } else {
                // The float difference is truncated toward zero before use. For example, distances
                // 5.0 and 2.0 give 3, so the nearer shop sorts first. Distances 2.7 and 2.1 give
                // 0.6, which truncates to 0, so the tie is broken by seq instead.
                float d = distance - shop.getDistance();
                if ((int) d != 0) {
                    result = (int) d;
                } else {
                    result = getSeq() - shop.getSeq();
                }
            }
        }
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here defines the parcel layout that the protected constructor reads back
     * field by field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeString(addr);
        dest.writeString(contactNumber);
        dest.writeString(name);
        dest.writeInt(seq);
        dest.writeInt(discountType);
        dest.writeInt(type);
        dest.writeString(image);
        dest.writeInt(shopStyleId);
        dest.writeString(updateTime);
        dest.writeInt(business);
        dest.writeFloat(discount);
        dest.writeValue(shopAreaId);
        dest.writeString(location);
        dest.writeString(realContactNumber);
        dest.writeInt(deliveryType);
        dest.writeInt(id);
        dest.writeString(desc);
        dest.writeFloat(distance);
        dest.writeString(today_business_time);
        // writeList stores each CategoriesBean along with its class name, and the constructor
        // reads them back using CategoriesBean's class loader.
        dest.writeList(categories);
        dest.writeInt(deliveryFeeDiscountType);
        dest.writeFloat(deliveryFeeDiscount);
        dest.writeFloat(deliveryFeeDiscountCondition);
        dest.writeFloat(shopOrderFeeDiscount);
        dest.writeInt(cashDiscount);
        dest.writeInt(hotSale);
        dest.writeInt(recommend);
        dest.writeInt(newArrival);
        dest.writeInt(exclusive);
        dest.writeInt(hasDeliveryFeeDiscount);
    }

    /**
     * The Parcelable factory that Android uses to rebuild a Shop, or an array of them, from a
     * parcel through the protected constructor.
     */
    public static final Creator<Shop> CREATOR = new Creator<Shop>() {
        @Override
        public Shop createFromParcel(Parcel in) {
            return new Shop(in);
        }

        @Override
        public Shop[] newArray(int size) {
            return new Shop[size];
        }
    };

    public String getAddr() {
        return addr;
    }

    public int getBusiness() {
        return business;
    }

    public int getCashDiscount() {
        return cashDiscount;
    }

    /**
     * Returns the stored list itself, so changes made by callers show up in this shop.
     */
    public List<CategoriesBean> getCategories() {
        return categories;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public float getDeliveryFeeDiscount() {
        return deliveryFeeDiscount;
    }

    public float getDeliveryFeeDiscountCondition() {
        return deliveryFeeDiscountCondition;
    }

    public int getDeliveryFeeDiscountType() {
        return deliveryFeeDiscountType;
    }

    public int getDeliveryType() {
        return deliveryType;
    }

    public String getDesc() {
        return desc;
    }

    public float getDiscount() {
        return discount;
    }

    public int getDiscountType() {
        return discountType;
    }

    public float getDistance() {
        return distance;
    }

    public int getExclusive() {
        return exclusive;
    }

    public int getHasDeliveryFeeDiscount() {
        return hasDeliveryFeeDiscount;
    }

    public int getHotSale() {
        return hotSale;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getLocation() {
        return location;
    }

    public String getName() {
        return name;
    }

    public int getNewArrival() {
        return newArrival;
    }

    public String getRealContactNumber() {
        return realContactNumber;
    }

    public int getRecommend() {
        return recommend;
    }

    public int getSeq() {
        return seq;
    }

    public int getShopAreaId() {
        return shopAreaId;
    }

    public float getShopOrderFeeDiscount() {
        return shopOrderFeeDiscount;
    }

    public int getShopStyleId() {
        return shopStyleId;
    }

    public int getStatus() {
        return status;
    }

    public String getToday_business_time() {
        return today_business_time;
    }

    public int getType() {
        return type;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    /**
     * True for any nonzero deliveryFeeDiscountType. It does not consult hasDeliveryFeeDiscount.
     */
    public boolean isDeliveryFeeDiscount() {
        return deliveryFeeDiscountType != 0;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setBusiness(int business) {
        this.business = business;
    }

    public void setCashDiscount(int cashDiscount) {
        this.cashDiscount = cashDiscount;
    }

    public void setCategories(List<CategoriesBean> categories) {
        this.categories = categories;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public void setDeliveryFeeDiscount(float deliveryFeeDiscount) {
        this.deliveryFeeDiscount = deliveryFeeDiscount;
    }

    public void setDeliveryFeeDiscountCondition(float deliveryFeeDiscountCondition) {
        this.deliveryFeeDiscountCondition = deliveryFeeDiscountCondition;
    }

    public void setDeliveryFeeDiscountType(int deliveryFeeDiscountType) {
        this.deliveryFeeDiscountType = deliveryFeeDiscountType;
    }

    public void setDeliveryType(int deliveryType) {
        this.deliveryType = deliveryType;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public void setDiscountType(int discountType) {
        this.discountType = discountType;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public void setExclusive(int exclusive) {
        this.exclusive = exclusive;
    }

    public void setHasDeliveryFeeDiscount(int hasDeliveryFeeDiscount) {
        this.hasDeliveryFeeDiscount = hasDeliveryFeeDiscount;
    }

    public void setHotSale(int hotSale) {
        this.hotSale = hotSale;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNewArrival(int newArrival) {
        this.newArrival = newArrival;
    }

    public void setRealContactNumber(String realContactNumber) {
        this.realContactNumber = realContactNumber;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    /**
     * The int is autoboxed into the Integer field.
     */
    public void setShopAreaId(int shopAreaId) {
        this.shopAreaId = shopAreaId;
    }

    public void setShopOrderFeeDiscount(float shopOrderFeeDiscount) {
        this.shopOrderFeeDiscount = shopOrderFeeDiscount;
    }

    public void setShopStyleId(int shopStyleId) {
        this.shopStyleId = shopStyleId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setToday_business_time(String today_business_time) {
        this.today_business_time = today_business_time;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * A menu category of a shop, holding its food items. It is parceled as part of the shop's
     * categories list.
     */
    public static class CategoriesBean implements Parcelable, Comparable {
        private String update_time;
        private String name;
        private int seq;
        private String image;
        private int shop_id;
        private int id;
        private ArrayList<FoodItem> items;

        public CategoriesBean() {
        }

        /**
         * Reads fields in the same order writeToParcel writes them. items starts as a new empty
         * list because readList only appends.
         */
        protected CategoriesBean(Parcel in) {
            update_time = in.readString();
            name = in.readString();
            seq = in.readInt();
            image = in.readString();
            shop_id = in.readInt();
            id = in.readInt();
            items = new ArrayList<>();
            in.readList(items, FoodItem.class.getClassLoader());
        }

        /**
         * Sorts ascending by seq. For example, seq 2 against seq 5 gives -3, so the seq 2 category
         * comes first. Objects of any other type compare as equal.
         */
        @Override
        public int compareTo(Object o) {
            int r = 0;
            if (o instanceof CategoriesBean) {
                CategoriesBean categories = (CategoriesBean) o;
                r = getSeq() - categories.getSeq();

            }
            return r;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(update_time);
            dest.writeString(name);
            dest.writeInt(seq);
            dest.writeString(image);
            dest.writeInt(shop_id);
            dest.writeInt(id);
            dest.writeList(items);
        }

        public static final Creator<CategoriesBean> CREATOR = new Creator<CategoriesBean>() {
            @Override
            public CategoriesBean createFromParcel(Parcel in) {
                return new CategoriesBean(in);
            }

            @Override
            public CategoriesBean[] newArray(int size) {
                return new CategoriesBean[size];
            }
        };

        public int getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        /**
         * Returns the live item list, not a copy.
         */
        public ArrayList<FoodItem> getItems() {
            return items;
        }

        public String getName() {
            return name;
        }

        public int getSeq() {
            return seq;
        }

        public int getShop_id() {
            return shop_id;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setItems(ArrayList<FoodItem> items) {
            this.items = items;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSeq(int seq) {
            this.seq = seq;
        }

        public void setShop_id(int shop_id) {
            this.shop_id = shop_id;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }
    }

    /**
     * A menu item that also records cart state: how many are ordered and which options were
     * chosen. That state affects equals, getRealPrice and clone.
     */
    public static class FoodItem implements Parcelable,Cloneable, Comparable {
        private String update_time;
        private int seq;
        private String image;
        private int shop_id;
        private int group_buy;
        private int id;
        private int unit;
        private String desc;
        private double group_price;
        private String name;
        private float price;
        private int stock;
        /**
         * The option groups the item offers. Whether it is non-empty decides whether equals
         * compares selections and whether getRealPrice sums option prices.
         */
        private List<Option> option_groups;

        /**
         * Changed through addOrder, decreaseOrder and resetOrderCount, and written to the parcel
         * along with the other fields.
         */
        private int orderCount;

        /**
         * Chosen options grouped under Integer keys. It starts as an empty map so that
         * getRealPrice and equals can call size and entrySet on a new item without a null check.
         */
        private Map<Integer, List<SelectedOption>> selectedOption = new HashMap<>();
        public FoodItem() {
        }

        /**
         * The selection map comes first in the parcel: an entry count, then each key followed by
         * its list. Only after that do the plain fields follow, in the order writeToParcel uses.
         */
        protected FoodItem(Parcel in) {
            int size = in.readInt();
            // Replaces the default empty map with one sized for the entry count read from the
            // parcel.
            selectedOption = new HashMap<>(size);
            for(int i=0;i<size;i++) {
                Integer key = (Integer) in.readValue(Integer.class.getClassLoader());
                List<SelectedOption> l = new ArrayList<>();
                in.readList(l,SelectedOption.class.getClassLoader());
                selectedOption.put(key, l);
            }
            update_time = in.readString();
            seq = in.readInt();
            image = in.readString();
            shop_id = in.readInt();
            group_buy = in.readInt();
            id = in.readInt();
            unit = in.readInt();
            desc = in.readString();
            group_price = in.readDouble();
            name = in.readString();
            price = in.readFloat();
            stock = in.readInt();
            orderCount = in.readInt();
            option_groups = new ArrayList<>();
            in.readList(option_groups, Option.class.getClassLoader());
        }

        /**
         * Sorts ascending by seq and treats any non-FoodItem as equal, the same rule
         * CategoriesBean uses.
         */
        @Override
        public int compareTo(Object o) {
            int r = 0;
            if (o instanceof FoodItem) {
                FoodItem foodItem = (FoodItem) o;
                r = getSeq() - foodItem.getSeq();
            }
            return r;
        }

        /**
         * Must keep the same layout the protected constructor reads: map size, then key and list
         * pairs, then the plain fields, ending with option_groups.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(selectedOption.size());
            for (Map.Entry<Integer, List<SelectedOption>> entry : selectedOption.entrySet()) {
                dest.writeValue(entry.getKey());
                dest.writeList(entry.getValue());
            }
            dest.writeString(update_time);
            dest.writeInt(seq);
            dest.writeString(image);
            dest.writeInt(shop_id);
            dest.writeInt(group_buy);
            dest.writeInt(id);
            dest.writeInt(unit);
            dest.writeString(desc);
            dest.writeDouble(group_price);
            dest.writeString(name);
            dest.writeFloat(price);
            dest.writeInt(stock);
            dest.writeInt(orderCount);
            dest.writeList(option_groups);
        }

        /**
         * Adds one to the order count with no upper bound; stock is not checked here.
         */
        public void addOrder() {
            orderCount += 1;
        }

        /**
         * Makes a field-by-field copy through Object.clone, which succeeds because the class
         * implements Cloneable. The catch branch, which would return null, is therefore not
         * reached for FoodItem itself.
         */
        @Override
        public Object clone() throws CloneNotSupportedException {
            FoodItem foodItem = null;
            try {
                foodItem = (FoodItem) super.clone();
                // Gives the copy its own empty selection map, so choosing options on the copy
                // leaves the source untouched. Other references, such as option_groups, are still
                // shared with the source.
                foodItem.setSelectedOption(new HashMap<Integer, List<SelectedOption>>());
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }

            return foodItem;
        }

        /**
         * Never takes the count below 1: a count of 1 stays 1, and 3 becomes 2. A count already at
         * 0 or below is left as it is.
         */
        public void decreaseOrder() {
            if (orderCount > 1) {
                orderCount -= 1;
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Two items match when id and shop_id match. If this item has option groups, their
         * selections must also match key by key, with list sizes equal and every selection in this
         * list present in the other's list.
         */
        @Override
        public boolean equals(Object obj) {
            boolean result;
            if (!(obj instanceof FoodItem)) {
                result = false;
            } else {
                FoodItem item = (FoodItem) obj;
                result = item.getId() == getId() && item.getShop_id() == getShop_id();

                // Whether selections are compared depends only on this item's option_groups. An
                // item without option groups matches on id and shop_id alone.
                if (result && getOption_groups() != null && getOption_groups().size() > 0) {
                    result = getSelectedOption().size() == item.getSelectedOption().size();
                    if (result) {
                        for (Map.Entry<Integer, List<SelectedOption>> entry : getSelectedOption().entrySet()) {
                            if (item.getSelectedOption().containsKey(entry.getKey())) {
                                List<SelectedOption> l0 = entry.getValue();
                                List<SelectedOption> l1 = item.getSelectedOption().get(entry.getKey());
                                // Any key whose list is null on either side makes the items
                                // unequal, as does a list size mismatch or a key missing from the
                                // other map.
                                if (l0 == null || l1 == null) {
                                    return false;
                                } else
                                if(l0.size()!=l1.size()){
                                    return false;
                                } else {
                                    for(SelectedOption selectedOption:l0){
                                        // contains relies on SelectedOption.equals, which compares
                                        // count and the option choice's id and group id.
                                        if(!l1.contains(selectedOption)){
                                            return false;
                                        }
                                    }
                                }
                            } else {
                                return false;
                            }
                        }
                    }
                }
            }
            return result;
        }

        public String getDesc() {
            return desc;
        }

        public int getGroup_buy() {
            return group_buy;
        }

        public double getGroup_price() {
            return group_price;
        }

        public int getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getName() {
            return name;
        }

        public List<Option> getOption_groups() {
            return option_groups;
        }

        public int getOrderCount() {
            return orderCount;
        }

        public float getPrice() {
            return price;
        }

        /**
         * Unit price. If there are no option groups or nothing is selected, it is group_price when
         * group_buy is 1, and price otherwise. With selections, it is instead the sum of count
         * times option price over every selected option, leaving out the base price. orderCount is
         * not multiplied in.
         */
        public double getRealPrice() {
            double ret = 0;
            if (getOption_groups() == null || getOption_groups().size() <= 0 || getSelectedOption().size() <= 0) {
                if (getGroup_buy() == 1) {
                    ret = getGroup_price();
                } else {
                    ret = getPrice();
                }
            } else {
                for (Map.Entry<Integer, List<SelectedOption>> entry : getSelectedOption().entrySet()) {
                    for (SelectedOption selectedOption : entry.getValue()) {
                        // Worked example: selections with count 2 at 3.5 and count 1 at 1.0 give 2
                        // × 3.5 + 1 × 1.0 = 8.0.
                        ret += selectedOption.count * selectedOption.bean.getPrice();
                    }
                }
            }
            return ret;
        }

        public Map<Integer, List<SelectedOption>> getSelectedOption() {
            return selectedOption;
        }

        public int getSeq() {
            return seq;
        }

        public int getShop_id() {
            return shop_id;
        }

        public int getStock() {
            return stock;
        }

        public int getUnit() {
            return unit;
        }

        public String getUpdate_time() {
            return update_time;
        }

        /**
         * Sets the count back to 1, the same floor that decreaseOrder keeps.
         */
        public void resetOrderCount() {
            orderCount = 1;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setGroup_buy(int group_buy) {
            this.group_buy = group_buy;
        }

        public void setGroup_price(double group_price) {
            this.group_price = group_price;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOption_groups(List<Option> option_groups) {
            this.option_groups = option_groups;
        }

        public void setOrderCount(int orderCount) {
            this.orderCount = orderCount;
        }

        public void setPrice(float price) {
            this.price = price;
        }

        /**
         * Stores the given map itself, so later changes made through the caller's reference affect
         * this item's price and equality.
         */
        public void setSelectedOption(Map<Integer, List<SelectedOption>> selectedOption) {
            this.selectedOption = selectedOption;
        }

        public void setSeq(int seq) {
            this.seq = seq;
        }

        public void setShop_id(int shop_id) {
            this.shop_id = shop_id;
        }

        public void setStock(int stock) {
            this.stock = stock;
        }

        public void setUnit(int unit) {
            this.unit = unit;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public static final Creator<FoodItem> CREATOR = new Creator<FoodItem>() {
            @Override
            public FoodItem createFromParcel(Parcel in) {
                return new FoodItem(in);
            }

            @Override
            public FoodItem[] newArray(int size) {
                return new FoodItem[size];
            }
        };
    }

    /**
     * An option group of a food item, holding its option choices. item_id ties it to the food
     * item's id.
     */
    public static class Option implements Parcelable {

        private String name;
        private int id;
        private int limit;
        private int mode;
        private int item_id;
        private int min;
        private List<OptionsBean> options;

        public Option() {
        }

        protected Option(Parcel in) {
            name = in.readString();
            id = in.readInt();
            limit = in.readInt();
            mode = in.readInt();
            item_id = in.readInt();
            min = in.readInt();
            // Paired with writeTypedList in writeToParcel. The typed list format writes no class
            // names and relies on OptionsBean.CREATOR to rebuild each entry.
            options = in.createTypedArrayList(OptionsBean.CREATOR);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Two option groups match on id and item_id only; name, limits and choices are ignored.
         */
        @Override
        public boolean equals(Object obj) {
            boolean result = false;
            if (obj instanceof Option) {
                Option option = (Option) obj;
                result = option.getId() == getId() && option.getItem_id() == getItem_id();
            }
            return result;
        }

        public int getId() {
            return id;
        }

        public int getItem_id() {
            return item_id;
        }

        public int getLimit() {
            return limit;
        }

        public int getMin() {
            return min;
        }

        public int getMode() {
            return mode;
        }

        public String getName() {
            return name;
        }

        public List<OptionsBean> getOptions() {
            return options;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setItem_id(int item_id) {
            this.item_id = item_id;
        }

        public void setLimit(int limit) {
            this.limit = limit;
        }

        public void setMin(int min) {
            this.min = min;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOptions(List<OptionsBean> options) {
            this.options = options;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeInt(id);
            dest.writeInt(limit);
            dest.writeInt(mode);
            dest.writeInt(item_id);
            dest.writeInt(min);
            // Must stay a typed-list write to match the createTypedArrayList read in the
            // constructor.
            dest.writeTypedList(options);
        }

        public static final Creator<Option> CREATOR = new Creator<Option>() {
            @Override
            public Option createFromParcel(Parcel in) {
                return new Option(in);
            }

            @Override
            public Option[] newArray(int size) {
                return new Option[size];
            }
        };

        /**
         * One selectable choice within an option group, carrying the price that getRealPrice
         * multiplies by the selected count.
         */
        public static class OptionsBean implements Parcelable {
            private double price;
            private int id;
            private int option_group_id;
            private String name;
            public OptionsBean(){}
            protected OptionsBean(Parcel in) {
                price = in.readDouble();
                id = in.readInt();
                option_group_id = in.readInt();
                name = in.readString();
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Matches on id and option_group_id. Name and price are not compared.
             */
            @Override
            public boolean equals(Object obj) {
                boolean result = false;
                if (obj instanceof OptionsBean) {
                    OptionsBean optionsBean = (OptionsBean) obj;
                    // Every comparison logs both ids, both group ids and both names through the
                    // Logger singleton. This happens on each call, including the repeated calls
                    // made by contains inside FoodItem.equals.
                    Logger.getInstance().log(optionsBean.getId()+","+getId()+",,"+optionsBean.getOption_group_id()+","+getOption_group_id());
                    Logger.getInstance().log(name+","+optionsBean.getName());
                    result = (optionsBean.getId() == getId()) && (optionsBean.getOption_group_id() == getOption_group_id());
                }
                return result;
            }

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public int getOption_group_id() {
                return option_group_id;
            }

            public double getPrice() {
                return price;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setOption_group_id(int option_group_id) {
                this.option_group_id = option_group_id;
            }

            public void setPrice(double price) {
                this.price = price;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeDouble(price);
                dest.writeInt(id);
                dest.writeInt(option_group_id);
                dest.writeString(name);
            }


            public static final Creator<OptionsBean> CREATOR = new Creator<OptionsBean>() {
                @Override
                public OptionsBean createFromParcel(Parcel in) {
                    return new OptionsBean(in);
                }

                @Override
                public OptionsBean[] newArray(int size) {
                    return new OptionsBean[size];
                }
            };
        }
    }

    /**
     * One chosen option choice and how many of it were picked. It is stored in FoodItem's
     * selection map and priced as count times the choice's price.
     */
    public static class SelectedOption implements Parcelable {

        /**
         * Public and mutable. The public constructor leaves it at 0 until a caller sets it.
         */
        public int count;
        public Option.OptionsBean bean;
        
        /**
         * Reads the count and then the nested choice, matching the order in writeToParcel.
         */
        protected SelectedOption(Parcel in) {
            count = in.readInt();
            bean = in.readParcelable(Option.OptionsBean.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(count);
            // writeParcelable records the bean's class name before its fields, which is why the
            // constructor passes OptionsBean's class loader to readParcelable.
            dest.writeParcelable(bean,flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Equal when both count and bean match, with the bean compared on id and option_group_id.
         * A choice picked twice does not equal the same choice picked once.
         */
        @Override
        public boolean equals(Object obj) {
            boolean result =false;
            if(obj instanceof SelectedOption) {
                SelectedOption selectedOption = (SelectedOption) obj;
                result = selectedOption.count == count&&bean.equals(selectedOption.bean);
            }
            return result;
        }

        /**
         * Wraps a choice with count 0; callers set count themselves.
         */
        public SelectedOption(Option.OptionsBean bean) {
            this.bean = bean;
        }

        public static final Creator<SelectedOption> CREATOR = new Creator<SelectedOption>() {
            @Override
            public SelectedOption createFromParcel(Parcel in) {
                return new SelectedOption(in);
            }

            @Override
            public SelectedOption[] newArray(int size) {
                return new SelectedOption[size];
            }
        };
    }

    /**
     * Request object for a page of shops. The chosen constructor decides whether the request is a
     * text search or a location-based listing with a user id.
     */
    public static class ShopListCall<T> extends BaseResultFunc<T> {


        private int page;
        private int pageSize;
        private int area;
        private int style;
        private String queryText;
        private LatLng pos;
        private String userId;

        /**
         * Text-search form: pos and userId stay null, so getObservable adds neither user_location
         * nor user_id.
         */
        public ShopListCall(ResponseCallback callback, Subscriber subscriber, int page, int pageSize, int area, int style, String queryText) {
            super(callback, subscriber);
            this.queryText = queryText;
            this.page = page;
            this.pageSize = pageSize;
            this.area = area;
            this.style = style;
        }

        /**
         * Location form: queryText stays null, so no s parameter is sent.
         */
        public ShopListCall(ShopService.ShopListCallback callback, ProgressSubscriber subscriber, int page, int pageSize, int area, int style,LatLng pos,String userId) {
            super(callback, subscriber);
            this.pos = pos;
            this.page = page;
            this.pageSize = pageSize;
            this.area = area;
            this.style = style;
            this.userId = userId;
        }

        /**
         * Before the base handling, copies the result's next flag into the cart's delivery setting
         * and its prev flag into the pickup setting. A later shop list response overwrites both
         * values.
         */
        @Override
        public T call(BaseResultEntity<T> baseResultEntity) {

            ShoppingCart.getInstance().setDeliveryEnabled(baseResultEntity.isNext());
            ShoppingCart.getInstance().setPickupEnabled(baseResultEntity.isPrev());
            return super.call(baseResultEntity);
        }

        /**
         * Builds the query map for apiService.getShops. For example, page 1, pageSize 0, area 3,
         * style 0 with no position and no text sends page=1, page_size=20, area=3, style=0.
         */
        @Override
        public Observable<BaseResultEntity<ArrayList<Shop>>> getObservable(ApiService apiService) {
            Map<String, Object> queryParam = new HashMap<>();
            queryParam.put("page", page);
            // A pageSize of zero or less is replaced by 20, and the change is stored in the field,
            // so later calls on this object keep 20.
            if (pageSize <= 0) {
                pageSize = 20;
            }
            queryParam.put("page_size", pageSize);
            queryParam.put("area", area);
            queryParam.put("style", style);
            // Sends the position as "latitude,longitude" joined with a comma. user_id is sent only
            // in this case and may be null.
            if (pos != null) {
                queryParam.put("user_location", pos.latitude + "," + pos.longitude);
                queryParam.put("user_id", userId);
            }
            // Only a non-null query text adds the s parameter. An empty string is still sent.
            if (queryText != null) {
                queryParam.put("s", queryText);
            }
            return apiService.getShops(queryParam);
        }
    }

    /**
     * Request object for a single shop identified by the id given at construction.
     */
    public static class ShopDetailCall extends ShopResultFunc<Shop> {
        private final int mShopId;

        public ShopDetailCall(ResponseCallback callback, Subscriber subscriber, int shopId) {
            super(callback, subscriber);
            mShopId = shopId;
        }

        /**
         * Runs the base handling on the response first, then returns the Shop carried in the
         * result entity.
         */
        @Override
        public Shop call(BaseShopResultEntity<Shop> shopResultEntity) {
            super.call(shopResultEntity);
            return shopResultEntity.getShop();
        }

        /**
         * Requests the shop with the id stored at construction; the id cannot change afterwards.
         */
        @Override
        public Observable getObservable(ApiService apiService) {
            return apiService.getShop(mShopId);
        }
    }
}
