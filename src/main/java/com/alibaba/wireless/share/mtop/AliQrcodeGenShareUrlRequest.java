/*
 * Request object for the short-URL API at version 1.0, with the encode and session flags both
 * false. It carries the business strings params, url and bizParam. Every field has a getter and
 * setter, so callers can fill the payload and override the endpoint on each instance.
 */
package com.alibaba.wireless.share.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AliQrcodeGenShareUrlRequest implements IMTOPDataObject {

	/**
	 * These are instance fields, not constants, so one request can change its API name or version
	 * without affecting other instances.
	 */
	private String API_NAME = "mtop.ali.shorturl.generateshorturl";
	private String VERSION = "1.0";
	private boolean NEED_ECODE = false;
	private boolean NEED_SESSION = false;

	public String getAPI_NAME() {
		return API_NAME;
	}

	public void setAPI_NAME(String apiName) {
		API_NAME = apiName;
	}

	public String getVERSION() {
		return VERSION;
	}

	public void setVERSION(String version) {
		VERSION = version;
	}

	public boolean isNEED_ECODE() {
		return NEED_ECODE;
	}

	public void setNEED_ECODE(boolean needEcode) {
		NEED_ECODE = needEcode;
	}

	public boolean isNEED_SESSION() {
		return NEED_SESSION;
	}

	public void setNEED_SESSION(boolean needSession) {
		NEED_SESSION = needSession;
	}

	private String params; //业务参数 { "url": "", "bizParam": {"offerId", "123456", "type": "activeOffer"}} }
	private String url; //公参 url 更改成服务端的
	/**
	 * Business parameters kept as a raw string, separate from params and url.
	 */
	private String bizParam;
	
	public void setParams(String params) {
		this.params = params;
	}
	public String getParams() {
		return params;
	}
	public void setBizParam(String bizParam) {
		this.bizParam = bizParam;
	}
	public String getBizParam() {
		return bizParam;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getUrl() {
		return url;
	}

}
