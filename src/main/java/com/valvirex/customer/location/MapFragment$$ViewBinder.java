/*
 * Binds MapFragment's view fields to layout views by resource id and clears them again. bind()
 * requires every view to exist in source and casts each one to its field's type. unbind() nulls
 * the same six fields so the fragment drops its view references.
 */
package com.valvirex.customer.location;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bnesc.customer.R;
import com.valvirex.customer.view.WebProgressBar;

public class MapFragment$$ViewBinder<T extends MapFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.notice_webview, "field 'webView'");
    target.webView = finder.castView(view, R.id.notice_webview, "field 'webView'");
    view = finder.findRequiredView(source, R.id.progressbar, "field 'progressbar'");
    target.progressbar = finder.castView(view, R.id.progressbar, "field 'progressbar'");
    view = finder.findRequiredView(source, R.id.toolbar_left_text, "field 'toolbarLeftText'");
    target.toolbarLeftText = finder.castView(view, R.id.toolbar_left_text, "field 'toolbarLeftText'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'");
    target.toolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'toolbarTitle'");
    // The comment id supplies the toolbar container, which is stored without a cast because the
    // field is a plain View.
    view = finder.findRequiredView(source, R.id.comment, "field 'toolBar'");
    target.toolBar = view;
    view = finder.findRequiredView(source, R.id.btn_retry, "field 'retry'");
    target.retry = finder.castView(view, R.id.btn_retry, "field 'retry'");
  }

  @Override public void unbind(T target) {
    target.webView = null;
    target.progressbar = null;
    target.toolbarLeftText = null;
    target.toolbarTitle = null;
    target.toolBar = null;
    target.retry = null;
  }
}
