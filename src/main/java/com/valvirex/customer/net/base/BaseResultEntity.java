/*
 * Generic response envelope: a status code, a payload of type T, prev and next flags, a message, a
 * count, a setting string and two more T-typed lists. BaseResultFunc reads code, next, prev and
 * data from it and returns data, and BaseShopResultEntity extends it with two shop fields.
 */
package com.valvirex.customer.net.base;

public class BaseResultEntity<T> {
    /**
     * The result funcs compare this with 0, and any nonzero value sends the whole envelope to the
     * ResponseCallback.
     */
    private int code;
    private T data;
    private boolean prev;
    private boolean next;
    private String message;

    private int count;

    private String setting;
    /**
     * Shares type T with data, so data, area_list and style_list in one envelope all have the same
     * type.
     */
    private T area_list;
    private T style_list;

    public BaseResultEntity(int code, T data) {
        super();
        this.code = code;
        this.data = data;
    }

    /**
     * Leaves code at 0, data null and both flags false; BaseShopResultEntity reaches this
     * constructor through super(null).
     */
    public BaseResultEntity(String message) {
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(T data) {
        this.data = data;
    }

    public boolean isPrev() {
        return prev;
    }

    public boolean isNext() {
        return next;
    }

    public void setPrev(boolean prev) {
        this.prev = prev;
    }

    public void setNext(boolean next) {
        this.next = next;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }


    public T getArea_list() {
        return area_list;
    }

    public void setArea_list(T area_list) {
        this.area_list = area_list;
    }

    public T getStyle_list() {
        return style_list;
    }

    public void setStyle_list(T style_list) {
        this.style_list = style_list;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSetting() {
        return setting;
    }

    public void setSetting(String setting) {
        this.setting = setting;
    }
}
