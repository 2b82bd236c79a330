/*
 * Wraps the Baidu location SDK client behind LocationProvider to get one device fix per start. The
 * constructor builds the client on the application context and registers the inner receiver.
 * start() launches the client and keeps the callback. Each delivered BDLocation goes through
 * isValidLocation, and the first accepted fix becomes a LatLng, is passed to the callback, and
 * stops the client. Every non-null fix, accepted or not, is also written to the log, with fields
 * chosen by its location type.
 */
package com.valvirex.customer.location;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.Poi;
import com.valvirex.customer.App;
import com.valvirex.customer.util.Logger;
import com.valvirex.customer.location.coordinate.LatLng;

import java.util.List;

public class BaiduLocationProvider implements LocationProvider {
    /**
     * Null until start() assigns it, and the receiver skips the callback while it is null.
     */
    private ShopLocationManager.LocationCallback callback;

    public LocationClient locationClient = null;

    /**
     * Registered once in the constructor, so the same listener serves every later start().
     */
    public BDLocationListener locationListener = new LocationReceiver();

    public BaiduLocationProvider() {
        locationClient = new LocationClient(App.getInstance());
        locationClient.registerLocationListener(locationListener);
    }

    /**
     * Accepts only the GPS, offline, network and cache fix types. Null and every other type code,
     * including the error types logged by the receiver, count as invalid.
     */
    private boolean isValidLocation(BDLocation location) {
        if (location == null) {
            return false;
        }
        int errorCode = location.getLocType();
        switch (errorCode) {
            case BDLocation.TypeGpsLocation:
            case BDLocation.TypeOffLineLocation:
            case BDLocation.TypeNetWorkLocation:
            case BDLocation.TypeCacheLocation:
                return true;
            default:
                return false;
        }
    }

    /**
     * The client is started before the callback is stored, and a later start() replaces the
     * earlier callback.
     */
    @Override
    public void start(ShopLocationManager.LocationCallback locationCallback) {
        if (locationClient != null) {
            locationClient.start();
        }
        callback = locationCallback;
    }

    /**
     * Reports the SDK client's own started state, which turns false once the receiver stops the
     * client after a valid fix. ShopLocationManager.startLocating uses this to decide whether to
     * start again.
     */
    @Override
    public boolean isStarted() {
        if (locationClient == null) {
            return false;
        } else {
            return locationClient.isStarted();
        }
    }

    /**
     * An inner class, so it can reach the enclosing provider's callback and client.
     */
    public class LocationReceiver implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null) {
                return;
            }
            if (isValidLocation(location)) {
                LatLng coordinate = new LatLng();
                coordinate.longitude = location.getLongitude();
                coordinate.latitude = location.getLatitude();

                if(callback != null) {
                    callback.onLocation(coordinate);
                }
                // Stopping after the first valid fix makes each start a one-shot request. Invalid
                // fixes leave the client running so it keeps trying.
                locationClient.stop();
            }

            // The log text is built for every non-null fix, valid or not. The describe line
            // depends on the type, and types not listed below get no describe line.
            StringBuffer sb = new StringBuffer(256);
            sb.append("time : ");
            sb.append(location.getTime());
            sb.append("\nerror code : ");
            // 定位类型
            sb.append(location.getLocType());
            sb.append("\nlatitude : ");
            // 纬度
            sb.append(location.getLatitude());
            sb.append("\nlontitude : ");
            // 经度
            sb.append(location.getLongitude());
            sb.append("\nradius : ");
            // 半径 ,精度范围
            sb.append(location.getRadius());
            if (location.getLocType() == BDLocation.TypeGpsLocation) {
                sb.append("\nspeed : ");
                // 速度
                sb.append(location.getSpeed());
                sb.append("\nsatellite : ");
                // 卫星数
                sb.append(location.getSatelliteNumber());
                sb.append("\nheight : ");
                // 高度
                sb.append(location.getAltitude());
                sb.append("\ndirection : ");
                // 方向
                sb.append(location.getDirection());
                sb.append("\naddr : ");
                // 地址信息，详细信息
                sb.append(location.getAddrStr());
                sb.append("\ndescribe : ");
                sb.append("gps定位成功");

            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {

                sb.append("\naddr : ");
                sb.append(location.getAddrStr()); // 地址，详细信息
                sb.append("\noperationers : ");
                // 运营商信息
                sb.append(location.getOperators());
                sb.append("\ndescribe : ");
                sb.append("网络定位成功");

            } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {

                sb.append("\ndescribe : ");
                sb.append("离线定位成功，离线定位结果也是有效的");

            } else if (location.getLocType() == BDLocation.TypeServerError) {
                sb.append("\ndescribe : ");
                sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");

            } else if (location.getLocType() == BDLocation.TypeNetWorkException) {

                sb.append("\ndescribe : ");
                sb.append("网络不同导致定位失败，请检查网络是否通畅");

            } else if (location.getLocType() == BDLocation.TypeCriteriaException) {

                sb.append("\ndescribe : ");
                sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");

            }

            sb.append("\nlocationdescribe : ");
            sb.append(location.getLocationDescribe());// 位置语义化信息
            List<Poi> list = location.getPoiList();// POI数据
            // A null POI list is skipped, while an empty one still logs a size of 0.
            if (list != null) {
                sb.append("\npoilist size = : ");
                sb.append(list.size());
                for (Poi p : list) {
                    sb.append("\npoi= : ");
                    sb.append(p.getId() + " " + p.getName() + " " + p.getRank());
                }
            }
            Logger.getInstance().info(sb.toString());
        }
    }
}
