/*
 * Keeps app-wide configuration strings in public static fields shared across the process, each
 * null until something assigns it. Every getter returns its field and every setter overwrites it
 * with no checks, so a second call keeps only the last value; the fields are public and can also
 * be written directly, bypassing the setters.
 */
package com.alibaba.mro;

public class GlobalConfig {
    public static String orangeConfig;
    public static String spacexConfig;
    public static String dbProviderAuthority;
    public static String appKeyDaily;
    public static String appKeyPre;
    public static String appKeyOnline;
    public static String navConfig;

    public static String getOrangeConfig() {
        return orangeConfig;
    }

    public static void setOrangeConfig(String orangeAppkeys) {
        orangeConfig = orangeAppkeys;
    }

    public static String getSpacexConfig() {
        return spacexConfig;
    }

    public static void setSpacexConfig(String spacexAppkeys) {
        spacexConfig = spacexAppkeys;
    }

    /**
     * The DB accessor names differ from the field: setDBAuthority and getDBAuthority both work on
     * dbProviderAuthority.
     */
    public static void setDBAuthority(String providerAuthority) {
        dbProviderAuthority = providerAuthority;
    }

    public static String getDBAuthority() {
        return dbProviderAuthority;
    }

    public static String getNavConfig() {
        return navConfig;
    }

    public static void setNavConfig(String config) {
        navConfig = config;
    }

    public static String getAppKeyDaily() {
        return appKeyDaily;
    }

    public static void setAppKeyDaily(String appKeyDaily) {
        GlobalConfig.appKeyDaily = appKeyDaily;
    }

    public static String getAppKeyPre() {
        return appKeyPre;
    }

    public static void setAppKeyPre(String appKeyPre) {
        GlobalConfig.appKeyPre = appKeyPre;
    }

    public static String getAppKeyOnline() {
        return appKeyOnline;
    }

    public static void setAppKeyOnline(String appKeyOnline) {
        GlobalConfig.appKeyOnline = appKeyOnline;
    }
}
