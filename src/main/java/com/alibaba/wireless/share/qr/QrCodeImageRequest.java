/*
 * Request object for the QR code API. It carries the API name, version 1.0, the ecode and session
 * flags (both false), and the query parameter map that QrCodeBO fills. Every field is mutable
 * through plain getters and setters.
 */
package com.alibaba.wireless.share.qr;

import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QrCodeImageRequest implements IMTOPDataObject {

	private String API_NAME = "mtop.ali.qrcode.scode";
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

	/**
	 * Stays null until setParams is called; QrCodeBO sets it before each call.
	 */
	private Map<String, String> params;

	public Map<String, String> getParams() {
		return params;
	}

	public void setParams(Map<String, String> params) {
		this.params = params;
	}
}
