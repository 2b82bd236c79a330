// Stand-in for the app's backend server, which can't be had: the answers of each endpoint, computed from
// the request and the live data of BackendServer (paging, lookups by id, filters, distances, fees, times).
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns each parsed request into a reply by trying the routes registered in the constructor, in
 * order, and running the first whose method matches and whose pattern matches the whole path; GET
 * paths under /images/ are served from files before any route is tried. Actions read and sometimes
 * change the live data object of BackendServer, which answer runs under the lock on that object.
 * Replies are built with ok, error and obj, so most failures travel as HTTP 200 with a nonzero
 * code field, and only a path no route matches gets HTTP 404. Shared lookups supply the current
 * user from the User-Token header, that user's orders newest first, a reference point for
 * distances, and one page of a list.
 */
class Endpoints {

    /** A parsed request. */
    static class Request {
        final String method, path, body, session;
        final Map<String, String> query, headers, form;

        Request(String method, String path, String rawQuery, String body, Map<String, String> headers, String session) {
            this.method = method;
            this.path = path;
            this.body = body;
            this.headers = headers;
            this.session = session;
            this.query = decodeForm(rawQuery);
            // Every body is decoded as a form whatever its content type, so a JSON body gives a
            // meaningless map; deviceToken therefore reads body instead.
            this.form = decodeForm(body); // url-encoded form fields, if any
        }
    }

    /** A reply: status, content type and bytes. */
    record Reply(int status, String type, byte[] body) {
        /**
         * The status becomes the HTTP status; action results always pass through here with 200, so
         * their own code field carries any error.
         */
        static Reply json(int status, JsonElement json) {
            return new Reply(status, "application/json; charset=utf-8", GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /**
     * ORDER_TIME parses promo code expiry times; SERVER_TIME, with dots in the date, formats the
     * half-delivery times.
     */
    private static final String ORDER_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String SERVER_TIME = "yyyy.MM.dd HH:mm:ss";
    /** Keys of a shop in the data that are the server's own and not sent. */
    private static final Set<String> SHOP_PRIVATE = Set.of("half_delivery", "delivery_fee", "order_tip");
    /**
     * Mean Earth radius used by km. Places farther than GEOCODE_RADIUS_KM from the asked point are
     * never geocoded.
     */
    private static final double EARTH_RADIUS_KM = 6371.0088;
    private static final double GEOCODE_RADIUS_KM = 50;
    /**
     * Orders always page by this size; a page_size parameter is ignored for them.
     */
    private static final int ORDER_PAGE_SIZE = 10;

    private final BackendServer server;
    private final List<Route> routes = new ArrayList<>();

    /**
     * The action gets the request and the successful matcher, so it can read groups such as a path
     * id; its result becomes the JSON body.
     */
    private record Route(String method, Pattern pattern, BiFunction<Request, Matcher, JsonObject> action) {
    }

    Endpoints(BackendServer server) {
        this.server = server;
        get("/api/v5/advertisement/carousel", (r, m) -> listReply(array("carousel")));
        get("/api/v5/shop/area_style", (r, m) -> areaStyle());
        get("/api/v5/shop/search/placeholder", (r, m) -> placeholder());
        // Distance in the shop reply is measured from referencePoint, that is, the user's last
        // delivery address or else the city centre.
        shopRoute("", (r, shop) -> ok("shop", publicShop(shop, referencePoint(r))));
        shopRoute("/category", (r, shop) -> ok("data", byShop("categories", shop), "shop_info", publicShop(shop, referencePoint(r))));
        shopRoute("/review", (r, shop) -> listReply(byShop("reviews", shop)));
        shopRoute("/order/tip", (r, shop) -> orderTip(shop));
        get("/api/v5/shops", (r, m) -> shops(r));
        get("/api/v5/half/delivery_fee/shops", (r, m) -> halfDeliveryShops(r));
        get("/api/v5/notifications", (r, m) ->
                page(array("notifications").asList(), intParam(r.query, "page", 1), intParam(r.query, "page_size", 10)));
        get("/api/v5/launch_advertisement", (r, m) -> launchAd());
        get("/api/v5/orders", (r, m) -> orders(r));
        get("/api/v5/setting/([^/]+)", (r, m) -> setting(m.group(1)));
        get("/api/v5/invite", (r, m) -> invite(r));
        // The code comes from the url-encoded body. A missing or blank field answers code 400.
        post("/api/v5/validate/promo/code", (r, m) -> promoCode(r.form.get("promo_code")));
        get("/api/v5/advertisement/popup", (r, m) -> popup());
        orderRoute("GET", "/offline_coupon/share/text", (r, order) -> shareText(order));
        orderRoute("POST", "/offline_coupon/upload", (r, order) -> uploadCoupon(order, r.form.get("coupon_image")));
        // Both shop_id and destination ("lat,lng") are form fields; see deliveryFee for the
        // checks.
        post("/api/v5/order/delivery/fee", (r, m) -> deliveryFee(r.form.get("shop_id"), r.form.get("destination")));
        get("/api/v5/has/half/delivery_fee/chance", (r, m) -> halfDeliveryChance());
        get("/api/v5/delivery/address/last", (r, m) -> lastAddress(r));
        // The raw body is passed because the token arrives as a JSON string, not as a form field.
        post("/api/v5/user/device_token", (r, m) -> deviceToken(r.body));
        get("/maps/api/geocode/json", (r, m) -> geocode(r.query.get("latlng")));
    }

    /**
     * Patterns are compiled once and used with matches(), so each one must cover the whole path;
     * "/api/v5/shop/5/category" therefore never hits the bare shop route.
     */
    private void get(String regex, BiFunction<Request, Matcher, JsonObject> action) {
        routes.add(new Route("GET", Pattern.compile(regex), action));
    }

    private void post(String regex, BiFunction<Request, Matcher, JsonObject> action) {
        routes.add(new Route("POST", Pattern.compile(regex), action));
    }

    /** GET /api/v5/shop/{id}{suffix}: unknown shop id answers code 404. */
    private void shopRoute(String suffix, BiFunction<Request, JsonObject, JsonObject> action) {
        get("/api/v5/shop/(-?\\d{1,9})" + suffix, (r, m) -> {
            // The path allows at most nine digits and an optional minus sign, so num cannot
            // overflow an int. A ten-digit id matches no route and gets the generic HTTP 404.
            JsonObject shop = find("shops", num(m));
            return shop == null ? error(404, "shop " + m.group(1) + " not found") : action.apply(r, shop);
        });
    }

    /** /api/v5/order/{id}{suffix}: unknown order id answers code 404. */
    private void orderRoute(String method, String suffix, BiFunction<Request, JsonObject, JsonObject> action) {
        // Takes a method because the coupon upload is POST while the share text is GET; an unknown
        // id gives code 404 in an HTTP 200 reply.
        routes.add(new Route(method, Pattern.compile("/api/v5/order/(-?\\d{1,9})" + suffix), (r, m) -> {
            JsonObject order = find("orders", num(m));
            return order == null ? error(404, "order " + m.group(1) + " not found") : action.apply(r, order);
        }));
    }

    /**
     * For example, GET /api/v5/shop/99 with no such shop gives HTTP 200 with {"code":404,...},
     * while GET /api/v5/nothing gives HTTP 404. An exception thrown by an action propagates to the
     * caller.
     */
    Reply answer(Request r) {
        if (r.method.equals("GET") && r.path.startsWith("/images/")) {
            return image(r.path.substring("/images/".length()));
        }
        for (Route route : routes) {
            Matcher m = route.pattern().matcher(r.path);
            if (route.method().equals(r.method) && m.matches()) {
                return Reply.json(200, route.action().apply(r, m));
            }
        }
        return Reply.json(404, error(404, "not found"));
    }

    // ---- endpoints -------------------------------------------------------------------------

    private JsonObject orderTip(JsonObject shop) {
        // A shop without order_tip answers an empty content and show 0.
        JsonObject tip = shop.has("order_tip") ? shop.getAsJsonObject("order_tip") : new JsonObject();
        return ok("order_tip_content", str(tip, "content", ""), "show_order_tip", intOf(tip, "show"));
    }

    /** Shop list: filters area / style / s, distance from user_location (then sorted by it), paged. */
    private JsonObject shops(Request r) {
        // A missing, unparsable or non-positive area or style means no filter on it.
        int area = intParam(r.query, "area", 0);
        int style = intParam(r.query, "style", 0);
        String text = r.query.get("s");
        // The search is a case-insensitive substring match on the shop name after trimming; a
        // blank s filters nothing.
        String search = text == null ? "" : text.trim().toLowerCase(Locale.ROOT);
        double[] user = latLng(r.query.get("user_location"));
        // The distance origin is user_location when it parses; otherwise it is the reference
        // point, which may be null, in which case distance is left out.
        double[] from = user != null ? user : referencePoint(r);
        List<JsonElement> list = new ArrayList<>();
        for (JsonElement e : array("shops")) {
            JsonObject s = e.getAsJsonObject();
            if (area > 0 && intOf(s, "shop_area_id") != area) continue;
            if (style > 0 && intOf(s, "shop_style_id") != style) continue;
            if (!search.isEmpty() && !str(s, "name", "").toLowerCase(Locale.ROOT).contains(search)) continue;
            list.add(publicShop(s, from));
        }
        // Only an explicit user_location sorts by distance; otherwise shops stay in data order.
        if (user != null) {
            list.sort(Comparator.comparingDouble(e -> e.getAsJsonObject().get("distance").getAsDouble()));
        }
        return page(list, intParam(r.query, "page", 1), intParam(r.query, "page_size", 20));
    }

    private JsonObject halfDeliveryShops(Request r) {
        double[] from = referencePoint(r);
        List<JsonElement> list = new ArrayList<>();
        for (JsonElement e : array("shops")) {
            JsonObject s = e.getAsJsonObject();
            // Only shops whose half_delivery flag is true are listed, paged 20 a page by default.
            if (s.has("half_delivery") && s.get("half_delivery").getAsBoolean()) {
                list.add(publicShop(s, from));
            }
        }
        return page(list, intParam(r.query, "page", 1), intParam(r.query, "page_size", 20));
    }

    private JsonObject launchAd() {
        if (!server.data().has("launch_adv")) {
            return error(404, "no launch advertisement");
        }
        // The ad is copied first so that making the URL absolute does not rewrite the live data.
        JsonObject ad = server.data().getAsJsonObject("launch_adv").deepCopy();
        ad.addProperty("url", absolute(str(ad, "url", "")));
        return ok("launch_adv", ad);
    }

    /** Orders of the current user, newest first, 10 a page. */
    private JsonObject orders(Request r) {
        // No token means the guest user. Only a token that matches no user gives null, answered
        // with code 401.
        JsonObject user = currentUser(r);
        if (user == null) {
            return error(401, "unknown user token");
        }
        List<JsonElement> list = new ArrayList<>();
        for (JsonObject o : ordersOf(user)) {
            JsonObject copy = o.deepCopy();
            JsonObject shop = shop(intOf(o, "shop_id"));
            // The shop name is added to a copy, so the stored order is unchanged; an unknown shop
            // gives "".
            copy.addProperty("shop_name", shop == null ? "" : str(shop, "name", ""));
            list.add(copy);
        }
        // For example, 23 orders and page 3 give items 20 to 22, prev true and next false, because
        // 20 + 10 < 23 is false.
        return page(list, intParam(r.query, "page", 1), ORDER_PAGE_SIZE);
    }

    private JsonObject setting(String key) {
        JsonObject settings = server.data().getAsJsonObject("settings");
        if (settings == null || !settings.has(key)) {
            return error(404, "no setting named " + key);
        }
        // The value is sent as a string, so a number stored in settings comes out as its text.
        return ok("setting", obj("key", key, "value", settings.get(key).getAsString()));
    }

    /** Invite link of the current user (or, for the guest, of the session) and the reward counts. */
    private JsonObject invite(Request r) {
        JsonObject user = currentUser(r);
        if (user == null) {
            return error(401, "unknown user token");
        }
        boolean guest = user.has("guest") && user.get("guest").getAsBoolean();
        // A guest gets "S" plus the first eight characters of its session cookie, so each session
        // has its own code; a user with id 7 gets "U7".
        String code = guest ? "S" + r.session.substring(0, Math.min(8, r.session.length())) : "U" + intOf(user, "id");
        JsonObject rules = server.data().getAsJsonObject("invite");
        double inviterDiscount = rules.get("inviter_coupon_discount").getAsDouble();
        int invitees = 0, complete = 0;
        for (JsonElement e : array("users")) {
            JsonObject u = e.getAsJsonObject();
            // For a guest the test is always false, so both counts stay 0.
            if (!guest && u.has("invited_by") && u.get("invited_by").getAsInt() == intOf(user, "id")) {
                invitees++;
                // complete = the invitee has a finished order (status 4)
                if (ordersOf(u).stream().anyMatch(o -> intOf(o, "status") == 4)) complete++;
            }
        }
        // Amounts are two-decimal strings, and so are the counts; for example 3 complete invitees
        // at 5.0 each give a total_reward_fee of "15.00".
        return ok("invite_info", obj("invite_url", server.url() + "invite/" + code,
                "invite_short_url", server.url() + "i/" + code,
                "inviter_coupon_discount", money(inviterDiscount),
                "invitee_coupon_discount", money(rules.get("invitee_coupon_discount").getAsDouble()),
                "total_reward_fee", money(complete * inviterDiscount),
                "total_invitee_user_count", String.valueOf(invitees),
                "total_invitee_complete_user_count", String.valueOf(complete)));
    }

    private JsonObject promoCode(String code) {
        if (code == null || code.trim().isEmpty()) {
            return error(400, "invalid promo code: none given");
        }
        for (JsonElement e : array("promo_codes")) {
            JsonObject p = e.getAsJsonObject();
            // Codes match case-insensitively after trimming; the first match in data order
            // decides.
            if (str(p, "promo_code", "").equalsIgnoreCase(code.trim())) {
                // Parsed in the JVM's default time zone; a missing or unparsable expire_time gives
                // null, so that code never expires.
                Date expires = parseTime(str(p, "expire_time", ""), ORDER_TIME);
                if (expires != null && expires.before(new Date())) {
                    return error(410, "promo code " + code.trim() + " has expired");
                }
                // Expired codes answer 410, unknown ones 404, and a valid one returns a copy of
                // its whole data entry.
                return ok("data", p.deepCopy(), "message", "promo code accepted");
            }
        }
        return error(404, "invalid promo code " + code.trim());
    }

    private JsonObject popup() {
        JsonObject popup = server.data().getAsJsonObject("popup");
        if (popup == null) {
            return error(404, "no popup advertisement");
        }
        // Only http_url is made absolute; image and app_url are sent as stored.
        return ok("image", str(popup, "image", ""), "http_url", absolute(str(popup, "http_url", "")),
                "app_url", str(popup, "app_url", ""));
    }

    private JsonObject shareText(JsonObject order) {
        int orderId = intOf(order, "id");
        JsonObject shop = shop(intOf(order, "shop_id"));
        String shopName = shop == null ? "our shops" : str(shop, "name", "");
        // The total is formatted with two decimals, so 12.5 gives "$12.50".
        return ok("text", "I just ordered from " + shopName + " (order #" + orderId + ", $"
                        + money(order.get("total").getAsDouble()) + "). Order from " + shopName + " too and save!",
                "tip_text", "Share this, then upload a screenshot to get your " + shopName + " offline coupon.");
    }

    private JsonObject uploadCoupon(JsonObject order, String image) {
        if (image == null || image.isEmpty()) {
            return error(400, "coupon_image missing");
        }
        // Writes into the live order, not a copy, so later order lists include
        // offline_coupon_image.
        order.addProperty("offline_coupon_image", image);
        return ok("message", "offline coupon uploaded for order " + intOf(order, "id"));
    }

    /**
     * Delivery fee. Rules = data "delivery_fee_defaults" overridden by the shop's "delivery_fee". With
     * distance d metres (great-circle, shop to destination) and km = d / 1000:
     * fee = round2(delivery_fee_rate * (start_fee + fee_per_km * max(0, ceil(km - start_km)))),
     * i.e. start_fee covers the first start_km; each started km beyond it costs fee_per_km.
     */
    private JsonObject deliveryFee(String shopId, String destination) {
        JsonObject shop;
        try {
            // A null or blank shop_id becomes parseInt(""), which throws and answers code 400.
            shop = shop(Integer.parseInt(shopId == null ? "" : shopId.trim()));
        } catch (NumberFormatException e) {
            return error(400, "bad shop_id: " + shopId);
        }
        if (shop == null) {
            return error(404, "shop " + shopId + " not found");
        }
        double[] to = latLng(destination);
        if (to == null) {
            return error(400, "cannot parse destination '" + destination + "', expected lat,lng");
        }
        double[] from = latLng(str(shop, "location", ""));
        if (from == null) {
            return error(500, "shop " + shopId + " has no location");
        }
        // Copied so that a shop's overrides do not change the shared defaults; below, each key the
        // shop sets replaces the default one.
        JsonObject rules = server.data().getAsJsonObject("delivery_fee_defaults").deepCopy();
        if (shop.has("delivery_fee")) {
            for (Map.Entry<String, JsonElement> e : shop.getAsJsonObject("delivery_fee").entrySet()) {
                rules.add(e.getKey(), e.getValue());
            }
        }
        double rate = rules.get("delivery_fee_rate").getAsDouble();
        double perKm = rules.get("fee_per_km").getAsDouble();
        double startKm = rules.get("start_km").getAsDouble();
        double startFee = rules.get("start_fee").getAsDouble();
        // The fee uses the distance rounded to whole metres, the same number that is sent back.
        int metres = (int) Math.round(km(from, to) * 1000);
        // For example, 3450 m with start_km 3 gives ceil(0.45) = 1 extra km; with start_fee 5,
        // fee_per_km 2 and rate 1 the fee is 7.00. At 2000 m, ceil(-1) is clamped to 0, so the fee
        // is start_fee alone.
        double extraKm = Math.max(0, Math.ceil(metres / 1000.0 - startKm));
        return ok("distance", metres, "delivery_fee", obj("delivery_fee_rate", rate, "fee_per_km", perKm,
                "fee", round2(rate * (startFee + perKm * extraKm)), "start_km", startKm, "start_fee", startFee));
    }

    /**
     * The half-delivery window: the last half-delivery order was made half_delivery.last_order_seconds_before_start
     * seconds before the server started; the window lasts half_delivery.count_down_seconds from it.
     */
    private JsonObject halfDeliveryChance() {
        JsonObject hd = server.data().getAsJsonObject("half_delivery");
        long before = hd.get("last_order_seconds_before_start").getAsLong();
        long window = hd.get("count_down_seconds").getAsLong();
        // The last order time is fixed relative to startup, so the window is too. For example,
        // with before 60 and window 300, the chance exists for the first 240 s after start and
        // then answers code 1 for as long as the server runs.
        long last = server.startMillis() - before * 1000;
        long now = System.currentTimeMillis();
        if (now - last >= window * 1000) {
            return error(1, "no half delivery fee chance now");
        }
        // count_down_seconds is the whole window length, not the time left; the time left follows
        // from the two timestamps.
        return ok("last_order_create_time", format(last, SERVER_TIME), "current_server_time", format(now, SERVER_TIME),
                "count_down_seconds", String.valueOf(window));
    }

    private JsonObject lastAddress(Request r) {
        JsonObject user = currentUser(r);
        if (user == null) {
            return error(401, "unknown user token");
        }
        // Orders are newest first, so this is the latest order that has an address; its
        // delivery_time is sent with it.
        for (JsonObject o : ordersOf(user)) {
            if (o.has("address")) {
                JsonObject a = o.getAsJsonObject("address");
                return ok("location", str(a, "location", ""), "unit_no", str(a, "unit_no", ""),
                        "location_text", str(a, "location_text", ""), "last_order_delivery_time", str(o, "delivery_time", ""));
            }
        }
        return error(404, "no previous delivery address");
    }

    /** "Search <the first open hot-sale shop by seq> and <n> more". */
    private JsonObject placeholder() {
        List<JsonObject> shops = new ArrayList<>();
        for (JsonElement e : array("shops")) shops.add(e.getAsJsonObject());
        if (shops.isEmpty()) {
            return error(404, "no shops");
        }
        // Shops that are both open (business 1) and hot_sale 1 come first, and seq orders within
        // each group. If none qualify, the lowest seq of all shops is named. With 5 shops the
        // reply reads "Search <name> and 4 more".
        shops.sort(Comparator.comparingInt((JsonObject s) -> intOf(s, "business") == 1 && intOf(s, "hot_sale") == 1 ? 0 : 1)
                .thenComparingInt(s -> intOf(s, "seq")));
        return ok("placeholder", "Search " + str(shops.get(0), "name", "") + " and " + (shops.size() - 1) + " more");
    }

    private JsonObject areaStyle() {
        return ok("area_list", array("areas").deepCopy(), "style_list", array("styles").deepCopy());
    }

    /** Body is a JSON string, e.g. "abc123" with the quotes. */
    private JsonObject deviceToken(String body) {
        String token = null;
        String b = body.trim();
        // Only a quoted body is tried; a bare abc, an empty body or a body of only spaces between
        // the quotes answers code 400.
        if (b.length() >= 2 && b.startsWith("\"") && b.endsWith("\"")) {
            try {
                // JSON escapes in the string are undone and the result is trimmed before the
                // emptiness check.
                token = JsonParser.parseString(b).getAsString().trim();
            } catch (JsonParseException | IllegalStateException | UnsupportedOperationException ignored) {
                // not a JSON string
            }
        }
        if (token == null || token.isEmpty()) {
            return error(400, "device token missing: body must be a JSON string");
        }
        server.addDeviceToken(token);
        return ok("message", "device token saved");
    }

    /** Google geocoding shape: the nearest named place within 50 km. */
    private JsonObject geocode(String latlng) {
        JsonObject out = new JsonObject();
        JsonArray results = new JsonArray();
        out.add("results", results);
        double[] at = latLng(latlng);
        if (at == null) {
            out.addProperty("status", "INVALID_REQUEST");
            out.addProperty("error_message", "Invalid request. Invalid 'latlng' parameter.");
            return out;
        }
        JsonObject best = null;
        // Starting at the radius means only places within 50 km qualify; since the test is <=, a
        // later place at the same distance replaces an earlier one.
        double bestKm = GEOCODE_RADIUS_KM;
        for (JsonElement e : array("places")) {
            JsonObject p = e.getAsJsonObject();
            double d = km(at, new double[]{p.get("lat").getAsDouble(), p.get("lng").getAsDouble()});
            if (d <= bestKm) {
                bestKm = d;
                best = p;
            }
        }
        if (best == null) {
            out.addProperty("status", "ZERO_RESULTS");
            return out;
        }
        // formatted_address falls back to the place's name when it has no address; lat and lng are
        // sent as stored.
        results.add(obj("formatted_address", str(best, "address", str(best, "name", "")), "name", str(best, "name", ""),
                "geometry", obj("location", obj("lat", best.get("lat"), "lng", best.get("lng")))));
        out.addProperty("status", "OK");
        return out;
    }

    private Reply image(String name) {
        File file = new File(server.imageDir(), name);
        // The pattern allows no "/" or "\" and no leading ".", so the name always points at a file
        // directly inside the image directory. The type is image/png whatever the file holds.
        if (!name.matches("[A-Za-z0-9_-][A-Za-z0-9_.-]*") || !file.isFile()) {
            return Reply.json(404, error(404, "no image " + name));
        }
        try {
            return new Reply(200, "image/png", Files.readAllBytes(file.toPath()));
        } catch (IOException e) {
            return Reply.json(500, error(500, "cannot read image " + name));
        }
    }

    // ---- data lookups ----------------------------------------------------------------------

    private JsonArray array(String key) {
        // A missing section gives a fresh empty array that is not stored, so loops see nothing,
        // and adding to it would be lost.
        JsonArray a = server.data().getAsJsonArray(key);
        return a == null ? new JsonArray() : a;
    }

    private JsonObject find(String key, int id) {
        for (JsonElement e : array(key)) {
            // The first item with the id wins. An item without id counts as id 0, so find(key, 0)
            // can return it.
            if (intOf(e.getAsJsonObject(), "id") == id) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject shop(int id) {
        return find("shops", id);
    }

    /** Copies of the items of the list under key that belong to the shop. */
    private JsonArray byShop(String key, JsonObject shop) {
        JsonArray list = new JsonArray();
        for (JsonElement e : array(key)) {
            if (intOf(e.getAsJsonObject(), "shop_id") == intOf(shop, "id")) list.add(e.deepCopy());
        }
        return list;
    }

    /** The user whose token is the User-Token header; the guest without one; null for an unknown token. */
    private JsonObject currentUser(Request r) {
        String token = r.headers.get("user-token");
        for (JsonElement e : array("users")) {
            JsonObject u = e.getAsJsonObject();
            boolean guest = u.has("guest") && u.get("guest").getAsBoolean();
            // A blank or missing token picks the first user flagged guest. Otherwise the trimmed
            // token must equal a user's token exactly; a user without a token has null there and
            // never matches.
            if (token == null || token.trim().isEmpty() ? guest : token.trim().equals(str(u, "token", null))) {
                return u;
            }
        }
        return null;
    }

    /** The user's orders, newest first. */
    private List<JsonObject> ordersOf(JsonObject user) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array("orders")) {
            if (intOf(e.getAsJsonObject(), "user_id") == intOf(user, "id")) list.add(e.getAsJsonObject());
        }
        // Sorting the create_time text descending is newest first because "yyyy-MM-dd HH:mm:ss"
        // orders the same as text and as time; orders without it ("") come last.
        list.sort(Comparator.comparing((JsonObject o) -> str(o, "create_time", "")).reversed());
        return list;
    }

    /** Where distances are measured from: the current user's last delivery address, else the city centre. */
    private double[] referencePoint(Request r) {
        JsonObject user = currentUser(r);
        if (user != null) {
            for (JsonObject o : ordersOf(user)) {
                // Orders whose address location does not parse are skipped, and the next older one
                // is tried.
                double[] p = o.has("address") ? latLng(str(o.getAsJsonObject("address"), "location", "")) : null;
                if (p != null) return p;
            }
        }
        JsonObject city = server.data().getAsJsonObject("city");
        // With no usable address and no parsable city centre this gives null, and distances are
        // then left out.
        return city == null ? null : latLng(str(city, "center", ""));
    }

    /** A copy of the shop without the server's own keys, with distance (km, 2 decimals) from the point. */
    private JsonObject publicShop(JsonObject shop, double[] from) {
        JsonObject copy = new JsonObject();
        for (Map.Entry<String, JsonElement> e : shop.entrySet()) {
            if (!SHOP_PRIVATE.contains(e.getKey())) copy.add(e.getKey(), e.getValue().deepCopy());
        }
        double[] at = latLng(str(shop, "location", ""));
        if (from != null && at != null) {
            // Distance is in km rounded to two decimals, and is present only when both points are
            // known.
            copy.addProperty("distance", round2(km(from, at)));
        }
        return copy;
    }

    // ---- helpers ---------------------------------------------------------------------------

    /** An object of the given key, value pairs (values: JsonElement, Number, Boolean or String). */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            // Keys and values must alternate; each key must be a String, and a value of any type
            // other than those listed fails the String cast.
            String k = (String) kv[i];
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else o.addProperty(k, (String) v);
        }
        return o;
    }

    /** A success reply {code:0, ...pairs}. */
    static JsonObject ok(Object... kv) {
        // code is set first, so a pair also named code would replace the 0.
        JsonObject o = obj("code", 0);
        obj(kv).entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
        return o;
    }

    static JsonObject error(int code, String message) {
        return obj("code", code, "message", message);
    }

    private static JsonObject listReply(JsonArray list) {
        // count is the whole list size; the list is not paged.
        return ok("data", list.deepCopy(), "count", list.size());
    }

    /** One page (from 1) of the list, with count (all items), prev and next. */
    private static JsonObject page(List<JsonElement> all, int page, int size) {
        page = Math.max(1, page);
        // A page below 1 becomes 1, and a size of 0 or less becomes 20. The offset is a long so
        // that a huge page number cannot overflow; past the end, data is empty and next is false.
        size = size <= 0 ? 20 : size;
        long from = (long) (page - 1) * size;
        JsonArray data = new JsonArray();
        for (long i = from; i < Math.min(all.size(), from + size); i++) {
            data.add(all.get((int) i).deepCopy());
        }
        return ok("data", data, "count", all.size(), "prev", page > 1, "next", from + size < all.size());
    }

    private static int num(Matcher m) {
        return Integer.parseInt(m.group(1));
    }

    private static int intOf(JsonObject o, String key) {
        JsonElement e = o.get(key);
        // A missing or null key reads as 0, so absent ids, statuses and shop ids all compare as 0.
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    private static String str(JsonObject o, String key, String fallback) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? fallback : e.getAsString();
    }

    private static int intParam(Map<String, String> params, String key, int fallback) {
        try {
            // A missing key gives a NullPointerException and bad text a NumberFormatException;
            // both are RuntimeExceptions, so either gives the fallback.
            return Integer.parseInt(params.get(key).trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    static Map<String, String> decodeForm(String s) {
        Map<String, String> map = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return map;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                // URLDecoder turns "+" into a space; a later duplicate key replaces the earlier
                // one, and a pair without "=" maps to "".
                map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                // A bad % escape keeps the pair undecoded instead of failing the whole request.
                map.put(k, v);
            }
        }
        return map;
    }

    /** "lat,lng" to {lat, lng}, or null when it does not parse or is out of range. */
    static double[] latLng(String s) {
        if (s == null) return null;
        String[] parts = s.split(",");
        // Exactly two comma-separated parts are needed, so "1,2,3" gives null.
        if (parts.length != 2) return null;
        try {
            double lat = Double.parseDouble(parts[0].trim()), lng = Double.parseDouble(parts[1].trim());
            // parseDouble accepts "NaN" and "Infinity"; NaN is rejected here, and infinity fails
            // the range test.
            if (Double.isNaN(lat) || Double.isNaN(lng) || Math.abs(lat) > 90 || Math.abs(lng) > 180) return null;
            return new double[]{lat, lng};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Great-circle distance in km (haversine). */
    static double km(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]), dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
        // Clamping to 1 stops rounding from pushing the asin argument past 1, which would give
        // NaN. One degree of latitude apart gives about 111.2 km.
        return 2 * EARTH_RADIUS_KM * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    private static double round2(double v) {
        // For example, 3.14159 gives 3.14.
        return Math.round(v * 100) / 100.0;
    }

    private static String money(double v) {
        // Locale.ROOT keeps "." as the decimal separator whatever the JVM locale.
        return String.format(Locale.ROOT, "%.2f", v);
    }

    /** Resolves a data URL starting with "/" against this server's URL. */
    private String absolute(String url) {
        return url.startsWith("/") ? server.url() + url.substring(1) : url;
    }

    private static String format(long millis, String pattern) {
        // Formats in the JVM's default time zone.
        return new SimpleDateFormat(pattern, Locale.ROOT).format(new Date(millis));
    }

    private static Date parseTime(String s, String pattern) {
        try {
            // Parsing is lenient by default and reads from the start of the text; empty or
            // unmatched text gives null.
            return new SimpleDateFormat(pattern, Locale.ROOT).parse(s);
        } catch (ParseException e) {
            return null;
        }
    }
}
