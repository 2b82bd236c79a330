/*
 * Binds the five TextView fields of ReviewAdapter's ViewHolder to their views by resource id, and
 * releases them again.
 */
package com.valvirex.customer.shop.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bnesc.customer.R;

public class ReviewAdapter$ViewHolder$$ViewBinder<T extends ReviewAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is looked up as a required view and cast to TextView; the quoted field name
   * describes the field in the error raised when a view is missing or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_number, "field 'userNumber'");
    target.userNumber = (TextView) finder.castView(view, R.id.user_number, "field 'userNumber'");
    view = finder.findRequiredView(source, R.id.review_date, "field 'reviewDate'");
    target.reviewDate = (TextView) finder.castView(view, R.id.review_date, "field 'reviewDate'");
    view = finder.findRequiredView(source, R.id.taste, "field 'taste'");
    target.taste = (TextView) finder.castView(view, R.id.taste, "field 'taste'");
    view = finder.findRequiredView(source, R.id.review_content, "field 'reviewContent'");
    target.reviewContent = (TextView) finder.castView(view, R.id.review_content, "field 'reviewContent'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
    target.userName = (TextView) finder.castView(view, R.id.user_name, "field 'userName'");
  }

  /**
   * Clears every bound field, so the holder no longer references any view after unbinding.
   */
  @Override public void unbind(T target) {
    target.userNumber = null;
    target.reviewDate = null;
    target.taste = null;
    target.reviewContent = null;
    target.userName = null;
  }
}
