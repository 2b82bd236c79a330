package com.valvirex.customer.serverchat;

import com.valvirex.customer.privatedelivery.PersonalDeliveryFragment;

/**
 * The customer-service chat tab: the chat banner image that ShoppingCart stored at start-up.
 */
public class ChatWindowFragment extends PersonalDeliveryFragment {

    public static ChatWindowFragment newInstance() {
        return new ChatWindowFragment();
    }

    @Override
    protected String getImageKey() {
        return "chat_window_img";
    }
}
