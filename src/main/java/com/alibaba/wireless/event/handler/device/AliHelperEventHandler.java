/*
 * Exposes device and app information to plugin callers as named actions: buyer status, IMEI, Wi-Fi
 * MAC, device id, server time, push notification switches, the UTDID and the launching Intent's
 * extras, plus an action that opens push settings. Each action reads one value from a platform or
 * app service, wraps it in a PluginResult under a fixed key, and answers through the callback.
 * Values that come back empty or zero are reported as failures with CANT_GET or an HY_ code
 * instead of being returned. The class keeps no state, so actions can be called in any order.
 */
package com.alibaba.wireless.event.handler.device;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.alibaba.analytics.core.device.Device;
import com.alibaba.tboot.plugin.IPlugin;
import com.alibaba.tboot.plugin.PluginScope;
import com.alibaba.tboot.plugin.anno.Action;
import com.alibaba.tboot.plugin.anno.CallbackParam;
import com.alibaba.tboot.plugin.anno.ContextParam;
import com.alibaba.tboot.plugin.anno.Param;
import com.alibaba.tboot.plugin.domain.IPluginCallback;
import com.alibaba.tboot.plugin.domain.PluginResult;
import com.alibaba.tboot.plugin.util.PluginCallBackUtil;
import com.alibaba.wireless.event.util.NotificationsUtils;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.device.DeviceIDManager;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.alibaba.wireless.v5.myali.MyAliTools;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class AliHelperEventHandler implements IPlugin {
    public static final String NAME = "device";

    public AliHelperEventHandler() {
    }

    @Action(
            action = "isBuyer"
    )
    public void getBuyerInfo(@CallbackParam IPluginCallback callback) {
        // The flag is always put in the map as true or false, so this action never returns an
        // empty result.
        HashMap<String, Object> resultMap = new HashMap();
        if (MyAliTools.isBuyer()) {
            resultMap.put("isBuyer", true);
        } else {
            resultMap.put("isBuyer", false);
        }

        PluginResult result = new PluginResult();
        result.setData(resultMap);
        PluginCallBackUtil.callSuccess(callback, result);
    }

    @Action(
            action = "getIMEI"
    )
    public void getIMEI(@ContextParam Context context, @CallbackParam IPluginCallback callback) {
        PluginResult result = new PluginResult();
        // The telephony service is looked up by its string name "phone"; an empty or null device
        // id gives CANT_GET.
        TelephonyManager tm = (TelephonyManager) context.getSystemService("phone");
        String deviceId = tm.getDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            result.setSuccess(false);
            PluginCallBackUtil.callFailed(callback, "CANT_GET");
        } else {
            result.addData("imei", deviceId);
            result.setSuccess(true);
            PluginCallBackUtil.callSuccess(callback, result);
        }
    }

    @Action(
            action = "getMAC"
    )
    public void getMAC(@CallbackParam IPluginCallback callback) {
        PluginResult result = new PluginResult();
        String mac = this.getMac();
        if (TextUtils.isEmpty(mac)) {
            result.setSuccess(false);
            PluginCallBackUtil.callFailed(callback, "CANT_GET");
        } else {
            result.addData("mac", mac);
            result.setSuccess(true);
            PluginCallBackUtil.callSuccess(callback, result);
        }
    }

    /**
     * Runs a shell cat of wlan0's address file and returns the first line it prints, trimmed. It
     * returns null when the command prints nothing or reading throws IOException, and getMAC turns
     * that into CANT_GET.
     */
    private String getMac() {
        String macSerial = null;

        try {
            Process pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);

            String line = "";
            // Only the first non-null line is kept; the loop ends by break on that line or when
            // readLine returns null at the end of output.
            while (line != null) {
                line = input.readLine();
                if (line != null) {
                    macSerial = line.trim();
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return macSerial;
    }

    @Action(
            action = "getDeviceId"
    )
    public void getDeviceId(@CallbackParam IPluginCallback callback) {
        PluginResult result = new PluginResult();
        // The device id is read through the application context, so this action ignores the
        // caller's context.
        String deviceId = DeviceIDManager.getInstance().getDeviceID(AppUtil.getApplication());
        if (TextUtils.isEmpty(deviceId)) {
            result.setSuccess(false);
            PluginCallBackUtil.callFailed(callback, "CANT_GET");
        } else {
            result.addData("deviceId", deviceId);
            result.setSuccess(true);
            PluginCallBackUtil.callSuccess(callback, result);
        }
    }

    @Action(
            action = "getServerTime"
    )
    public void getServerTime(@CallbackParam IPluginCallback callback) {
        PluginResult result = new PluginResult();
        long serverTime = TimeStampManager.getServerTime();
        // Zero is treated as an unavailable server time rather than as a real timestamp.
        if (serverTime == 0L) {
            result.setSuccess(false);
            PluginCallBackUtil.callFailed(callback, "CANT_GET");
        } else {
            result.addData("serverTime", serverTime);
            result.setSuccess(true);
            PluginCallBackUtil.callSuccess(callback, result);
        }
    }

    @Action(
            action = "isEnablePush"
    )
    public void isEnablePush(@CallbackParam IPluginCallback callback) {
        // The system flag is the OS-level notification switch for the app; the app flag comes from
        // the in-app setting.
        boolean systemEnable = NotificationManagerCompat.from(AppUtil.getApplication()).areNotificationsEnabled();
        boolean appEnable = NotificationsUtils.isEnableInApp();
        HashMap<String, Object> dataMap = new HashMap();
        // Concatenating with "" sends both flags as the strings "true" or "false" rather than as
        // booleans.
        dataMap.put("enableAppPush", "" + appEnable);
        dataMap.put("enableSysPush", "" + systemEnable);
        PluginResult result = new PluginResult(dataMap);
        PluginCallBackUtil.callSuccess(callback, result);
    }

    @Action(
            action = "openPushSetting"
    )
    public void openPushSetting(@ContextParam Context context, @Param("type") String type, @CallbackParam IPluginCallback callback) {
        // Success is reported as soon as the settings screen is started, not after the user
        // changes anything.
        if ("app".equals(type)) {
            NotificationsUtils.startWWSetting(context);
            PluginCallBackUtil.callSuccess(callback);
        } else if ("sys".equals(type)) {
            NotificationsUtils.startAppSetting(context);
            PluginCallBackUtil.callSuccess(callback);
        }

    }

    @Action(
            action = "getUtdId"
    )
    public void getUTDID(@CallbackParam IPluginCallback callback) {
        Application application = AppUtil.getApplication();
        // A missing application gives HY_FAILED, whereas an empty UTDID gives HY_EXCEPTION.
        if (application != null) {
            String utdid = Device.getDevice(application).getUtdid();
            if (TextUtils.isEmpty(utdid)) {
                PluginCallBackUtil.callFailed(callback, "HY_EXCEPTION");
            } else {
                PluginResult result = new PluginResult();
                result.addData("utdid", utdid);
                PluginCallBackUtil.callSuccess(callback, result);
            }
        } else {
            PluginCallBackUtil.callFailed(callback, "HY_FAILED");
        }

    }

    @Action(
            action = "getPageMetaInfo"
    )

    public void getPageMetaInfo(@ContextParam Context context, @CallbackParam IPluginCallback callback) {
        try {
            // Works only when the context is an Activity; a non-Activity or null context, or a
            // null intent, throws here or below and is caught as HY_EXCEPTION.
            Activity activity = (Activity) context;
            Intent intent = activity.getIntent();
            Bundle bundle = intent.getExtras();
            // An intent without extras answers success with no data rather than failure.
            if (bundle == null) {
                PluginCallBackUtil.callSuccess(callback);
                return;
            }

            HashMap<String, Object> map = new HashMap();
            Set<String> set = bundle.keySet();
            Iterator iterator = set.iterator();

            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                // Values are passed on as whatever objects the Bundle holds, so the result may mix
                // strings, numbers and other types.
                map.put(key, bundle.get(key));
            }

            PluginResult result = new PluginResult(map);
            PluginCallBackUtil.callSuccess(callback, result);
        } catch (Exception e) {
            PluginCallBackUtil.callFailed(callback, "HY_EXCEPTION");
        }

    }

    public void onCreate() {
    }

    public void onDestroy() {
    }

    public PluginScope getPluginScope() {
        // Global scope, matching AlarmPlugin's scope.
        return PluginScope.PLUGIN_SCOPE_GLOBAL;
    }

    public String getPluginName() {
        return NAME;
    }
}
