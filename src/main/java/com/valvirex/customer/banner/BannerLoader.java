/*
 * Fetches banner items through ApiClient and turns them into image URLs for a Banner view.
 * loadBanners hands results to BannerListener only when the list is non-empty. showBanners takes
 * such a list, sorts it, builds one URL per item and makes the banner visible.
 */
package com.valvirex.customer.banner;

import android.content.Context;
import android.view.View;

import com.valvirex.customer.util.ApiConstants;
import com.valvirex.customer.net.ApiClient;
import com.valvirex.customer.net.ProgressSubscriber;
import com.valvirex.customer.net.ResponseCallback;
import com.valvirex.customer.net.callback.ResultCallback;
import com.valvirex.customer.net.entity.responses.BannerRequest;
import com.valvirex.customer.view.banner.Banner;

import java.util.ArrayList;
import java.util.Collections;

public class BannerLoader {
    public interface BannerListener {
        void onBannersLoaded(ArrayList<BannerRequest.BannerItem> images);
    }

    public void loadBanners(Context context, ResponseCallback responseCallback, final BannerListener listener) {
        ResultCallback<ArrayList<BannerRequest.BannerItem>> resultCallback =
                new ResultCallback<ArrayList<BannerRequest.BannerItem>>() {
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ArrayList<BannerRequest.BannerItem> result) {
                        // Null or empty results and a null listener are dropped silently, and so
                        // are errors.
                        if (result != null && result.size() > 0 && listener != null) {
                            listener.onBannersLoaded(result);
                        }
                    }
                };
        BannerRequest request = new BannerRequest<>(
                responseCallback,
                new ProgressSubscriber<>(resultCallback, context, false));
        ApiClient.getInstance().execute(request);
    }

    public void showBanners(ArrayList<BannerRequest.BannerItem> result, Banner banner) {
        // Sorts the caller's list in place by BannerItem's natural order, so the caller sees the
        // new order too.
        Collections.sort(result);

        String[] images = new String[result.size()];
        for (int i = 0; i < result.size(); i++) {
            // Each URL is the banner base URL followed by the item's image path, in sorted order.
            images[i] = ApiConstants.BANNER_IMAGE_BASE_URL + result.get(i).getImage();
        }
        banner.setImages(images);
        banner.setVisibility(View.VISIBLE);
    }
}
