/*
 * Gives a web page a one-time device location, optionally with an address looked up from it.
 * execute stores the application context in a static field, reads the enableHighAccuracy and
 * address flags from the JSON arguments, and runs a WingLocationTask directly on the calling
 * thread. The task asks the location manager for a single update that matches criteria built from
 * the accuracy flag, with a WingLocationListener as receiver. When a fix arrives, the listener
 * builds a coords object, adds an address from the geocoder if asked, sends it as a success and
 * removes itself. A disabled provider or a failed request is reported as an error.
 */
package com.alibaba.wireless.windvane.forwing.jsapi;

import android.annotation.TargetApi;
import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.windvane.AliWvApiPlugin;
import com.alibaba.wireless.windvane.AliWvJSNativeResult;
import com.alibaba.wireless.windvane.AliWvJsInterface;
import com.alibaba.wireless.windvane.core.AliWvContext;
import com.alibaba.wireless.windvane.util.AliWvLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 地理位置信息JS接口
 */
public class LocationHandler extends AliWvApiPlugin implements AliWvJsInterface {
    private static final String TAG = "AliWVLocation";
    /**
     * Static so the nested static task and listener, which hold no reference to an outer instance,
     * can reach the application context; set on each execute call before the task runs.
     */
    private static Context mContext = null;


    /**
     * 获取地理位置信息
     *
     * @param action   接口名称
     * @param varArgs  参数
     * @param callback 回调
     * @return 返回值无定义
     * success -> data{coords{longitude:"",latitude:"",altitude:"",accuracy:"",heading:"",speed:""},address{country:"",province:"",city:"",cityCode:"",area:"",road:"",addressLine:""}}
     * @see WVCallBackContext#success(String) 回调成功
     * @see WVCallBackContext#error(String)   回调失败
     */
    @Override
    public boolean execute(String action, String varArgs, WVCallBackContext callback) {
        mContext = AppUtil.getApplication();
        // Both flags default to true when no arguments are given.
        boolean enableHighAccuracy = true;
        boolean enableAddress = true;
        // Null, empty input and the literal string "null" all count as no arguments and keep both
        // defaults.
        if (!(varArgs == null || TextUtils.isEmpty(varArgs) || "null".equalsIgnoreCase(varArgs))) {

            JSONObject param = JSON.parseObject(varArgs);

            if (param != null) {
                // Once a JSON object is given, a missing key reads as false, so {} turns both
                // options off and {"address":true} keeps the address but drops fine accuracy.
                enableHighAccuracy = param.getBooleanValue("enableHighAccuracy");
                enableAddress = param.getBooleanValue("address");
            }
        }

        // run() is called directly, not on a new thread, so the request is made on the caller's
        // thread and execute returns true before any location arrives.
        new WingLocationTask(callback, enableHighAccuracy, enableAddress).run();
        return true;
    }

    @Override
    public AliWvJSNativeResult handler(AliWvContext context, String... varArgs) {
        return null;
    }

    /**
     * WingLocation 任务类
     */
    private static class WingLocationTask implements Runnable {
        private WVCallBackContext wvCallBackContext;
        private final boolean enableHighAccuracy;
        private final boolean enableAddress;

        public WingLocationTask(WVCallBackContext callback, boolean enableHighAccuracy, boolean enableAddress) {
            wvCallBackContext = callback;
            this.enableHighAccuracy = enableHighAccuracy;
            this.enableAddress = enableAddress;
        }

        /**
         * Fine accuracy is requested only when enableHighAccuracy is set, otherwise accuracy stays
         * unconstrained; altitude and bearing are required, cost is not allowed and high power is,
         * and together these limit which providers can match.
         */
        private Criteria getCriteria() {
            Criteria criteria = new Criteria();
            if (enableHighAccuracy) {
                criteria.setAccuracy(Criteria.ACCURACY_FINE);
            }
            criteria.setAltitudeRequired(true);
            criteria.setBearingRequired(true);
            criteria.setSpeedRequired(false);
            criteria.setCostAllowed(false);
            criteria.setPowerRequirement(Criteria.POWER_HIGH);
            return criteria;
        }

        @Override
        @TargetApi(9)
        public void run() {

            LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);

            Criteria criteria = getCriteria();

            try {
                // A null Looper makes the listener run on the calling thread's looper, which must
                // exist. Any failure, such as missing permission, is logged and reported to the JS
                // callback as an error.
                locationManager.requestSingleUpdate(criteria, new WingLocationListener(locationManager, wvCallBackContext, enableAddress), null);
                if (Global.isDebug()) {
                    AliWvLog.i(TAG, "LocationManager.requestSingleUpdate with criteria:" + JSON.toJSONString(criteria));
                }
            } catch (Exception e) {
                AliWvLog.e(TAG, "LocationManager.requestSingleUpdate error: " + e.getMessage());
                wvCallBackContext.error(new AliWvJSNativeResult().toString());
            }

        }
    }

    /**
     * WingLocation回调
     */
    private static class WingLocationListener implements LocationListener {
        /**
         * Kept so the listener can unregister itself after the first fix.
         */
        private final LocationManager locationManager;
        private WVCallBackContext wvCallBackContext;
        private final boolean enableAddress;

        public WingLocationListener(LocationManager locationManager, WVCallBackContext callback, boolean enableAddress) {
            this.locationManager = locationManager;
            wvCallBackContext = callback;
            this.enableAddress = enableAddress;
        }

        @Override
        public void onLocationChanged(Location location) {
            if (Global.isDebug()) {
                AliWvLog.i(TAG, " onLocationChanged. ");
            }
            wrapResult(location);
            locationManager.removeUpdates(this);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            if (Global.isDebug()) {
                AliWvLog.i(TAG, " onStatusChanged. provider: " + provider + ";status: " + status);
            }
        }

        @Override
        public void onProviderEnabled(String provider) {
            if (Global.isDebug()) {
                AliWvLog.i(TAG, " onProviderEnabled. provider: " + provider);
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            // If the provider is switched off, the page receives an error callback.
            AliWvJSNativeResult result = new AliWvJSNativeResult();
            HashMap<String, Object> pMap = new HashMap<String, Object>();

            result.setSuccess(true);
            pMap.put("error", "error");
            wvCallBackContext.error(result.toString());
        }

        private void wrapResult(Location location) {
            AliWvJSNativeResult result = new AliWvJSNativeResult();
            HashMap<String, Object> pMap = new HashMap<String, Object>();

            result.setSuccess(true);
            // A null fix is reported as an error rather than a success with empty coords.
            if (location == null) {
                AliWvLog.w(TAG, "getLocation: location is null");
                pMap.put("error", "error");
                wvCallBackContext.error(result.toString());
                return;
            }
            JSONObject json = new JSONObject();
            JSONObject coords = new JSONObject();
            json.put("coords", coords);

            // Example: a fix at latitude 10.0, longitude 20.0 yields data {coords:{longitude:20.0,
            // latitude:10.0, altitude, accuracy, heading, speed}}, plus address when asked.
            double longitude = location.getLongitude();
            double latitude = location.getLatitude();
            coords.put("longitude", longitude);
            coords.put("latitude", latitude);
            coords.put("altitude", location.getAltitude());
            coords.put("accuracy", location.getAccuracy());
            // heading is the bearing in degrees and speed is in metres per second, as the platform
            // reports them; a fix that lacks either gives 0.
            coords.put("heading", location.getBearing());
            coords.put("speed", location.getSpeed());
            if (Global.isDebug()) {
                AliWvLog.i(TAG, " getLocation success. latitude: " + latitude + "; longitude: " + longitude);
            }

            // When an address is asked for, the key is always present and holds an empty map if
            // the lookup fails, so a page can tell "no address found" from "address not asked
            // for".
            if (enableAddress) {
                Address address = getAddress(latitude, longitude);
                Map addr = new HashMap();
                json.put("address", addr);
                if (address != null) {
                    addr.put("country", address.getCountryName());
                    addr.put("province", address.getAdminArea());
                    addr.put("city", address.getLocality());
                    // cityCode is filled from the postal code.
                    addr.put("cityCode", address.getPostalCode());
                    addr.put("area", address.getSubLocality());
                    addr.put("road", address.getThoroughfare());
                    // Only the first address line is sent.
                    addr.put("addressLine", address.getAddressLine(0));
                } else {
                    AliWvLog.w(TAG, " getAddress fail. ");
                }
            }

            result.setData(json);
            wvCallBackContext.success(result.toString());
        }

        /**
         * Asks the geocoder for at most one result, blocking the thread the listener runs on; a
         * null or empty list, or an exception such as no network, yields null.
         */
        private Address getAddress(double latitude, double longitude) {
            Geocoder geocoder = new Geocoder(mContext);
            try {
                List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
                if (addresses != null && addresses.size() > 0) {
                    return addresses.get(0);
                }
            } catch (Exception e) {
                AliWvLog.e(TAG, "getAddress: getFromLocation error. " + e.getMessage());
            }
            return null;
        }
    }
}
