/*
 * Requests page 1 of the orders once, when data is initialised, with no loading dialog. It
 * rebuilds the order_list container with one TextView per order. Each line shows the order id and,
 * when OrderStatus maps the status code to a string resource, that text. Request errors go to the
 * fragment's showError.
 */
package com.valvirex.customer.order;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bnesc.customer.R;
import com.valvirex.customer.base.BaseFragment;
import com.valvirex.customer.net.ApiClient;
import com.valvirex.customer.net.ProgressSubscriber;
import com.valvirex.customer.net.callback.ResultCallback;
import com.valvirex.customer.net.entity.OrderStatus;
import com.valvirex.customer.net.entity.order.Datum;
import com.valvirex.customer.net.entity.order.PagedResponse;

import java.util.ArrayList;

/**
 * The orders tab: the first page of the customer's orders, each with its status.
 */
public class OrderFragment extends BaseFragment {
    private ViewGroup orderList;

    public static OrderFragment newInstance() {
        return new OrderFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order;
    }

    @Override
    protected void initViews() {
        orderList = (ViewGroup) rootView.findViewById(R.id.order_list);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The trailing 1 is the page asked for, so only the first page is ever loaded here. The
        // false passed to ProgressSubscriber means no dialog is shown.
        ApiClient.getInstance().execute(new PagedResponse.PagedRequest<ArrayList<Datum>>(this,
                new ProgressSubscriber<>(new ResultCallback<ArrayList<Datum>>() {
                    @Override
                    public void onNext(ArrayList<Datum> orders) {
                        showOrders(orders);
                    }

                    @Override
                    public void onError(Throwable e) {
                        showError(e);
                    }
                }, context, false), 1));
    }

    private void showOrders(ArrayList<Datum> orders) {
        // Old lines are removed before the null check, so a null list leaves the container empty
        // rather than showing stale orders.
        orderList.removeAllViews();
        if (orders == null) {
            return;
        }
        for (Datum order : orders) {
            // 0 means an unknown status, which has no text
            int status = OrderStatus.getStatueName(order.getStatus());
            TextView line = new TextView(context);
            // A status of 0 puts an empty string in the status slot, so the line still shows the
            // id. For example, order 42 with an unknown status gets order_line filled with 42 and
            // "".
            line.setText(getString(R.string.order_line, order.getId(), status == 0 ? "" : getString(status)));
            orderList.addView(line);
        }
    }

    @Override
    protected void initEvents() {
    }
}
