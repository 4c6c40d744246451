/*
 * Holds process-wide static settings for the SpaceX code: the Orange config group names, the app
 * name and a default Orange config string. All of them can be replaced through static setters, and
 * a device id is looked up through NetService.
 */
package com.alibaba.wireless.spacex;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.net.NetService;

public class SpacexConfig {

	private static String[] ORANGE_CONFIG_GROUP_NAMES = {"template_sync_config"};
	
	private static String APP_NAME = "alibaba";
	private static String defaultOrangeConf;
	
	public static void setAppName(String appName){
		APP_NAME = appName;
	}
	public static String getAppName(){
		return APP_NAME;
	}

	public static String getDefaultOrangeConf() {
		return defaultOrangeConf;
	}

	public static void setDefaultOrangeConf(String defaultOrangeConf) {
		SpacexConfig.defaultOrangeConf = defaultOrangeConf;
	}
	
	
	public static String[] getConfigGroupNames(){
		return ORANGE_CONFIG_GROUP_NAMES;
	}

	/**
	 * Only the first group name is used, so any array passed to setOrangeConfigGroupNames must
	 * hold at least one element or this throws.
	 */
	public static String getOrangeConfigGroupName(){
		return ORANGE_CONFIG_GROUP_NAMES[0];
	}
	
	public static void setOrangeConfigGroupNames(String[] names){
		ORANGE_CONFIG_GROUP_NAMES = names;
	}

	public static String getDeviceID() {
		// Returns null whenever ServiceManager yields no NetService.
		NetService netService = ServiceManager.get(NetService.class);
		if (netService != null) {
			return netService.getNetDeviceId();
		}else {
			return null;
		}
	}
}
