/*
 * Gives the login component this app's identity and device data. Values are read from static
 * fields that other code fills in, and fixed fallbacks are returned when a value is empty.
 */
package com.alibaba.wireless.common.user.mobile.data.b2b;

import android.text.TextUtils;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.net.NetService;
import com.taobao.login4android.login.DefaultTaobaoAppProvider;

public class B2BAppProvider extends DefaultTaobaoAppProvider {

    /**
     * Also gates the debug toasts shown by B2BActionReceiver.
     */
    public static boolean isDebug;
    public static String imei;
    public static String imsi;
    public static String productVersion;
    public static String deviceId;
    public static String ttid;
    public static boolean showRegister;

    public B2BAppProvider() {
        super();
        // Turns mobile login off and registration password checking on as soon as the provider is
        // built, before any getter runs.
        supportMobileLogin = false;
        setRegPwdCheck(true);
    }

    public int getEnvType() {
        return envType;
    }

    public boolean isAppDebug() {
        return isDebug;
    }

    public String getImei() {
        return imei;
    }

    public String getImsi() {
        return imsi;
    }

    public int getSite() {
        return 3;
    }

    @Override
    public String getDeviceId() {
        // The device id is fetched lazily from NetService and cached in the static field. An empty
        // result is retried on the next call, and callers get a placeholder string meanwhile.
        if (TextUtils.isEmpty(deviceId)) {
            NetService netService = ServiceManager.get(NetService.class);
            deviceId = netService.getNetDeviceId();
        }
        return TextUtils.isEmpty(deviceId) ? "deviceIdNotFound" : deviceId;
    }

    public String getProductVersion() {
        return TextUtils.isEmpty(productVersion) ? "a_3.3.0" : productVersion;
    }

    @Override
    public String getTTID() {
        return TextUtils.isEmpty(this.ttid) ? "ttid" : this.ttid;
    }

    @Override
    public String getAppName() {
        return "cbu";
    }
}
