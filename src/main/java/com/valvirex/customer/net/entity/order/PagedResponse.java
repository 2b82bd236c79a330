/*
 * Holds one page of Datum items from the server with a code, a total count and flags for whether
 * neighbouring pages exist. PagedRequest is the call side: it is built with a page number and,
 * when getObservable runs, turns that number into a query map and asks ApiService.getOrders for
 * the matching page.
 */
package com.valvirex.customer.net.entity.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valvirex.customer.net.ApiService;
import com.valvirex.customer.net.ResponseCallback;
import com.valvirex.customer.net.base.BaseResultFunc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

public class PagedResponse {

    @Expose
    @SerializedName("code")
    private Integer code;
    @Expose
    @SerializedName("count")
    private Integer count;
    @Expose
    @SerializedName("next")
    private Boolean next;
    @Expose
    @SerializedName("prev")
    private Boolean prev;
    /**
     * Starts empty, so getData is non-null on a new instance until setData replaces it.
     */
    @Expose
    @SerializedName("data")
    private List<Datum> data = new ArrayList<>();

    public Integer getCode() {
        return code;
    }

    public Integer getCount() {
        return count;
    }

    public List<Datum> getData() {
        return data;
    }

    /**
     * Boxed Boolean, so it is null when never set, and unboxing it in a condition throws a
     * NullPointerException.
     */
    public Boolean getNext() {
        return next;
    }

    public Boolean getPrev() {
        return prev;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setData(List<Datum> data) {
        this.data = data;
    }

    public void setNext(Boolean next) {
        this.next = next;
    }

    public void setPrev(Boolean prev) {
        this.prev = prev;
    }

    /**
     * Requests one page, passing the page number as "page".
     */
    public static class PagedRequest<T> extends BaseResultFunc<T> {

        private int page;

        public PagedRequest(ResponseCallback callback, Subscriber subscriber, int page) {
            super(callback, subscriber);
            this.page = page;
        }

        @Override
        public Observable getObservable(ApiService apiService) {
            // Only the page key is sent; for page 3 the map is {page=3}, and the observable from
            // getOrders is returned as is.
            Map<String, Object> queryParam = new HashMap<>();
            queryParam.put("page", this.page);
            return apiService.getOrders(queryParam);
        }
    }
}
