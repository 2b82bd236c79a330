/*
 * Plain holder for a reply with a numeric code, the text of an order tip and an int flag for
 * showing it; both ints are primitive, so they read 0 until set.
 */
package com.valvirex.customer.net.entity.order;

public class OrderTip {
  private int code;
  private String order_tip_content;
  private int show_order_tip;
  
  public int getCode() {
    return code;
  }
  
  public String getOrder_tip_content() {
    return order_tip_content;
  }
  
  public int getShow_order_tip() {
    return show_order_tip;
  }
  
  public void setCode(int code) {
    this.code = code;
  }
  
  public void setOrder_tip_content(String order_tip_content) {
    this.order_tip_content = order_tip_content;
  }
  
  public void setShow_order_tip(int show_order_tip) {
    this.show_order_tip = show_order_tip;
  }
}
