/*
 * Holds one customer review of a shop: integer ratings for taste, service attitude, delivery speed
 * and the delivery person's attitude, with the review text, phone number and creation time.
 * ShopReviewRequest is the call side: it keeps a shop id and, in getObservable, asks
 * ApiService.getShopReviews for that shop's reviews, typed for BaseResultFunc as an ArrayList of
 * ShopReview.
 */
package com.valvirex.customer.net.entity.shop;

import com.valvirex.customer.net.ApiService;
import com.valvirex.customer.net.ResponseCallback;
import com.valvirex.customer.net.base.BaseResultFunc;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;

public class ShopReview {

  private String create_time;
  /**
   * Ratings are primitive ints, so a missing value reads 0 rather than null.
   */
  private int delivery_man_attitude;
  private int delivery_speed;
  private int id;
  private String phone_number;
  private int service_attitude;
  private int taste;
  private String user_review;

  public String getCreate_time() {
    return create_time;
  }

  public int getDelivery_man_attitude() {
    return delivery_man_attitude;
  }

  public int getDelivery_speed() {
    return delivery_speed;
  }

  public int getId() {
    return id;
  }

  public String getPhone_number() {
    return phone_number;
  }

  public int getService_attitude() {
    return service_attitude;
  }

  public int getTaste() {
    return taste;
  }

  public String getUser_review() {
    return user_review;
  }

  public void setCreate_time(String create_time) {
    this.create_time = create_time;
  }

  public void setDelivery_man_attitude(int delivery_man_attitude) {
    this.delivery_man_attitude = delivery_man_attitude;
  }

  public void setDelivery_speed(int delivery_speed) {
    this.delivery_speed = delivery_speed;
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setPhone_number(String phone_number) {
    this.phone_number = phone_number;
  }

  public void setService_attitude(int service_attitude) {
    this.service_attitude = service_attitude;
  }

  public void setTaste(int taste) {
    this.taste = taste;
  }

  public void setUser_review(String user_review) {
    this.user_review = user_review;
  }

  /**
   * Passes the callback and subscriber to BaseResultFunc and supplies only the observable for one
   * shop.
   */
  public static class ShopReviewRequest extends BaseResultFunc<ArrayList<ShopReview>> {
    private final int shopId;

    public ShopReviewRequest(ResponseCallback callback, Subscriber subscriber, int shopId) {
      super(callback, subscriber);
      this.shopId = shopId;
    }

    @Override
    public Observable getObservable(ApiService apiService) {
      // The shop id is the only input; nothing else about the query is set here.
      return apiService.getShopReviews(shopId);
    }
  }
}
