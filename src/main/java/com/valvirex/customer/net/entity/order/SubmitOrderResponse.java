/*
 * An empty response type with no fields or methods.
 */
package com.valvirex.customer.net.entity.order;

public class SubmitOrderResponse {
}
