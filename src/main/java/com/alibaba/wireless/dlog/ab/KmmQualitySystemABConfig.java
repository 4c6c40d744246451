/*
 * Registers the three experiment groups with Valve, asks Valve which group applies under the
 * "AB_"/"4743" key, and copies that group's switch and parsed allow-list into static fields. The
 * static getters report the defaults, false and an empty list, until init() has run initAB. State
 * is static and shared by all callers, and sInit makes later init() calls skip the setup.
 */
package com.alibaba.wireless.dlog.ab;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.valve.Valve;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class KmmQualitySystemABConfig {
    protected static KmmQualitySystemABConfig sInstance;
    protected static AtomicBoolean sInit = new AtomicBoolean(false);

    protected KmmQualitySystemABConfig() {
    }

    protected void initAB() {
        // All three groups are registered before the lookup below so that Valve can return
        // whichever one applies.
        Valve.put(new KmmQualitySystemBackupGroup());
        Valve.put(new KmmQualitySystemNewGroup());
        Valve.put(new KmmQualitySystemOldGroup());
        try {
            // A null result keeps the defaults. A group of another type throws ClassCastException,
            // which is caught and logged, so the defaults also remain.
            IKmmQualitySystemGroup group = (IKmmQualitySystemGroup) Valve.get("AB_", "4743");
            if (group != null) {
                accessQualitySystem = group.isAccessQualitySystem();
                moduleAllowList = convertStringToList(group.getModuleAllowList());
            }
        } catch (Exception e) {
            Log.e("FIRST_INSTALL_VALVE_EXCEPTION", e.toString());
        }

    }

    /**
     * Drops the first and last characters and splits the rest on commas, so "[a,b]" gives [a, b].
     * Quotes and spaces stay inside the items, so "[a, b]" gives "a" and " b". The input must be
     * non-null and at least two characters long. The result is a fixed-size list backed by the
     * array.
     */
    public List<String> convertStringToList(String string) {
        if (string.equals("[]")) {
            return new ArrayList<>();
        }
        String subString = string.substring(1, string.length() - 1);
        String[] strings = subString.split(",");
        List<String> list = Arrays.asList(strings);
        return list;
    }

    /**
     * The instance is created lazily. initAB runs only while sInit is false, and the flag is set
     * before the call.
     */
    public static void init() {
        if (sInstance == null) {
            sInstance = new KmmQualitySystemABConfig();

        }
        if (!sInit.get()) {
            sInit.set(true);
            sInstance.initAB();
        }

    }

    /**
     * 是否接质量保障系统
     */
    private static boolean accessQualitySystem = false;

    /**
     * 允许接入的通道
     */
    private static List<String> moduleAllowList = new ArrayList<>();

    public static boolean isAccessQualitySystem() {
        return accessQualitySystem;
    }

    public static List<String> getModuleAllowList() {
        return moduleAllowList;
    }

}
