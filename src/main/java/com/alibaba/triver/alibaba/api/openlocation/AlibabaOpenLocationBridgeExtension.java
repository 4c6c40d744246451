/*
 * Opens a map screen for a given target position after first getting the device's current
 * position. openLocation packs the target fields into an intent kept in mIntent. If
 * sPermissionChecked is already set, it goes straight to getLocation. Otherwise it goes through
 * checkPermission, which may request runtime permissions and then wait for a local broadcast
 * handled by LocalPermissionReceiver. getLocation runs a one-shot AMap fix, and a usable fix
 * reaches jumpToMap, which adds the current coordinates and starts the activity; several failure
 * paths show a toast. The static flag is shared by every instance, while mContext and mIntent are
 * per instance and read back by the asynchronous callbacks.
 */
package com.alibaba.triver.alibaba.api.openlocation;

import android.Manifest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.AutoCallback;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.basic.api.AMapLocationClientManager;
import com.alibaba.triver.kit.api.utils.TriverToastUtils;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class AlibabaOpenLocationBridgeExtension implements BridgeExtension {

    private static final String TAG = AlibabaOpenLocationBridgeExtension.class.getSimpleName();

    /**
     * Passed to requestPermissions and compared in LocalPermissionReceiver.onReceive, so only
     * results tagged with this code lead to a location request.
     */
    private static final int REQUEST_COMMON_LOCATION_PERMISSION_CODE = 19;
    /**
     * Each entry is checked on its own; all that are not granted are requested together in one
     * call.
     */
    protected static String[] sRequirePermissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    /**
     * Set once every permission is granted, or when runtime permissions do not apply; from then on
     * openLocation skips checkPermission for the rest of the process.
     */
    private static boolean sPermissionChecked;

    /**
     * Overwritten by every openLocation call and read later by onLocationFail and jumpToMap from
     * callbacks, so a second call before a fix arrives redirects the first call's toast or jump.
     */
    private Context mContext;
    private Intent mIntent;
    /**
     * Cached lazily on API 28 and above, only to query whether location services are on.
     */
    private static LocationManager sLocationManager;

    /**
     * Receives a successful fix; both implementations in openLocation forward it to jumpToMap.
     */
    public interface LocationListener {
        void onGetLocation(double lat, double lon);
    }

    /**
     * Gets the current location and then opens the given position in
     * {@link AlibabaOpenLocationActivity}.
     *
     * @see AlibabaOpenLocationActivity
     */
    @ActionFilter
    @AutoCallback
    public void openLocation(@BindingParam("name") String name,
                             @BindingParam("longitude") String longitude,
                             @BindingParam("latitude") String latitude,
                             @BindingParam("address") String address,
                             @BindingParam("scale") String scale,
                             @BindingNode(App.class) App app) {
        mContext = app.getAppContext().getContext();
        mIntent = new Intent(mContext, AlibabaOpenLocationActivity.class);
        mIntent.putExtra("longitude", longitude);
        mIntent.putExtra("latitude", latitude);
        mIntent.putExtra("scale", scale);
        mIntent.putExtra("name", name);
        mIntent.putExtra("address", address);
        // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (mContext instanceof Application) {
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Both branches end in jumpToMap; the flag only decides whether permissions are checked
        // first.
        if (sPermissionChecked) {
            getLocation(mContext, new LocationListener() {
                @Override
                public void onGetLocation(double lat, double lon) {
                    jumpToMap(mContext, lat, lon);
                }
            });
        } else {
            checkPermission(mContext, new LocationListener() {
                @Override
                public void onGetLocation(double lat, double lon) {
                    jumpToMap(mContext, lat, lon);
                }
            });
        }
    }

    private void checkPermission(Context context, LocationListener listener) {
        try {
            // Runtime permissions apply only when the device is on API 23+ and the app targets
            // 23+; otherwise the else branch treats everything as granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.getApplicationInfo().targetSdkVersion >= 23) {
                // When the flag is already true this method does nothing, so no fix is requested;
                // openLocation only calls it while the flag is false.
                if (!sPermissionChecked) {
                    boolean hasPermission = true;
                    // On API 28+, location services being off short-circuits to the toast below
                    // without checking individual permissions.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        if (sLocationManager == null) {
                            sLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                        }

                        Method isLocationEnabledMethod = sLocationManager.getClass().getDeclaredMethod("isLocationEnabled");
                        hasPermission = (boolean) isLocationEnabledMethod.invoke(sLocationManager);
                    }
                    if (hasPermission) {
                        List<String> deniedPermissions = new ArrayList<>();
                        for (String requirePermission : sRequirePermissions) {
                            // Looked up by reflection on the context's runtime class; a context
                            // without a public checkSelfPermission throws, and the outer catch
                            // only logs it.
                            Method checkSelfPermission = context.getClass().getMethod("checkSelfPermission", String.class);
                            int permissionCheck = (int) checkSelfPermission.invoke(context, requirePermission);
                            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                                deniedPermissions.add(requirePermission);
                            }
                        }
                        if (deniedPermissions.size() > 0) {
                            Method requestPermissions = context.getClass().getMethod("requestPermissions", String[].class, int.class);
                            // The receiver is registered before the request so the result
                            // broadcast cannot arrive first; it unregisters itself after its first
                            // delivery.
                            LocalBroadcastManager.getInstance(context)
                                    .registerReceiver(new LocalPermissionReceiver(context, listener),
                                            new IntentFilter("actionRequestPermissionsResult"));
                            String[] deniedString = new String[deniedPermissions.size()];
                            deniedString = deniedPermissions.toArray(deniedString);
                            // Only the denied permissions are requested, e.g. if only
                            // READ_PHONE_STATE is missing the array has one element.
                            requestPermissions.invoke(context, deniedString, REQUEST_COMMON_LOCATION_PERMISSION_CODE);
                        } else {
                            sPermissionChecked = true;
                            getLocation(context, listener);
                        }
                    } else {
                        // The same message is used when location services are off and when
                        // permission is refused.
                        onLocationFail("定位服务未打开");
                    }
                }
            } else {
                sPermissionChecked = true;
                getLocation(context, listener);
            }
        } catch (Exception e) {
            // Failures here are only logged; the listener is never called and no toast is shown.
            RVLogger.e(TAG, "checkPermission e:", e);
        }
    }

    /**
     * One-shot receiver that turns a permission result broadcast into either a location request or
     * a failure toast.
     */
    private class LocalPermissionReceiver extends BroadcastReceiver {

        private static final String TAG = "LocalPermissionReceiver";

        final Context mContext;

        private LocationListener locationListener;

        LocalPermissionReceiver(Context context, LocationListener listener) {
            mContext = context;
            locationListener = listener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // A missing requestCode reads as 0, which never matches, so the broadcast is
                // ignored but still unregisters the receiver in finally.
                int requestCode = intent.getIntExtra("requestCode", 0);
                int[] grantResults = intent.getIntArrayExtra("grantResults");
                if (requestCode == REQUEST_COMMON_LOCATION_PERMISSION_CODE) {
                    // The first entry must be granted and the loop then requires all others too;
                    // e.g. {GRANTED, DENIED} reaches noPermission. A missing grantResults array
                    // throws and is logged.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        int size = grantResults.length;
                        for (int i = 0; i < size; i++) {
                            int result = grantResults[i];
                            if (PackageManager.PERMISSION_GRANTED != result) {
                                noPermission();
                                return;
                            }
                        }
                        sPermissionChecked = true;
                        getLocation(mContext, locationListener);
                    } else {
                        noPermission();
                    }
                }
            } catch (Exception e) {
                RVLogger.e(TAG, "onReceive e:", e);
            } finally {
                // Runs on every delivery, including ignored or failing ones, so the receiver
                // handles at most one broadcast.
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
            }
        }

        private void noPermission() {
            onLocationFail("定位服务未打开");
        }
    }

    /**
     * Broadcasts a start message, configures the shared client for a single fix, attaches a
     * listener that removes itself, and starts locating.
     */
    private void getLocation(final Context context, final LocationListener locationListener) {
        sendStartMsg(context);
        AMapLocationClient client = AMapLocationClientManager.getInstance().getClient(context);
        client.setLocationOption(getOption());
        client.setLocationListener(new AMapLocationListener() {

            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                try {
                    // A null result or a non-zero error code gives no callback and no toast, but
                    // the end broadcast below still goes out.
                    if (aMapLocation != null
                            && aMapLocation.getErrorCode() == 0) {
                        double lon = Double.valueOf(aMapLocation.getLongitude());
                        double lat = Double.valueOf(aMapLocation.getLatitude());
                        // A fix within 1e-6 of zero on both axes counts as failed: (0.0000005,
                        // -0.0000003) shows a toast, while (0.0000005, 120.1) is passed on.
                        if (lon > -1e-6 && lon < 1e-6 && lat > -1e-6 && lat < 1e-6) {
                            onLocationFail("定位失败");
                        } else {
                            locationListener.onGetLocation(lat, lon);
                        }
                    }
                    sendEndMsg(context);
                } finally {
                    // In finally so the listener is detached and locating stops even if the
                    // success callback throws, leaving the shared client clean for the next
                    // request.
                    client.unRegisterLocationListener(this);
                    AMapLocationClientManager.getInstance().stopLocation();
                }
            }
        });
        client.startLocation();
    }

    /**
     * Uses the context from the most recent openLocation call.
     */
    private void onLocationFail(String errorHint) {
        TriverToastUtils.showToast(mContext, errorHint);
    }

    /**
     * Coordinates are added as strings, next to the string target fields already in the intent.
     */
    private void jumpToMap(Context context, double lat, double lon) {
        if (mIntent != null) {
            mIntent.putExtra("currentLatitude", String.valueOf(lat));
            mIntent.putExtra("currentLongitude", String.valueOf(lon));
            context.startActivity(mIntent);
        }
    }

    private static AMapLocationClientOption getOption() {
        AMapLocationClientOption option = new AMapLocationClientOption();
        try {
            // 优先使用设备上次定位成功的缓存结果
            option.setLocationCacheEnable(true);
        } catch (NoSuchMethodError e) {
            // 低版本没有此方法
        }
        try {
            //超时时间
            option.setHttpTimeOut(20);
        } catch (NoSuchMethodError e) {
            // 低版本没有此方法
        }
        //高精度
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //不优先使用gps
        option.setGpsFirst(false);
        //是否返回地址信息
        option.setNeedAddress(true);
        //单次定位
        option.setOnceLocation(true);
        // Static setter, so the HTTPS protocol applies to every client in the process, not only
        // this option object.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTPS);
        return option;
    }

    /**
     * Paired with sendEndMsg around a location request; the end message is sent only from the
     * listener.
     */
    private static void sendStartMsg(Context context) {
        Intent intent = new Intent();
        intent.setAction("location_broadcast_start");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private static void sendEndMsg(Context context) {
        Intent intent = new Intent();
        intent.setAction("location_broadcast_end");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void onInitialized() {
    }

    @Override
    public void onFinalized() {
        // Tears down the shared client manager when the extension is finalized.
        AMapLocationClientManager.getInstance().destroy();
    }

    @Override
    public Permission permit() {
        return null;
    }
}
