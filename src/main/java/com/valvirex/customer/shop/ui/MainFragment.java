/*
 * Builds the home tab from two presenters and a banner loader. HomePresenter drives the popup
 * advert, the search placeholder and the countdown; ShopListPresenter pages the shop grid; each
 * reports back through the view methods here. Paging uses page, loading and noMoreData: loading is
 * set before every loadPage call and cleared by showShops, appendShops or showError, so only one
 * page request is out at a time. The countdown is refreshed by a one-second runnable on the
 * main-looper handler. The runnable is started by showCountdown and stopped by hideCountdown or
 * onDestroyView.
 */
package com.valvirex.customer.shop.ui;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bnesc.customer.R;
import com.valvirex.customer.banner.BannerLoader;
import com.valvirex.customer.base.BaseFragment;
import com.valvirex.customer.manager.ShoppingCart;
import com.valvirex.customer.net.ImageLoader;
import com.valvirex.customer.net.entity.responses.BannerRequest;
import com.valvirex.customer.net.entity.shop.Shop;
import com.valvirex.customer.shop.adapter.ShopAdapter;
import com.valvirex.customer.shop.presenter.HomeContract;
import com.valvirex.customer.shop.presenter.HomePresenter;
import com.valvirex.customer.shop.presenter.ShopListContract;
import com.valvirex.customer.shop.presenter.ShopListPresenter;
import com.valvirex.customer.util.ToastUtil;
import com.valvirex.customer.view.banner.Banner;

import java.util.ArrayList;

/**
 * The home tab: the cached popup advert, the search box with the server's placeholder, the
 * half-delivery countdown, and the half-delivery shops two to a row under the banner carousel.
 * The next page is asked for when the end of the list is reached, and a tap on a shop opens its
 * page.
 */
public class MainFragment extends BaseFragment implements HomeContract.HomeView,
        BannerLoader.BannerListener, ShopListContract.ShopListView {
    /** ShopActivity2's "from" for the home grid; the popup's app link uses 3. */
    private static final int FROM_HOME = 1;
    private TextView searchBox;
    private TextView countdownView;
    private RecyclerView shopList;
    private ShopAdapter shopAdapter;
    private Banner banner;
    private HomePresenter homePresenter;
    private ShopListPresenter shopListPresenter;
    private final BannerLoader bannerLoader = new BannerLoader();
    /**
     * Bound to the main looper, so countdownTick runs on the UI thread, where it may update views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** The last page shown. */
    private int page = 1;
    /**
     * True while a page request is out; the scroll listener will not ask for another page until it
     * is cleared.
     */
    private boolean loading;
    /**
     * Set by setNoMoreData and never cleared here, so once set, paging stops for the rest of this
     * fragment's life.
     */
    private boolean noMoreData;

    /**
     * Each run asks the presenter to refresh and then posts itself again one second later. It
     * keeps ticking until removeCallbacks takes it off the handler.
     */
    private final Runnable countdownTick = new Runnable() {
        @Override
        public void run() {
            homePresenter.refreshCountdown();
            handler.postDelayed(this, 1000);
        }
    };

    public static MainFragment newInstance() {
        return new MainFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initViews() {
        searchBox = (TextView) rootView.findViewById(R.id.search_box);
        countdownView = (TextView) rootView.findViewById(R.id.countdown);
        shopList = (RecyclerView) rootView.findViewById(R.id.shop_list);
        shopList.setLayoutManager(new GridLayoutManager(context, 2));
        shopAdapter = new ShopAdapter(context, new ArrayList<Shop>(), true);
        shopList.setAdapter(shopAdapter);
        // The banner view is built here but only enters the list once banners load, when
        // onBannersLoaded sets it as the adapter header.
        banner = new Banner(context);
        banner.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.banner_height));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        homePresenter = new HomePresenter(this, context);
        shopListPresenter = new ShopListPresenter(this, context);
        homePresenter.checkAdPopup();
        homePresenter.loadPlaceholder();
        homePresenter.loadCountdown();
        bannerLoader.loadBanners(context, this, this);
        // Set before the first request so a scroll event that comes before the reply cannot start
        // a second load.
        loading = true;
        shopListPresenter.loadPage(page);
    }

    @Override
    protected void initEvents() {
        shopList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(1) is false once the list cannot move further down, so the
                // next page is asked for only at the end of the list.
                if (!loading && !noMoreData && !recyclerView.canScrollVertically(1)) {
                    loading = true;
                    // page is advanced only in appendShops. So after showError, the next scroll
                    // asks for the same page again.
                    shopListPresenter.loadPage(page + 1);
                }
            }
        });
        // The listener returns true only from onSingleTapUp, so only single taps make onTouchEvent
        // report a hit; scrolls and flings open nothing.
        final GestureDetector tapDetector = new GestureDetector(context,
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        return true;
                    }
                });
        shopList.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
                if (tapDetector.onTouchEvent(e)) {
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null) {
                        // The adapter position, which includes the header, is passed on; openShop
                        // converts it to a data index.
                        openShop(recyclerView.getChildAdapterPosition(child));
                    }
                }
                // Always returning false leaves the touch with the list, so scrolling and the item
                // views still get it.
                return false;
            }
        });
    }

    /** The header (data index -1) opens nothing. */
    private void openShop(int position) {
        int index = shopAdapter.toDataIndex(position);
        // Any negative index opens nothing, including the header's -1.
        if (index >= 0) {
            Shop shop = shopAdapter.getShops().get(index);
            ShoppingCart.getInstance().setShop(shop);
            // The adapter position, not the data index, is what ShopActivity2 receives.
            ShopActivity2.start(context, position, shop, FROM_HOME);
        }
    }

    @Override
    public void onDestroyView() {
        // Removes the tick so it stops calling the presenter and the countdown view once the view
        // is destroyed.
        handler.removeCallbacks(countdownTick);
        super.onDestroyView();
    }

    /**
     * The popup advert; a tap on its image runs onTap, when given, and closes it.
     */
    private void showPopup(String image, final Runnable onTap) {
        // A new dialog is built on every call; nothing here keeps a reference to it after it is
        // shown.
        final Dialog dialog = new Dialog(context);
        ImageView imageView = new ImageView(context);
        imageView.setId(R.id.popup_img);
        // Wrap-content: Glide loads for the view's size, and a match-parent view in the
        // wrap-content dialog would stay 0 high, so the image would never load.
        dialog.setContentView(imageView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageLoader.load(this, image, imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the tap action runs, so it is already closed when
                // the action starts another screen.
                dialog.dismiss();
                if (onTap != null) {
                    onTap.run();
                }
            }
        });
        dialog.show();
    }

    @Override
    public void showAdImage(String image) {
        showPopup(image, null);
    }

    @Override
    public void showAdLink(String image, final String link) {
        showPopup(image, new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            }
        });
    }

    @Override
    public void showAdAppLink(String image, final String link) {
        showPopup(image, new Runnable() {
            @Override
            public void run() {
                // The app link is parsed as a decimal int and handed to the presenter's openShop.
                homePresenter.openShop(Integer.parseInt(link));
            }
        });
    }

    @Override
    public void showPlaceholder(String placeholder) {
        searchBox.setHint(placeholder);
    }

    @Override
    public void showCountdown(long millis) {
        // Milliseconds are cut to whole seconds and then split into minutes and seconds. For
        // example, 125900 ms gives 125 s, which shows as 2 and 5.
        long seconds = millis / 1000;
        countdownView.setText(getString(R.string.half_delivery_countdown, seconds / 60, seconds % 60));
        // Only a call made while the view is not visible posts the tick. Later calls made by the
        // tick itself just update the text and post nothing more.
        if (countdownView.getVisibility() != View.VISIBLE) {
            countdownView.setVisibility(View.VISIBLE);
            handler.postDelayed(countdownTick, 1000);
        }
    }

    @Override
    public void hideCountdown() {
        // Setting GONE also means the next showCountdown makes the view visible and starts the
        // tick again.
        countdownView.setVisibility(View.GONE);
        handler.removeCallbacks(countdownTick);
    }

    @Override
    public void onBannersLoaded(ArrayList<BannerRequest.BannerItem> images) {
        bannerLoader.showBanners(images, banner);
        // The banner is filled with the images first and only then set as the grid's header.
        shopAdapter.setHeaderView(banner);
    }

    @Override
    public void showShops(ArrayList<Shop> shops) {
        // Clearing loading lets the scroll listener ask for the next page again.
        loading = false;
        shopAdapter.replaceShops(shops);
    }

    @Override
    public void appendShops(ArrayList<Shop> shops) {
        loading = false;
        // page grows only once a new page has arrived, so page + 1 in the scroll listener always
        // names the page after the last one shown.
        page++;
        shopAdapter.appendShops(shops);
    }

    @Override
    public void showError(String message) {
        // Clearing loading here lets a later scroll retry the page that failed.
        loading = false;
        ToastUtil.show(context, message, 3);
    }

    @Override
    public void setNoMoreData() {
        noMoreData = true;
    }
}
