/*
 * Pairs the home screen view, which shows an ad popup, a search placeholder and a countdown, with
 * the actions a presenter runs to fill it.
 */
package com.valvirex.customer.shop.presenter;

public interface HomeContract {

    interface HomeView {
        void showAdImage (String image);
        void showAdLink(String image, String link);
        void showAdAppLink(String image, String link);
        void showPlaceholder(String placeholder);
        void showCountdown(long millis);
        void hideCountdown();
    }

    interface HomeActions {
        void checkAdPopup();
        void loadPlaceholder();
        void openShop(int shopId);
        void loadCountdown();
        void refreshCountdown();
    }
}
