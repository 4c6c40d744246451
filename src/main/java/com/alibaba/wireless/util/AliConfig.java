/*
 * Static facade for environment, identity and cache settings: each method forwards to the
 * AliConfigDelegate installed by init, or uses a fixed default or a direct platform lookup when
 * none is installed. Until init runs, callers get these fallbacks: the online environment key,
 * empty strings for app key, TTID and resource strings, the OS release and model from Build, and
 * IMEI and IMSI read straight from TelephonyManager. The delegate is one shared static, so a later
 * init replaces it for all callers.
 */
package com.alibaba.wireless.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.alibaba.wireless.AliBaseApplication;
import com.alibaba.wireless.AliConfigDelegate;
import com.alibaba.wireless.cache.CacheManager;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AliConfig {
    /**
     * Null until init is called; every forwarding method checks it first, so calls made before
     * init fall back instead of throwing.
     */
    private static AliConfigDelegate mAliConfigDelegate;
    /**
     * Environment codes passed to changeEnv and returned by getENV_KEY; with no delegate,
     * getENV_KEY reports ENV_KEY_ONLINE.
     */
    public static final int ENV_KEY_ONLINE = 0;
    public static final int ENV_KEY_PRE = 1;
    public static final int ENV_KEY_TEST = 2;

    public static void init(AliConfigDelegate mAliConfigDelegate) {
        AliConfig.mAliConfigDelegate = mAliConfigDelegate;
    }


    public static boolean isOnline(){
        return mAliConfigDelegate!=null?mAliConfigDelegate.isOnline():false;
    }

    public static int getENV_KEY(){
        return mAliConfigDelegate!=null?mAliConfigDelegate.getENV_KEY():ENV_KEY_ONLINE;
    }

    public static boolean isOpenEnivChanged(){
        return mAliConfigDelegate!=null?mAliConfigDelegate.isOpenEnivChanged():false;
    }

    public static void setOpenEnivChanged(boolean openEnivChanged){
        if(mAliConfigDelegate!=null){
            mAliConfigDelegate.setOpenEnivChanged(openEnivChanged);
        }
    }

    public static void changeEnv(int env){
        if(mAliConfigDelegate!=null){
            mAliConfigDelegate.changeEnv(env);
        }
    }
    public static String getAppKey(){
        return mAliConfigDelegate!=null?mAliConfigDelegate.getAppKey():"";
    }

    public static String getString(int resId){
        return mAliConfigDelegate!=null?mAliConfigDelegate.getString(resId):"";
    }

    public static int getInteger(int resId){
        // Falls back to 1, not 0, when no delegate is installed.
        return mAliConfigDelegate != null ? mAliConfigDelegate.getInteger(resId) : 1;
    }
    public static String getTTID(){
        return mAliConfigDelegate!=null?mAliConfigDelegate.getTTID():"";
    }

    public static String getOsVersion() {
        return mAliConfigDelegate!=null?mAliConfigDelegate.getOsVersion():Build.VERSION.RELEASE;
    }

    public static String getOsImei() {
        if(mAliConfigDelegate!=null){
            return mAliConfigDelegate.getOsImei();
        }
        // Fallback path that asks the base application's telephony service directly; a
        // SecurityException, thrown when the phone-state permission is missing, is printed and the
        // empty string set above is returned.
        TelephonyManager tm = (TelephonyManager) AliBaseApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        String imei = "";
        try {
            imei = tm.getDeviceId();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return imei;
    }

    public static String getOsImsi() {
        if(mAliConfigDelegate!=null){
            return mAliConfigDelegate.getOsImsi();
        }
        // Same fallback as getOsImei, but for the subscriber id.
        TelephonyManager tm = (TelephonyManager) AliBaseApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = "";
        try {
            imsi = tm.getSubscriberId();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return imsi;
    }

    public static String getPhoneType() {
        return mAliConfigDelegate!=null?mAliConfigDelegate.getPhoneType():Build.MODEL;
    }

    /**
     * Never consults the delegate and always reads application resources; an unknown resId throws
     * from Resources.
     */
    public static boolean getBoolean(int resId){
        return AliBaseApplication.getInstance().getResources().getBoolean(resId);
    }


    public static HashMap<String,String> parseUrlParams(String url){
        if( mAliConfigDelegate != null){
            return mAliConfigDelegate.parseUrlParams(url);
        }

        HashMap<String,String> map = new HashMap<String, String>();
        // Each match starts at '?' or a run of '&', takes the shortest key up to the next '=', and
        // takes the value up to the next '&' or the end. Example: 'page?id=7&&tab=' yields id=7
        // and tab mapped to an empty string, and the part before '?' is skipped.
        Pattern pattern = Pattern.compile("(\\?|&+)(.+?)=([^&]*)");
        Matcher matcher = pattern.matcher(url); // 获取 matcher 对象
        // Later duplicates overwrite earlier ones, so '?a=1&a=2' yields a=2.
        while (matcher.find()){
            map.put(matcher.group(2), matcher.group(3));
        }
        return map;
    }


    public static void putCacheKeyContent(String key,String content) {
        if(mAliConfigDelegate != null){
            mAliConfigDelegate.putCacheKeyContent(key, content);
        }
        CacheManager.putPersisted(key, content);
    }

    public static String getCacheKeyContent(String key) {
        if(mAliConfigDelegate != null){
            return mAliConfigDelegate.getCacheKeyContent(key);
        }
        // Null when nothing is persisted under the key; a stored value that is not a String would
        // fail the cast below with ClassCastException.
        Object obj = CacheManager.getPersisted(key);
        if(obj == null){
            return null;
        }
        String content = (String)obj;
        return content;
    }
}
