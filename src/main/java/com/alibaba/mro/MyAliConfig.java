/*
 * Supplies environment, app key, resource, device and cache values to the shared library through
 * the AliConfigDelegate interface. The environment key comes from an integer resource unless
 * changeEnv has stored an override in InitDataPre and set the env_changed flag; after that,
 * getENV_KEY reads the stored value. isOnline and getAppKey both build on getENV_KEY. Resource
 * lookups go through the AliBaseApplication instance, and the app key is cached in the appkey
 * field after its first non-empty lookup.
 */
package com.alibaba.mro;

import android.app.Application;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alibaba.wireless.AliBaseApplication;
import com.alibaba.wireless.AliConfigDelegate;
import com.alibaba.wireless.InitDataPre;
import com.alibaba.wireless.cache.CacheManager;
import com.alibaba.wireless.util.AliConfig;
import com.taobao.wireless.security.sdk.SecurityGuardManager;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyAliConfig implements AliConfigDelegate {
    /**
     * Cached app key. Once it is non-empty it is returned as is, so an environment change after
     * the first getAppKey call does not change it for this instance.
     */
    String appkey = null;

    @Override
    public boolean isOnline() {
        return getENV_KEY() == AliConfig.ENV_KEY_ONLINE;
    }

    @Override
    public int getENV_KEY() {
        // The stored env_key is read only while the override flag is set, and the resource value
        // is also its default when nothing was stored.
        if (isOpenEnivChanged()) {
            return InitDataPre.getInstance().getInt("env_key", getInteger(R.integer.env_key));
        } else {
            return getInteger(R.integer.env_key);
        }
    }

    @Override
    public boolean isOpenEnivChanged() {
        return InitDataPre.getInstance().getBoolean("env_changed", false);
    }

    @Override
    public void setOpenEnivChanged(boolean isOpen) {
        InitDataPre.getInstance().setBoolean("env_changed", isOpen);
    }

    @Override
    public void changeEnv(int envKey) {
        // Only keys 0 through 2 are stored. Any other value is ignored and leaves both the stored
        // key and the flag unchanged.
        if (envKey >= 0 && envKey - 2 <= 0) {
            InitDataPre.getInstance().setInt("env_key", envKey);
            setOpenEnivChanged(true);
        }
    }

    @Override
    public String getAppKey() {
        // Unknown environment keys fall back to the online key resource.
        if (TextUtils.isEmpty(appkey)) {
            switch (getENV_KEY()) {
                case AliConfig.ENV_KEY_ONLINE:
                    appkey = getString(R.string.appkey_online);
                    break;
                case AliConfig.ENV_KEY_PRE:
                    appkey = getString(R.string.appkey_pre);
                    break;
                case AliConfig.ENV_KEY_TEST:
                    appkey = getString(R.string.appkey_daily);
                    break;
                default:
                    appkey = getString(R.string.appkey_online);
            }
        }

        // If the resource string is empty, the key comes from the security store: index 1 for the
        // test environment, 0 otherwise.
        if (TextUtils.isEmpty(appkey)) {
            int index = getENV_KEY() == AliConfig.ENV_KEY_TEST ?1:0;
            appkey = SecurityGuardManager.getInstance(AliBaseApplication.getInstance()).getStaticDataStoreComp().getAppKeyByIndex(index);
        }
        return appkey;
    }

    @Override
    public String getString(int stringId) {
        Application application = AliBaseApplication.getInstance();
        // Without an application instance, the resource id itself is returned as text instead of a
        // resource lookup.
        if (application == null) {
            return String.valueOf(stringId);
        } else {
            return application.getResources().getString(stringId);
        }
    }

    @Override
    public int getInteger(int resId) {
        return AliBaseApplication.getInstance().getResources().getInteger(resId);
    }

    @Override
    public String getTTID() {
        return getString(R.string.ttid);
    }

    @Override
    public boolean getBoolean(int resId) {
        return AliBaseApplication.getInstance().getResources().getBoolean(resId);
    }

    @Override
    public String getOsVersion(){
        return Build.VERSION.RELEASE;
    }

    @Override
    public String getOsImei() {
        String imei = "";
        TelephonyManager mTm = (TelephonyManager) AliBaseApplication.getInstance().getSystemService(AliBaseApplication.TELEPHONY_SERVICE);
        // When the permission check fails, the SecurityException is logged and the empty string is
        // returned.
        try {
            imei = mTm.getDeviceId();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return imei;
    }

    @Override
    public String getOsImsi() {
        String imsi = "";
        TelephonyManager mTm = (TelephonyManager) AliBaseApplication.getInstance().getSystemService(AliBaseApplication.TELEPHONY_SERVICE);
        // As with getOsImei, a SecurityException leaves the result empty.
        try {
            imsi = mTm.getSubscriberId();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return imsi;
    }

    @Override
    public String getPhoneType() {
        return Build.MODEL;
    }

    /**
     * 用正则方式解析url参数字符串
     *
     * @param queryString
     * @return
     */
    @Override
    public HashMap<String, String> parseUrlParams(String queryString) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Each match needs a leading ? or one or more &. So "?a=1&b=2" yields a→1 and b→2, while a
        // first pair with no leading ? is skipped. A repeated key keeps its last value.
        Matcher m = Pattern.compile("(\\?|&+)(.+?)=([^&]*)").matcher(queryString);
        while (m.find()) {
            params.put(m.group(2), m.group(3));
        }
        return params;
    }
    @Override
    public void putCacheKeyContent(String keyName, String content){
        CacheManager.putPersisted(keyName,content);
    }
    @Override
    public String getCacheKeyContent(String keyName){
        Object cacheObject = CacheManager.getPersisted(keyName);
        // Returns null when nothing is persisted under the key; any other stored object is cast to
        // String.
        if(null == cacheObject) return null;
        return (String)cacheObject;
    }
}
