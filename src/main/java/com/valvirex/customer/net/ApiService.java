/*
 * Retrofit interface for the shop API. Each method maps to one endpoint under /api/v5 and returns
 * an Observable, so nothing is sent until it is subscribed. ApiClient turns it into an
 * implementation with the Gson converter and the Rx call adapter. Every path starts with "/", so
 * Retrofit resolves it against the host of the base URL and drops any path the base URL carries.
 * Form methods encode their fields, multipart methods send parts, and the QueryMap methods take
 * caller-built parameter maps.
 */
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface ApiService {
    @GET("/api/v5/advertisement/carousel")
    Observable<BaseResultEntity<ArrayList<BannerRequest.BannerItem>>> getCarousel();

    @GET("/api/v5/shop/{id}")
    Observable<BaseShopResultEntity<Shop>> getShop(@Path("id") int shopId);

    @GET("/api/v5/notifications")
    Observable<BaseResultEntity<ArrayList<Announcement>>> getNotifications(@Query("page") int page, @Query("page_size") int pageSize);

    /**
     * The odd part name puts a filename into the Content-Disposition header, so the server sees a
     * part named "file" with the fixed filename p_123456.png. The int and long parts are
     * serialised by the Gson converter.
     */
    @POST("/api/v5/order/payment/upload")
    @Multipart
    Observable<PaymentResult> uploadPayment(@Part("order_id") int orderId, @Part("payment_method_id") long id, @Part("number") RequestBody number,
                                               @Part("file\"; filename=\"p_123456.png") RequestBody file);

    /**
     * Sent as a form-encoded POST body with shop_id and destination fields.
     */
    @POST("/api/v5/order/delivery/fee")
    @FormUrlEncoded
    Observable<Distance> getDeliveryFee(@Field("shop_id") int shopId, @Field("destination") String destination);

    /**
     * Uses the same filename trick in the part name as uploadPayment.
     */
    @POST("/api/v5/user/upload/headicon")
    @Multipart
    Observable<Result> uploadHeadIcon(@Part("file\"; filename=\"p_123456.png") RequestBody file);

    /**
     * Uses the same setting/{key} path as getSetting, but parses the response as
     * PrivateDeliveryResponse.
     */
    @GET("/api/v5/setting/{imgKey}")
    Observable<PrivateDeliveryResponse> getSettingImage(@Path("imgKey") String key);

    /**
     * encoded = true sends keys and values exactly as given, without URL-encoding, so callers must
     * encode any special characters themselves.
     */
    @GET("/api/v5/shops")
    Observable<BaseResultEntity<ArrayList<Shop>>> getShops(@QueryMap(encoded = true) Map<String,Object> params);

    @GET("/api/v5/shop/area_style")
    Observable<AreaStyleResponse> getAreaStyle();

    @GET("/api/v5/shop/{id}/category")
    Observable<CategoriesResponse> getShopCategories(@Path("id") int id);

    @GET("/api/v5/half/delivery_fee/shops")
    Observable<BaseResultEntity<List<Shop>>> getHalfDeliveryShops(@Query("page_size") int pageSize, @Query("page") int page);

    @POST("/api/v5/order/{order_id}/offline_coupon/upload")
    @FormUrlEncoded
    Observable<OfflineCouponResponse> uploadOfflineCoupon(@Path("order_id") int orderId, @Field("coupon_image") String couponImage);

    /**
     * The Gson converter serialises the String as a JSON string literal, quotes included.
     */
    @POST("/api/v5/user/device_token")
    Observable<Object> uploadDeviceToken(@Body String deviceToken);

    @POST("/api/v5/user/login")
    @FormUrlEncoded
    Observable<Result> login(@FieldMap Map<String, String> params);

    /**
     * The GET on make/order fetches a CsrfResponse; the POST on the same path, submitOrder, sends
     * the order.
     */
    @GET("/api/v5/make/order")
    Observable<CsrfResponse> getMakeOrder();

    @GET("/api/v5/shop/{id}/review")
    Observable<BaseResultEntity<ArrayList<ShopReview>>> getShopReviews(@Path("id") int id);

    @POST("/api/v5/user/signup/send/verify/code")
    @FormUrlEncoded
    Observable<Result> sendSignupVerifyCode(@Field("number") String phoneNumber);

    @POST("/api/v5/user/forgot/password")
    @FormUrlEncoded
    Observable<Result> resetPassword(@FieldMap Map<String, String> params);

    @GET("/api/v5/launch_advertisement")
    Observable<LaunchAdResponse> getLaunchAdvertisement();

    @GET("/api/v5/shop/{id}/order/tip")
    Observable<OrderTip> getOrderTip(@Path("id") int id);

    @POST("/api/v5/user/forgot/password/send/verify/code")
    @FormUrlEncoded
    Observable<Result> sendForgotPasswordCode(@Field("number") String phoneNumber);

    @POST("/api/v5/user/signup/verify/code")
    @FormUrlEncoded
    Observable<Result> verifySignupCode(@FieldMap Map<String, String> params);

    @GET("/api/v5/user/info")
    Observable<Result> getUserInfo();

    @GET("/api/v5/business_time/{shop_id}")
    Observable<BusinessTimeResponse> getBusinessTime(@Path("shop_id") int shopId);

    /**
     * order_ids goes as one query string, so the caller decides how several ids are joined.
     */
    @GET("/api/v5/order/deliverying/couriers")
    Observable<Couriers> getCouriers(@Query("order_ids") String orderIds);

    @GET("/api/v5/user/coupons")
    Observable<BaseResultEntity<ArrayList<Result.Datum>>> getCoupons(@QueryMap(encoded = true) Map<String, Object> params);

    @POST("/api/v5/user/logout")
    Observable<Result> logout();

    @GET("/api/v5/order/{order_id}/offline_coupon/share/text")
    Observable<ShareText> getOfflineCouponShareText(@Path("order_id") int orderId);

    /**
     * The value is placed in the shop/{...}/payment_method path segment even though the parameter
     * is named orderId.
     */
    @GET("/api/v5/shop/{order_id}/payment_method")
    Observable<PaymentResult> getPaymentMethod(@Path("order_id") String orderId);

    @GET("/api/v5/orders")
    Observable<BaseResultEntity<ArrayList<Datum>>> getOrders(@QueryMap(encoded = true) Map<String, Object> params);

    /**
     * The GET returns a CsrfResponse for the review form; the POST on the same path, submitReview,
     * sends the review.
     */
    @GET("/api/v5/review/add")
    Observable<CsrfResponse> getReviewForm();

    @GET("/api/v5/setting/{key}")
    Observable<ChatSettingResponse> getSetting(@Path("key") String key);

    /**
     * FieldMap entries become form fields; Retrofit rejects a null key or a null value with
     * IllegalArgumentException.
     */
    @POST("/api/v5/make/order")
    @FormUrlEncoded
    Observable<SubmitOrderResponse> submitOrder(@FieldMap Map<String, String> params);

    @GET("/api/v5/invite")
    Observable<InviteResult> getInvite();

    /**
     * The raw BaseResultEntity leaves the payload untyped for the caller.
     */
    @POST("/api/v5/validate/promo/code")
    @FormUrlEncoded
    Observable<BaseResultEntity> validatePromoCode(@Field("promo_code") String promoCode);

    /**
     * Object values become form fields through their string conversion; nulls are rejected as for
     * other field maps.
     */
    @POST("/api/v5/review/add")
    @FormUrlEncoded
    Observable<Result> submitReview(@FieldMap Map<String, Object> params);

    @GET("/api/v5/advertisement/popup")
    Observable<PopupResponse> getPopupAdvertisement();

    @POST("/api/v5/order/payment/paypal")
    @FormUrlEncoded
    Observable<PaymentResult> payWithPaypal(@FieldMap Map<String, String> params);

    /**
     * A plain GET with no parameters; the result is parsed as CountDownResponse.
     */
    @GET("/api/v5/has/half/delivery_fee/chance")
    Observable<CountDownResponse> getHalfDeliveryChance();

    @GET("/api/v5/delivery/address/last")
    Observable<LocationInfo> getLastAddress();

    @GET("/api/v5/shop/search/placeholder")
    Observable<PlaceHolderResponse> getSearchPlaceholder();

}
