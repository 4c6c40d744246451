package com.alibaba.wireless.util.device;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.wireless.util.AppUtil;

import java.util.UUID;

/**
 * This install's device id: made once, kept in shared preferences, the same on every call.
 */
public class DeviceIDManager {

    private static final String PREFS = "device_id";
    private static final String KEY = "device_id";
    private static final DeviceIDManager INSTANCE = new DeviceIDManager();

    private String mDeviceId;

    public static DeviceIDManager getInstance() {
        return INSTANCE;
    }

    /** A null context falls back to the application. */
    public synchronized String getDeviceID(Context context) {
        if (mDeviceId == null) {
            mDeviceId = getLocalDeviceID(context);
        }
        return mDeviceId;
    }

    /** The id kept on this device, made and kept on first use. */
    public synchronized String getLocalDeviceID(Context context) {
        Context ctx = context != null ? context : AppUtil.getApplication();
        if (ctx == null) {
            return null;
        }
        SharedPreferences prefs = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY, id).apply();
        }
        return id;
    }
}
