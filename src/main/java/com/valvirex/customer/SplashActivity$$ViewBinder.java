/*
 * Copies the splash layout's three views into the activity's fields when bind runs, and wires the
 * advert image and the countdown label to the activity's click handler. unbind nulls the same
 * three fields so the activity no longer holds the views.
 */
package com.valvirex.customer;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bnesc.customer.R;

/**
 * findRequiredView throws if a view is missing from the layout. adImg and adCountDown both route
 * clicks to onClick, debounced.
 */
public class SplashActivity$$ViewBinder<T extends SplashActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ad_img, "field 'adImg' and method 'onClick'");
    target.adImg = finder.castView(view, R.id.ad_img, "field 'adImg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The splash button is only bound to its field; no click listener is attached to it here.
    view = finder.findRequiredView(source, R.id.splash_btn, "field 'splashBtn'");
    target.splashBtn = finder.castView(view, R.id.splash_btn, "field 'splashBtn'");
    view = finder.findRequiredView(source, R.id.ad_count_down, "field 'adCountDown' and method 'onClick'");
    target.adCountDown = finder.castView(view, R.id.ad_count_down, "field 'adCountDown'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  /**
   * Only the fields are cleared; the listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.adImg = null;
    target.splashBtn = null;
    target.adCountDown = null;
  }
}
