/*
 * Carries the request parameters for the batch sync-config-list call. It holds the API name and
 * version, whether ecode and session are needed, and the query fields. Per their field comments,
 * the online and gray group maps are strings of group-to-timestamp pairs for released and gray
 * configurations. maxTimeStamp, page and pageSize shape the query, and appName and clientType
 * start with fixed values. Every field is private with a plain getter and setter, so a request is
 * built by setting fields one by one.
 */
package com.alibaba.wireless.spacex.mtop.config;

import com.alibaba.wireless.net.IObjectNoProguard;

public class ConfigListRequest implements IObjectNoProguard {
	/**
	 * These are non-final instance fields, so the API name and version can be changed per request
	 * through their setters.
	 */
	private String API_NAME = "mtop.1688.wireless.momo.sync.batchgetsyncconfiglist";
	private String VERSION = "2.0";

	private boolean NEED_ECODE = false;
	private boolean NEED_SESSION = false;

	/**
	 * Both maps start as null, and their string encoding is left entirely to whoever sets them.
	 */
	private String onlineGroupMap = null;//正式版本group,timeStamp key-value
	private String grayGroupMaps = null; //灰度版本group,timeStamp key-value
	/**
	 * Starts at 0 until a caller sets it.
	 */
	private long maxTimeStamp = 0;//最大时间戳
	private String appName = "alibaba";
	/**
	 * Page size and page number both start at 0 until set.
	 */
	private long pageSize = 0;
	private long page = 0;
	private String clientType = "ANDROID";

	public String getAPI_NAME() {
		return API_NAME;
	}

	public void setAPI_NAME(String API_NAME) {
		this.API_NAME = API_NAME;
	}

	public String getVERSION() {
		return VERSION;
	}

	public void setVERSION(String VERSION) {
		this.VERSION = VERSION;
	}

	public boolean isNEED_ECODE() {
		return NEED_ECODE;
	}

	public void setNEED_ECODE(boolean NEED_ECODE) {
		this.NEED_ECODE = NEED_ECODE;
	}

	public boolean isNEED_SESSION() {
		return NEED_SESSION;
	}

	public void setNEED_SESSION(boolean NEED_SESSION) {
		this.NEED_SESSION = NEED_SESSION;
	}

	public long getMaxTimeStamp() {
		return maxTimeStamp;
	}

	public void setMaxTimeStamp(long maxTimeStamp) {
		this.maxTimeStamp = maxTimeStamp;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public long getPageSize() {
		return pageSize;
	}

	public void setPageSize(long pageSize) {
		this.pageSize = pageSize;
	}

	public long getPage() {
		return page;
	}

	public void setPage(long page) {
		this.page = page;
	}

	public String getGrayGroupMaps() {
		return grayGroupMaps;
	}

	public void setGrayGroupMaps(String grayGroupMaps) {
		this.grayGroupMaps = grayGroupMaps;
	}

	public String getOnlineGroupMap() {
		return onlineGroupMap;
	}

	public void setOnlineGroupMap(String onlineGroupMap) {
		this.onlineGroupMap = onlineGroupMap;
	}

	public String getClientType() {
		return clientType;
	}

	public void setClientType(String clientType) {
		this.clientType = clientType;
	}
}
