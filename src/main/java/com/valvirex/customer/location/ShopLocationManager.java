/*
 * Holds the app's current coordinate and the location helpers around it. The lazily created
 * singleton starts a Baidu provider on construction, and the provider's callback stores the first
 * fix as the manual location. getCurrentLocation returns that stored fix, or else the system's
 * last known GPS or network position. geocode reverse-geocodes a coordinate over HTTP on the io
 * scheduler and saves the first result in preferences, and fetchDistance asks the API service for
 * a shop's delivery fee. Two static helpers keep a bracketed text list of visited addresses in
 * preferences.
 */
package com.valvirex.customer.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.Gson;
import com.valvirex.customer.App;
import com.valvirex.customer.util.ApiConstants;
import com.valvirex.customer.util.Logger;
import com.valvirex.customer.util.PreferenceUtils;
import com.valvirex.customer.location.coordinate.LatLng;
import com.valvirex.customer.net.ApiClient;
import com.valvirex.customer.net.entity.location.Distance;
import com.valvirex.customer.net.entity.location.GeoPosition;
import com.valvirex.customer.net.entity.location.GeocodeResponse;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 地址管理类。
 */
public class ShopLocationManager {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built manager to
     * other threads.
     */
    private static volatile ShopLocationManager instance;

    private LocationProvider locationProvider;
    private LocationCallback locationCallback;

    public interface LocationCallback {
        void onLocation(LatLng coordinate);
    }

    /**
     * Set to true whenever a coordinate is stored, whether by the provider callback or a direct
     * call, and never cleared. After that, getCurrentLocation no longer asks the system for a
     * position.
     */
    private boolean hasManualLocation = false;
    private double longitude;
    private double latitude;


    private ShopLocationManager() {
        // Turns the provider's fix into strings and back through setManualLocation, so automatic
        // and user-chosen coordinates share the same state.
        locationCallback = new ShopLocationManager.LocationCallback() {
            @Override
            public void onLocation(LatLng coordinate) {
                setManualLocation(String.valueOf(coordinate.longitude), String.valueOf(coordinate.latitude));
            }
        };

        locationProvider = new BaiduLocationProvider();

        // Locating begins as soon as the singleton is first requested.
        locationProvider.start(locationCallback);
    }

    public static ShopLocationManager getInstance() {
        if (instance == null) {
            synchronized (ShopLocationManager.class) {
                if (instance == null) {
                    instance = new ShopLocationManager();
                }
            }
        }
        return instance;
    }

    private String fetchJson(String address) {
        Logger.getInstance().debug("getJsonStringFromUrl(),url = " + address);
        // Starts empty, so any failure yields an empty string that geocode's filter drops.
        byte[] result = new byte[]{};
        HttpURLConnection conn = null;
        try {
            URL url = new URL(address);
            conn = (HttpURLConnection) url.openConnection();
            // Only the read timeout is set, to 5 seconds, and the connect timeout keeps its
            // default.
            conn.setReadTimeout(5 * 1000);
            conn.setRequestMethod("GET");
            InputStream inputStream = conn.getInputStream();
            result = readStream(inputStream);// InputStream 转为 byte[]
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Also closes the stream when reading failed.
            if (conn != null) {
                conn.disconnect();
            }
        }

        // Decoded with the platform default charset.
        return new String(result);
    }

    /**
     * Returns null when nothing was ever cached, and otherwise a list that may be empty. Each
     * entry reads "[position;detail;lat,lng]" followed by a newline, as cacheLocation writes it.
     * For example "[Shop;Gate 2;31.2,121.5]\n" gives position Shop, detail Gate 2, latitude 31.2
     * and longitude 121.5.
     */
    public static ArrayList<GeoPosition> loadCachedLocations(Context context) {
        ArrayList<GeoPosition> cachedLocations=null;
        String cache = PreferenceUtils.getString(context.getApplicationContext(), PreferenceUtils.KEY_LOCATION_HISTORY);
        Logger.getInstance().debug(cache);
        if(cache!=null) {
            cachedLocations=new ArrayList<>();

            Pattern pt = Pattern.compile(".*?\\[(.*);(.*);(.*),(.*)\\]\n");
            Matcher m = pt.matcher(cache);

            while (m.find()) {
                GeoPosition location = new GeoPosition();
                location.setPosition(m.group(1));
                location.setDetailPosition(m.group(2));
                // Text that is not a number throws NumberFormatException out of this method.
                location.setLatitude(Double.valueOf(m.group(3)));
                location.setLongitude(Double.valueOf(m.group(4)));

                cachedLocations.add(location);
            }
        }

        return cachedLocations;
    }

    public static void cacheLocation(String position, String detailPosition, Pair<Double, Double> location, Context context) {
        Logger.getInstance().debug("[" + position + ";" + detailPosition + ";" + String.valueOf(location.first) + "," + String.valueOf(location.second) + "]\n");
        // The pair's first value lands in the slot that loadCachedLocations reads as latitude, and
        // the second in the longitude slot. A null or "null" detail is written as empty.
        String address = "[" + position + ";" + ("null".equals(detailPosition) || detailPosition == null ? "" : detailPosition) + ";" + String.valueOf(location.first) + "," + String.valueOf(location.second) + "]\n";

        String cache = PreferenceUtils.getString(context.getApplicationContext(), PreferenceUtils.KEY_LOCATION_HISTORY);

        Logger.getInstance().debug(address + "\n" + cache);

        if (cache == null) cache = "";

        // An entry already present, by substring match, is not added again. New entries go at the
        // end.
        if (!cache.contains(address)) {
            cache = cache + address;
            PreferenceUtils.put(context.getApplicationContext(), PreferenceUtils.KEY_LOCATION_HISTORY, cache);

            Logger.getInstance().debug("保存地址成功");
        }
    }

    private byte[] readStream(InputStream inStream) throws Exception {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = -1;
        // Copies in 1 KB chunks until the end of the stream, then closes the input.
        while ((len = inStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        inStream.close();
        return outStream.toByteArray();
    }

    public Observable<GeocodeResponse> geocode(double latitude, double longitude) {
        // Saves the requested coordinate as "lat,lng" when geocode is called, before anything is
        // fetched, so it is kept even if the lookup fails.
        PreferenceUtils.put(App.getInstance(), "location_num", latitude + "," + longitude);

        // The URL is built now, with latitude in %1$s and longitude in %2$s; for example 31.2 and
        // 121.5 give latlng=31.2,121.5. The request runs only on subscription. observeOn moves the
        // fetch and parsing onto an io thread, and results are delivered on that thread, not the
        // main one.
        return Observable.just(String.format(ApiConstants.getGeocodeHost() + "/maps/api/geocode/json?key=YOUR_GOOGLE_MAPS_API_KEY&language=zh-CN&sensor=true&latlng=%1$s,%2$s", latitude, longitude))
                .observeOn(Schedulers.io())
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String addr) {
                        return fetchJson(addr);
                    }
                })
                .filter(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String jsonString) {
                        // Empty bodies, including the empty string fetchJson returns on failure,
                        // end the stream without emitting.
                        return !TextUtils.isEmpty(jsonString.trim());
                    }
                })
                .map(new Func1<String, GeocodeResponse>() {
                    @Override
                    public GeocodeResponse call(String jsonString) {
                        Logger.getInstance().debug(jsonString);
                        return new Gson().fromJson(jsonString, GeocodeResponse.class);
                    }
                })
                .filter(new Func1<GeocodeResponse, Boolean>() {
                    @Override
                    public Boolean call(GeocodeResponse geocodeResponse) {
                        // Any status other than OK also completes the stream without emitting.
                        return geocodeResponse != null && "OK".equalsIgnoreCase(geocodeResponse.getStatus());
                    }
                })
                .map(new Func1<GeocodeResponse, GeocodeResponse>() {
                    @Override
                    public GeocodeResponse call(GeocodeResponse response) {
                        // Only the first result is saved, under the same key MapFragment uses for
                        // its argument. The whole response is passed on unchanged.
                        GeocodeResponse.GeocodeResult result = response.getResults().get(0);
                        Logger.getInstance().debug(result.getFormatted_address());
                        PreferenceUtils.put(App.getInstance(), "location_get_from_google", result);
                        return response;
                    }
                });
    }

    /**
     * The request runs on an io thread and the result arrives on the main thread, ready for UI
     * updates.
     */
    public Observable<Distance> fetchDistance(int shopId, String location) {
        return ApiClient.getInstance().getApiService().getDeliveryFee(shopId, location)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * @param longitude 经度
     * @param latitude  纬度
     */
    public void setManualLocation(String longitude, String latitude) {
        // Both values are parsed before the flag is set, so text that fails to parse throws and
        // leaves hasManualLocation as it was.
        this.longitude = Double.parseDouble(longitude);
        this.latitude = Double.parseDouble(latitude);
        this.hasManualLocation = true;
    }

    /**
     * 获取当前地址
     *
     * @return 当前坐标，获取失败时为 null
     */
    public LatLng getCurrentLocation() {
        LatLng coordinate = null;
        if (hasManualLocation) {
            coordinate = new LatLng();
            coordinate.latitude = latitude;
            coordinate.longitude = longitude;
        } else {
            // Any exception, such as a missing location permission, is swallowed and null is
            // returned.
            try {
                // Without a stored fix, the system's cached GPS position is tried first and then
                // the network one. Neither call asks for a new fix.
                LocationManager locationManager = (LocationManager) App.getInstance().getSystemService(Context.LOCATION_SERVICE);
                Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (location == null) {
                    location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }
                if (location != null) {
                    coordinate = new LatLng();
                    coordinate.latitude = location.getLatitude();
                    coordinate.longitude = location.getLongitude();
                }
            } catch (Exception e) {

            }
        }

        return coordinate;
    }

    public void startLocating() {
        // Starts the provider again only once it has stopped, which the Baidu provider does after
        // it delivers a valid fix.
        if (locationProvider != null && locationCallback != null && !locationProvider.isStarted()) {
            locationProvider.start(locationCallback);
        }
    }
}
