/*
 * Stores app-wide configuration strings in static fields: values for Orange, Spacex and navigation
 * config, a DB provider authority, and three app keys named daily, pre and online. The fields are
 * public as well as having setters, so they can be written either way. Every value stays null
 * until set, and nothing is checked on write.
 */
package com.alibaba.wireless.launcher.biz;

public class GlobalConfig {

	public static String orangeConfig;
	public static String spacexConfig;
	public static String dbProviderAuthority;
	public static String navConfig;
	public static String appKeyDaily;
	public static String appKeyPre;
	public static String appKeyOnline;
	
	public static String getOrangeConfig() {
		return orangeConfig;
	}

	public static void setOrangeConfig(String orangeConfig) {
		GlobalConfig.orangeConfig = orangeConfig;
	}

	public static String getSpacexConfig() {
		return spacexConfig;
	}

	public static void setSpacexConfig(String spacexConfig) {
		GlobalConfig.spacexConfig = spacexConfig;
	}
	
	/**
	 * The DB authority accessors use a different name from their field, dbProviderAuthority, but
	 * they read and write the same value.
	 */
	public static void setDBAuthority(String authority) {
		GlobalConfig.dbProviderAuthority = authority;
	}
	
	public static String getDBAuthority() {
		return GlobalConfig.dbProviderAuthority;
	}

	public static String getNavConfig() {
		return navConfig;
	}

	public static void setNavConfig(String navConfig) {
		GlobalConfig.navConfig = navConfig;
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
