package com.valvirex.customer.net;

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

import okhttp3.RequestBody;

import rx.Observable;

/**
 * Every path starts with "/", so it resolves from the root of the base URL's host and drops any
 * path the base URL carries.
 */
public interface ApiService {
    @d.c.f(a = "/api/v5/advertisement/carousel")
    Observable<BaseResultEntity<ArrayList<BannerRequest.BannerItem>>> getCarousel();

    @d.c.f(a = "/api/v5/shop/{id}")
    Observable<BaseShopResultEntity<Shop>> getShop(@s(a = "id") int shopId);

    @d.c.f(a = "/api/v5/notifications")
    Observable<BaseResultEntity<ArrayList<Announcement>>> getNotifications(@t(a = "page") int page, @t(a = "page_size") int pageSize);

    /**
     * The part name closes its own quote and appends a filename. The Content-Disposition header
     * therefore always names the upload p_123456.png, whatever image is sent.
     */
    @o(a = "/api/v5/order/payment/upload")
    @l
    Observable<PaymentResult> uploadPayment(@q(a = "order_id") int orderId, @q(a = "payment_method_id") long id, @q(a = "number") RequestBody number,
                                               @q(a = "file\"; filename=\"p_123456.png") RequestBody file);

    @o(a = "/api/v5/order/delivery/fee")
    @d.c.e_2
    Observable<Distance> getDeliveryFee(@d.c.c_2(a = "shop_id") int shopId, @d.c.c_2(a = "destination") String destination);

    /**
     * Same fixed filename trick as uploadPayment.
     */
    @o(a = "/api/v5/user/upload/headicon")
    @l
    Observable<Result> uploadHeadIcon(@q(a = "file\"; filename=\"p_123456.png") RequestBody file);

    /**
     * Shares the /setting/{key} path with getSetting but parses into a different type. The caller
     * must choose the method that matches the key's response shape.
     */
    @d.c.f(a = "/api/v5/setting/{imgKey}")
    Observable<PrivateDeliveryResponse> getSettingImage(@s(a = "imgKey") String key);

    /**
     * Map keys go out as query parameter names, so callers must use the server's names.
     */
    @d.c.f(a = "/api/v5/shops")
    Observable<BaseResultEntity<ArrayList<Shop>>> getShops(@u(a = true) Map<String,Object> params);

    @d.c.f(a = "/api/v5/shop/area_style")
    Observable<AreaStyleResponse> getAreaStyle();

    @d.c.f(a = "/api/v5/shop/{id}/category")
    Observable<CategoriesResponse> getShopCategories(@s(a = "id") int id);

    /**
     * The query order here is pageSize then page; getNotifications takes page first. Both are
     * ints, so swapped arguments compile silently.
     */
    @d.c.f(a = "/api/v5/half/delivery_fee/shops")
    Observable<BaseResultEntity<List<Shop>>> getHalfDeliveryShops(@t(a = "page_size") int pageSize, @t(a = "page") int page);

    @o(a = "/api/v5/order/{order_id}/offline_coupon/upload")
    @d.c.e_2
    Observable<OfflineCouponResponse> uploadOfflineCoupon(@s(a = "order_id") int orderId, @d.c.c_2(a = "coupon_image") String couponImage);

    /**
     * The token is sent as the raw request body, not as a form field. The response is left
     * untyped.
     */
    @o(a = "/api/v5/user/device_token")
    Observable<Object> uploadDeviceToken(@d.c.a_2 String deviceToken);

    @o(a = "/api/v5/user/login")
    @d.c.e_2
    Observable<Result> login(@d.c.d_2 Map<String, String> params);

    /**
     * The same path serves this GET and the submitOrder POST.
     */
    @d.c.f(a = "/api/v5/make/order")
    Observable<CsrfResponse> getMakeOrder();

    @d.c.f(a = "/api/v5/shop/{id}/review")
    Observable<BaseResultEntity<ArrayList<ShopReview>>> getShopReviews(@s(a = "id") int id);

    @o(a = "/api/v5/user/signup/send/verify/code")
    @d.c.e_2
    Observable<Result> sendSignupVerifyCode(@d.c.c_2(a = "number") String phoneNumber);

    @o(a = "/api/v5/user/forgot/password")
    @d.c.e_2
    Observable<Result> resetPassword(@d.c.d_2 Map<String, String> params);

    @d.c.f(a = "/api/v5/launch_advertisement")
    Observable<LaunchAdResponse> getLaunchAdvertisement();

    @d.c.f(a = "/api/v5/shop/{id}/order/tip")
    Observable<OrderTip> getOrderTip(@s(a = "id") int id);

    @o(a = "/api/v5/user/forgot/password/send/verify/code")
    @d.c.e_2
    Observable<Result> sendForgotPasswordCode(@d.c.c_2(a = "number") String phoneNumber);

    @o(a = "/api/v5/user/signup/verify/code")
    @d.c.e_2
    Observable<Result> verifySignupCode(@d.c.d_2 Map<String, String> params);

    @d.c.f(a = "/api/v5/user/info")
    Observable<Result> getUserInfo();

    @d.c.f(a = "/api/v5/business_time/{shop_id}")
    Observable<BusinessTimeResponse> getBusinessTime(@s(a = "shop_id") int shopId);

    /**
     * All order ids go in one string; the caller builds the separator format.
     */
    @d.c.f(a = "/api/v5/order/deliverying/couriers")
    Observable<Couriers> getCouriers(@t(a = "order_ids") String orderIds);

    @d.c.f(a = "/api/v5/user/coupons")
    Observable<BaseResultEntity<ArrayList<Result.Datum>>> getCoupons(@u(a = true) Map<String, Object> params);

    @o(a = "/api/v5/user/logout")
    Observable<Result> logout();

    @d.c.f(a = "/api/v5/order/{order_id}/offline_coupon/share/text")
    Observable<ShareText> getOfflineCouponShareText(@s(a = "order_id") int orderId);

    @d.c.f(a = "/api/v5/shop/{order_id}/payment_method")
    Observable<PaymentResult> getPaymentMethod(@s(a = "order_id") String orderId);

    @d.c.f(a = "/api/v5/orders")
    Observable<BaseResultEntity<ArrayList<Datum>>> getOrders(@u(a = true) Map<String, Object> params);

    /**
     * The same path serves this GET and the submitReview POST.
     */
    @d.c.f(a = "/api/v5/review/add")
    Observable<CsrfResponse> getReviewForm();

    /**
     * See getSettingImage; same path, different response type.
     */
    @d.c.f(a = "/api/v5/setting/{key}")
    Observable<ChatSettingResponse> getSetting(@s(a = "key") String key);

    @o(a = "/api/v5/make/order")
    @d.c.e_2
    Observable<SubmitOrderResponse> submitOrder(@d.c.d_2 Map<String, String> params);

    @d.c.f(a = "/api/v5/invite")
    Observable<InviteResult> getInvite();

    /**
     * The result entity is untyped.
     */
    @o(a = "/api/v5/validate/promo/code")
    @d.c.e_2
    Observable<BaseResultEntity> validatePromoCode(@d.c.c_2(a = "promo_code") String promoCode);

    @o(a = "/api/v5/review/add")
    @d.c.e_2
    Observable<Result> submitReview(@d.c.d_2 Map<String, Object> params);

    @d.c.f(a = "/api/v5/advertisement/popup")
    Observable<PopupResponse> getPopupAdvertisement();

    @o(a = "/api/v5/order/payment/paypal")
    @d.c.e_2
    Observable<PaymentResult> payWithPaypal(@d.c.d_2 Map<String, String> params);

    @d.c.f(a = "/api/v5/has/half/delivery_fee/chance")
    Observable<CountDownResponse> getHalfDeliveryChance();

    @d.c.f(a = "/api/v5/delivery/address/last")
    Observable<LocationInfo> getLastAddress();

    @d.c.f(a = "/api/v5/shop/search/placeholder")
    Observable<PlaceHolderResponse> getSearchPlaceholder();

}
