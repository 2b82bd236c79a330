/*
 * Pairs a callback and a subscriber with the carousel call: getObservable gives BaseResultFunc the
 * ApiService observable to run. BannerItem is sorted by seq, so an item with seq 1 comes before
 * one with seq 3.
 */
package com.valvirex.customer.net.entity.responses;

import com.valvirex.customer.net.ApiService;
import com.valvirex.customer.net.ResponseCallback;
import com.valvirex.customer.net.base.BaseResultFunc;

import rx.Observable;
import rx.Subscriber;

/**
 * Loads the home banner carousel.
 */
public class BannerRequest<T> extends BaseResultFunc<T> {

    public BannerRequest(ResponseCallback callback, Subscriber subscriber) {
        super(callback, subscriber);
    }

    @Override
    public Observable getObservable(ApiService apiService) {
        return apiService.getCarousel();
    }

    /**
     * Banner items order by seq ascending.
     */
    public static class BannerItem implements Comparable<BannerItem> {
        private String image;
        private int seq;

        public String getImage() {
            return image;
        }

        @Override
        public int compareTo(BannerItem o) {
            // Integer.compare avoids the int overflow that subtracting two seq values could give.
            return Integer.compare(seq, o.seq);
        }
    }
}
