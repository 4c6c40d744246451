/*
 * Supplies the DLog logging library with a context, a shared BasicInfo map of device and
 * environment fields, and a hook for custom tracking events. The constructor fills in the device
 * ids and the environment, then registers the object as a login listener. A successful login adds
 * user id, name and member id to the same map, and weedout removes them, so the map follows the
 * session through these callbacks.
 */
package com.alibaba.wireless.launcher.biz.config;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wireless.dlog.init.InitConfig;
import com.alibaba.wireless.dlog.sls.BasicInfo;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AliConfig;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.device.DeviceIDManager;
import com.ut.device.UTDevice;

import java.util.Map;

public class DLogInitConfig implements InitConfig, LoginListener {

    private Application mApplication;
    private BasicInfo mBasicInfo;

    private static final String KEY_USER_NAME = "userName";
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_DEVICE_ID = "deviceId";
    private static final String KEY_MEMBER_ID = "memberId";

    public DLogInitConfig(Application mApplication) {
        this.mApplication = mApplication;
        // Falls back to the application held by AppUtil when none is passed; every later lookup
        // uses this field.
        if (mApplication == null) {
            this.mApplication = AppUtil.getApplication();
        }
        mBasicInfo = new BasicInfo();
        //初始化日志参数
        String deviceId = DeviceIDManager.getInstance().getDeviceID(this.mApplication);
        // An empty device id is left out so that getBasicInfo can retry the lookup later.
        if (!TextUtils.isEmpty(deviceId)) {
            mBasicInfo.put(KEY_DEVICE_ID, deviceId);
        }

        final String utdid = UTDevice.getUtdid(this.mApplication);
        mBasicInfo.put("utdid", utdid);

        // Only the three known environments set env; any other key leaves it absent.
        final int ENV_KEY = AliConfig.getENV_KEY();
        if (ENV_KEY == AliConfig.ENV_KEY_ONLINE) {
            mBasicInfo.put("env", "online");
        } else if (ENV_KEY == AliConfig.ENV_KEY_PRE) {
            mBasicInfo.put("env", "pre");
        } else if (ENV_KEY == AliConfig.ENV_KEY_TEST) {
            mBasicInfo.put("env", "test");
        }
        AliMemberHelper.getService().addLoginListener(this);

    }

    @Override
    public Context getContext() {
        if (mApplication != null) {
            return mApplication.getBaseContext();
        }
        return null;
    }

    @Override
    public BasicInfo getBasicInfo() {
        try {
            // Fills in utdid and device id lazily when construction got nothing for them; the
            // literal keys match the constants above. A NullPointerException from these lookups is
            // printed, and the map is returned as it stands.
            if (!mBasicInfo.containsKey("utdid") || TextUtils.isEmpty(mBasicInfo.get("utdid"))) {
                mBasicInfo.put("utdid", UTDevice.getUtdid(mApplication));
            }

            if (!mBasicInfo.containsKey("deviceId") || TextUtils.isEmpty(mBasicInfo.get("deviceId"))) {
                mBasicInfo.put("deviceId", DeviceIDManager.getInstance().getDeviceID(mApplication));
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return mBasicInfo;
    }


    @Override
    public boolean isOnlyCallback() {
        return false;
    }

    @Override
    public void trackEvent(String page, int eventId, String arg1, String arg2, String arg3, Map<String, String> args) {
        // Forwards DLog's tracking events unchanged to DataTrack.
        DataTrack.getInstance().customEvent(page, eventId, arg1, arg2, arg3, args);
    }

    @Override
    public void success() {
        // Runs on a successful login and overwrites any previous user's fields.
        mBasicInfo.put(KEY_USER_ID, LoginStorage.getInstance().getUserId());
        mBasicInfo.put(KEY_USER_NAME, LoginStorage.getInstance().getUserName());
        mBasicInfo.put(KEY_MEMBER_ID, LoginStorage.getInstance().getMemberId());
    }

    @Override
    public void cancel() {
    }

    @Override
    public void failured() {
    }

    @Override
    public void weedout() {
        // Removes the user fields; cancel and failured leave them unchanged.
        mBasicInfo.remove(KEY_USER_ID);
        mBasicInfo.remove(KEY_USER_NAME);
        mBasicInfo.remove(KEY_MEMBER_ID);
    }
}
