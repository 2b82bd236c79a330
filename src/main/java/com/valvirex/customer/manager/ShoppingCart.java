/*
 * Holds app-wide shopping state in one lazily created singleton: the selected shop, food item,
 * orders, nearby shops, categories and several flags. Each is set and read through plain accessors
 * with no checks. Creating the instance also fires three asynchronous requests that cache the
 * launch advert, the private-delivery banner image and the chat banner image in preferences.
 * SplashActivity reads the launch advert from "ad_launch", so it sees whatever a completed earlier
 * fetch stored.
 */
package com.valvirex.customer.manager;

import android.content.Context;

import com.valvirex.customer.App;
import com.valvirex.customer.util.PreferenceUtils;
import com.valvirex.customer.net.ApiClient;
import com.valvirex.customer.net.entity.ChatSettingResponse;
import com.valvirex.customer.net.entity.order.Datum;
import com.valvirex.customer.net.entity.order.PrivateDeliveryResponse;
import com.valvirex.customer.net.entity.responses.LaunchAdResponse;
import com.valvirex.customer.net.entity.shop.Shop;
import com.valvirex.customer.net.entity.user.Result;

import java.util.ArrayList;

import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShoppingCart {
    private boolean pickupEnabled;
    private boolean deliveryEnabled;
    private boolean hasDiscount;
    private ArrayList<Shop> allShops;

    private Shop shop;
    private Shop.FoodItem foodItem;
    private ArrayList<Result.Datum> resultData;

    private boolean busy;
    private int selectedIndex;


    private Datum selectedDatum;
    private ArrayList<Datum> orders;
    private ArrayList<Shop> nearbyShops;
    private boolean locationReady;
    private boolean paused;
    private ArrayList<Shop.CategoriesBean> categories;
    private boolean needRefresh;
    private boolean loggedIn;
    private final Context context;
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile ShoppingCart instance;


    public static ShoppingCart getInstance() {
        if (instance == null) {
            synchronized (ShoppingCart.class) {
                if (instance == null) {
                    // Built on the application object, so the singleton never keeps an activity
                    // alive.
                    instance = new ShoppingCart(App.getInstance());
                }
            }
        }
        return instance;
    }

    /**
     * The three loads only subscribe and return at once. Their results arrive later, so the values
     * are not yet in preferences when getInstance first returns.
     */
    private ShoppingCart(Context context) {
        this.context = context;

        loadLaunchAd();
        loadPrivateDeliveryImage();
        loadChatImage();
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setSelectedDatum(Datum selectedDatum) {
        this.selectedDatum = selectedDatum;
    }


    public void setFoodItem(Shop.FoodItem foodItem) {
        this.foodItem = foodItem;
    }


    public void setShop(Shop shop) {
        this.shop = shop;
    }


    public void setResultData(ArrayList<Result.Datum> resultData) {
        this.resultData = resultData;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }


    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setNearbyShops(ArrayList<Shop> nearbyShops) {
        this.nearbyShops = nearbyShops;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public ArrayList<Result.Datum> getResultData() {
        return resultData;
    }

    public void setAllShops(ArrayList<Shop> allShops) {
        this.allShops = allShops;

    }

    public void setDeliveryEnabled(boolean deliveryEnabled) {
        this.deliveryEnabled = deliveryEnabled;
    }


    public boolean isBusy() {
        return busy;
    }

    public void setOrders(ArrayList<Datum> orders) {
        this.orders = orders;
    }


    public void setPickupEnabled(boolean pickupEnabled) {
        this.pickupEnabled = pickupEnabled;
    }


    public ArrayList<Shop> getNearbyShops() {
        return nearbyShops;
    }


    public void setCategories(ArrayList<Shop.CategoriesBean> categories) {
        this.categories = categories;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }


    public ArrayList<Datum> getOrders() {
        return orders;
    }


    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }


    public void setLocationReady(boolean locationReady) {
        this.locationReady = locationReady;
    }


    public boolean isDeliveryEnabled() {
        return deliveryEnabled;
    }


    public ArrayList<Shop.CategoriesBean> getCategories() {
        return categories;
    }


    public void setHasDiscount(boolean hasDiscount) {
        this.hasDiscount = hasDiscount;
    }

    public Shop getShop() {
        return shop;
    }

    public Shop.FoodItem getFoodItem() {
        return foodItem;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }


    public boolean isLocationReady() {
        return locationReady;
    }


    public Datum getSelectedDatum() {
        return selectedDatum;
    }


    /**
     * Both the request and the observer run on the io scheduler, so the preference write happens
     * off the main thread. The whole response object is stored, and an error leaves any earlier
     * cached advert in place.
     */
    public void loadLaunchAd() {
        Observer subscriber = new Observer() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object response) {
                // The observer is raw, so the response arrives as Object and is cast to the launch
                // advert type.
                saveLaunchAd((LaunchAdResponse) response);
            }

            private void saveLaunchAd(LaunchAdResponse response) {
                PreferenceUtils.put(context,"ad_launch", response);
            }
        };

        ApiClient
                .getInstance()
                .getApiService()
                .getLaunchAdvertisement()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * Stores the private-delivery banner image under "private_delivery_img", but only when the
     * response code is 0.
     */
    public void loadPrivateDeliveryImage() {
        Observer subscriber = new Observer() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object response) {
                savePrivateDeliveryImage((PrivateDeliveryResponse) response);
            }

            private void savePrivateDeliveryImage(PrivateDeliveryResponse response) {
                if (response != null && response.getCode() == 0) {
                    PreferenceUtils.put(App.getInstance(), "private_delivery_img", response.getSetting().getValue());
                }
            }
        };

        // Observed on the main thread, so the preference write runs there. A failed request is
        // ignored and keeps the earlier value.
        ApiClient
                .getInstance()
                .getApiService()
                .getSettingImage("melbsc.private_delivery_app_index_banner_image")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void loadChatImage() {
        Subscriber subscriber = new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object chatSetting) {
                saveChatImage((ChatSettingResponse) chatSetting);
            }

            private void saveChatImage(ChatSettingResponse chatSetting) {
                // Writes the chat image only when the setting is present; otherwise the earlier
                // cached value stays.
                if (chatSetting.getSetting() != null) {
                    PreferenceUtils.put(App.getInstance(), "chat_window_img", chatSetting.getSetting().getValue());
                }
            }
        };
        // subscribeOn affects the source wherever it sits in the chain, so the request still runs
        // on io even though it follows observeOn, while onNext runs on the main thread.
        ApiClient
                .getInstance()
                .getApiService()
                .getSetting("melbsc.customer_agent_app_index_banner_image")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }


}
