/*
 * Pairs a list of Shop.CategoriesBean items with the Shop object read from the shop_info key.
 */
package com.valvirex.customer.net.entity.shop;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * categories & shop detail
 */
public class CategoriesResponse {

  /**
   * Has no Expose, so a Gson built to skip unexposed fields would leave it null; otherwise it maps
   * from the key data.
   */
  private List<Shop.CategoriesBean> data;
  @SerializedName("shop_info")
  @Expose
  private Shop shopInfo;

  public List<Shop.CategoriesBean> getData() {
    return data;
  }

  public Shop getShopInfo() {
    return shopInfo;
  }

  public void setData(List<Shop.CategoriesBean> data) {
    this.data = data;
  }

  public void setShopInfo(Shop shopInfo) {
    this.shopInfo = shopInfo;
  }

  @Override
  public String toString() {
    return "CategoriesReponse{" +
        "data=" + data +
        ", shopInfo=" + shopInfo +
        '}';
  }


}
