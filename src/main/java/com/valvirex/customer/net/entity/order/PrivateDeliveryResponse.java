package com.valvirex.customer.net.entity.order;

import com.valvirex.customer.net.entity.ChatSettingResponse;

/**
 * The same shape as ChatSettingResponse.
 */
public class PrivateDeliveryResponse extends ChatSettingResponse {
}
