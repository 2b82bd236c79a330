/*
 * Announcement item with an id, title, sub_title and update_time, plus AnnouncementFunc, which
 * fetches a page of them through ApiService.getNotifications and turns the response envelope into
 * the list. AnnouncementFunc replaces the base call instead of extending it, so the base class's
 * five ShoppingCart writes do not happen here.
 */
package com.valvirex.customer.net.entity;

import com.valvirex.customer.manager.ShoppingCart;
import com.valvirex.customer.net.ApiService;
import com.valvirex.customer.net.ResponseCallback;
import com.valvirex.customer.net.base.BaseResultEntity;
import com.valvirex.customer.net.base.BaseResultFunc;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;

public class Announcement {

    private int id;
    private String title;
    private String sub_title;
    private String update_time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public static class AnnouncementFunc extends BaseResultFunc<ArrayList<Announcement>> {
        /**
         * Fixed at construction, so every getObservable call asks for the same page and size.
         */
        private final int page;
        private final int size;

        public AnnouncementFunc(ResponseCallback responseCallback, Subscriber subscriber, int page, int size) {
            super(responseCallback, subscriber);
            this.page = page;
            this.size = size;
        }

        @Override
        public ArrayList<Announcement> call(BaseResultEntity<ArrayList<Announcement>> baseResultEntity) {
            // As in the base class, nonzero codes still go to the callback if it has not been
            // collected.
            ResponseCallback responseCallback = mNetErrorHandler.get();
            if (baseResultEntity.getCode() != 0 && responseCallback != null) {
                responseCallback.onResponse(baseResultEntity);
            }
            // next goes to setLoggedIn and prev goes to setNeedRefresh on every response, whatever
            // its code.
            ShoppingCart.getInstance().setLoggedIn(baseResultEntity.isNext());
            ShoppingCart.getInstance().setNeedRefresh(baseResultEntity.isPrev());
            // This is null when the envelope carried no data.
            return baseResultEntity.getData();
        }

        @Override
        public Observable getObservable(ApiService apiService) {
            return apiService.getNotifications(page, size);
        }
    }
}
