package com.valvirex.customer.net;

import b.aa;

import com.valvirex.customer.net.base.BaseResultEntity;
import com.valvirex.customer.net.base.BaseShopResultEntity;
import com.valvirex.customer.net.entity.Announcement;
import com.valvirex.customer.net.entity.ChatSettingResponse;
import com.valvirex.customer.net.entity.InviteResult;
import com.valvirex.customer.net.entity.PaymentResult;
import com.valvirex.customer.net.entity.location.Couriers;
import com.valvirex.customer.net.entity.location.Distance;
import com.valvirex.customer.net.entity.location.LocationInfo;
import com.valvirex.customer.net.entity.order.CsrfResponse;
import com.valvirex.customer.net.entity.order.Datum;
import com.valvirex.customer.net.entity.order.OfflineCouponResponse;
import com.valvirex.customer.net.entity.order.OrderTip;
import com.valvirex.customer.net.entity.order.PrivateDeliveryResponse;
import com.valvirex.customer.net.entity.order.ShareText;
import com.valvirex.customer.net.entity.order.SubmitOrderResponse;
import com.valvirex.customer.net.entity.responses.BannerRequest;
import com.valvirex.customer.net.entity.responses.CountDownResponse;
import com.valvirex.customer.net.entity.responses.LaunchAdResponse;
import com.valvirex.customer.net.entity.responses.PlaceHolderResponse;
import com.valvirex.customer.net.entity.responses.PopupResponse;
import com.valvirex.customer.net.entity.shop.AreaStyleResponse;
import com.valvirex.customer.net.entity.shop.BusinessTimeResponse;
import com.valvirex.customer.net.entity.shop.CategoriesResponse;
import com.valvirex.customer.net.entity.shop.Shop;
import com.valvirex.customer.net.entity.shop.ShopReview;
import com.valvirex.customer.net.entity.user.Result;

import d.c.l;
import d.c.o;
import d.c.q;
import d.c.s;
import d.c.t;
import d.c.u;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Every path starts with "/", so it resolves from the root of the base URL's host and drops any
 * path the base URL carries.
 */
public interface ApiService {
    @d.c.f(a = "/api/v5/advertisement/carousel")
    e.c_2<BaseResultEntity<ArrayList<BannerRequest.BannerItem>>> getCarousel();

    @d.c.f(a = "/api/v5/shop/{id}")
    e.c_2<BaseShopResultEntity<Shop>> getShop(@s(a = "id") int shopId);

    @d.c.f(a = "/api/v5/notifications")
    e.c_2<BaseResultEntity<ArrayList<Announcement>>> getNotifications(@t(a = "page") int page, @t(a = "page_size") int pageSize);

    /**
     * The part name closes its own quote and appends a filename. The Content-Disposition header
     * therefore always names the upload p_123456.png, whatever image is sent.
     */
    @o(a = "/api/v5/order/payment/upload")
    @l
    e.c_2<PaymentResult> uploadPayment(@q(a = "order_id") int orderId, @q(a = "payment_method_id") long id, @q(a = "number") aa number,
                                               @q(a = "file\"; filename=\"p_123456.png") aa file);

    @o(a = "/api/v5/order/delivery/fee")
    @d.c.e_2
    e.c_2<Distance> getDeliveryFee(@d.c.c_2(a = "shop_id") int shopId, @d.c.c_2(a = "destination") String destination);

    /**
     * Same fixed filename trick as uploadPayment.
     */
    @o(a = "/api/v5/user/upload/headicon")
    @l
    e.c_2<Result> uploadHeadIcon(@q(a = "file\"; filename=\"p_123456.png") aa file);

    /**
     * Shares the /setting/{key} path with getSetting but parses into a different type. The caller
     * must choose the method that matches the key's response shape.
     */
    @d.c.f(a = "/api/v5/setting/{imgKey}")
    e.c_2<PrivateDeliveryResponse> getSettingImage(@s(a = "imgKey") String key);

    /**
     * Map keys go out as query parameter names, so callers must use the server's names.
     */
    @d.c.f(a = "/api/v5/shops")
    e.c_2<BaseResultEntity<ArrayList<Shop>>> getShops(@u(a = true) Map<String,Object> params);

    @d.c.f(a = "/api/v5/shop/area_style")
    e.c_2<AreaStyleResponse> getAreaStyle();

    @d.c.f(a = "/api/v5/shop/{id}/category")
    e.c_2<CategoriesResponse> getShopCategories(@s(a = "id") int id);

    /**
     * The query order here is pageSize then page; getNotifications takes page first. Both are
     * ints, so swapped arguments compile silently.
     */
    @d.c.f(a = "/api/v5/half/delivery_fee/shops")
    e.c_2<BaseResultEntity<List<Shop>>> getHalfDeliveryShops(@t(a = "page_size") int pageSize, @t(a = "page") int page);

    @o(a = "/api/v5/order/{order_id}/offline_coupon/upload")
    @d.c.e_2
    e.c_2<OfflineCouponResponse> uploadOfflineCoupon(@s(a = "order_id") int orderId, @d.c.c_2(a = "coupon_image") String couponImage);

    /**
     * The token is sent as the raw request body, not as a form field. The response is left
     * untyped.
     */
    @o(a = "/api/v5/user/device_token")
    e.c_2<Object> uploadDeviceToken(@d.c.a_2 String deviceToken);

    @o(a = "/api/v5/user/login")
    @d.c.e_2
    e.c_2<Result> login(@d.c.d_2 Map<String, String> params);

    /**
     * The same path serves this GET and the submitOrder POST.
     */
    @d.c.f(a = "/api/v5/make/order")
    e.c_2<CsrfResponse> getMakeOrder();

    @d.c.f(a = "/api/v5/shop/{id}/review")
    e.c_2<BaseResultEntity<ArrayList<ShopReview>>> getShopReviews(@s(a = "id") int id);

    @o(a = "/api/v5/user/signup/send/verify/code")
    @d.c.e_2
    e.c_2<Result> sendSignupVerifyCode(@d.c.c_2(a = "number") String phoneNumber);

    @o(a = "/api/v5/user/forgot/password")
    @d.c.e_2
    e.c_2<Result> resetPassword(@d.c.d_2 Map<String, String> params);

    @d.c.f(a = "/api/v5/launch_advertisement")
    e.c_2<LaunchAdResponse> getLaunchAdvertisement();

    @d.c.f(a = "/api/v5/shop/{id}/order/tip")
    e.c_2<OrderTip> getOrderTip(@s(a = "id") int id);

    @o(a = "/api/v5/user/forgot/password/send/verify/code")
    @d.c.e_2
    e.c_2<Result> sendForgotPasswordCode(@d.c.c_2(a = "number") String phoneNumber);

    @o(a = "/api/v5/user/signup/verify/code")
    @d.c.e_2
    e.c_2<Result> verifySignupCode(@d.c.d_2 Map<String, String> params);

    @d.c.f(a = "/api/v5/user/info")
    e.c_2<Result> getUserInfo();

    @d.c.f(a = "/api/v5/business_time/{shop_id}")
    e.c_2<BusinessTimeResponse> getBusinessTime(@s(a = "shop_id") int shopId);

    /**
     * All order ids go in one string; the caller builds the separator format.
     */
    @d.c.f(a = "/api/v5/order/deliverying/couriers")
    e.c_2<Couriers> getCouriers(@t(a = "order_ids") String orderIds);

    @d.c.f(a = "/api/v5/user/coupons")
    e.c_2<BaseResultEntity<ArrayList<Result.Datum>>> getCoupons(@u(a = true) Map<String, Object> params);

    @o(a = "/api/v5/user/logout")
    e.c_2<Result> logout();

    @d.c.f(a = "/api/v5/order/{order_id}/offline_coupon/share/text")
    e.c_2<ShareText> getOfflineCouponShareText(@s(a = "order_id") int orderId);

    @d.c.f(a = "/api/v5/shop/{order_id}/payment_method")
    e.c_2<PaymentResult> getPaymentMethod(@s(a = "order_id") String orderId);

    @d.c.f(a = "/api/v5/orders")
    e.c_2<BaseResultEntity<ArrayList<Datum>>> getOrders(@u(a = true) Map<String, Object> params);

    /**
     * The same path serves this GET and the submitReview POST.
     */
    @d.c.f(a = "/api/v5/review/add")
    e.c_2<CsrfResponse> getReviewForm();

    /**
     * See getSettingImage; same path, different response type.
     */
    @d.c.f(a = "/api/v5/setting/{key}")
    e.c_2<ChatSettingResponse> getSetting(@s(a = "key") String key);

    @o(a = "/api/v5/make/order")
    @d.c.e_2
    e.c_2<SubmitOrderResponse> submitOrder(@d.c.d_2 Map<String, String> params);

    @d.c.f(a = "/api/v5/invite")
    e.c_2<InviteResult> getInvite();

    /**
     * The result entity is untyped.
     */
    @o(a = "/api/v5/validate/promo/code")
    @d.c.e_2
    e.c_2<BaseResultEntity> validatePromoCode(@d.c.c_2(a = "promo_code") String promoCode);

    @o(a = "/api/v5/review/add")
    @d.c.e_2
    e.c_2<Result> submitReview(@d.c.d_2 Map<String, Object> params);

    @d.c.f(a = "/api/v5/advertisement/popup")
    e.c_2<PopupResponse> getPopupAdvertisement();

    @o(a = "/api/v5/order/payment/paypal")
    @d.c.e_2
    e.c_2<PaymentResult> payWithPaypal(@d.c.d_2 Map<String, String> params);

    @d.c.f(a = "/api/v5/has/half/delivery_fee/chance")
    e.c_2<CountDownResponse> getHalfDeliveryChance();

    @d.c.f(a = "/api/v5/delivery/address/last")
    e.c_2<LocationInfo> getLastAddress();

    @d.c.f(a = "/api/v5/shop/search/placeholder")
    e.c_2<PlaceHolderResponse> getSearchPlaceholder();

}
