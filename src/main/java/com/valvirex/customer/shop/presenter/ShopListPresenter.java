/*
 * Loads half-delivery shops page by page through ApiFacade, 20 per request, and reports them to
 * the list view. The first page replaces the shown shops and later pages append. A page with fewer
 * than 20 items ends paging.
 */
package com.valvirex.customer.shop.presenter;

import android.content.Context;

import com.valvirex.customer.net.ApiFacade;
import com.valvirex.customer.net.ProgressSubscriber;
import com.valvirex.customer.net.base.BaseResultEntity;
import com.valvirex.customer.net.callback.ResultCallback;
import com.valvirex.customer.net.entity.shop.Shop;

import java.util.ArrayList;
import java.util.List;

public class ShopListPresenter implements ShopListContract.PageLoader {
    private ShopListContract.ShopListView view;
    private Context context;

    public ShopListPresenter(ShopListContract.ShopListView view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void loadPage(final int page) {
        ApiFacade.getInstance().fetchHalfDeliveryShops(new ProgressSubscriber<>(new ResultCallback<BaseResultEntity<List<Shop>>>() {
            @Override
            public void onNext(BaseResultEntity<List<Shop>> entity) {
                // A null data list triggers no view call at all; an empty first page replaces the
                // list with nothing and ends paging.
                if (entity.getCode() == 0) {//成功
                    if (entity.getData() != null) {
                        if (page == 1) {
                            view.showShops((ArrayList<Shop>) entity.getData());
                        } else {
                            view.appendShops((ArrayList<Shop>) entity.getData());
                        }
                        // Fewer items than a full page of 20 means there is no more to load; for
                        // example, a page returning 7 shops is shown and then paging stops.
                        if (entity.getData().size() < 20) {
                            view.setNoMoreData();
                        }
                    }
                } else {
                    // A failure code is reported only when the server sent a non-empty message.
                    if (entity.getMessage() != null && !entity.getMessage().isEmpty()) {
                        view.showError(entity.getMessage());
                    }

                }
            }

            @Override
            public void onError(Throwable e) {
                // Transport failures are shown as the exception's string form.
                view.showError(e.toString());
            }
        }, context, true), 20, page);
    }

}
