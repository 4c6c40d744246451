/*
 * Request bean for the QR-code image call: a fixed API name and version, with neither ecode nor
 * session required, plus a map of query parameters that QrCodeBO fills.
 */
package com.alibaba.wireless.detail.netdata.qr;

import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QrCodeImageRequest implements IMTOPDataObject{

	private String API_NAME = "mtop.ali.qrcode.scode";
	private String VERSION = "1.0";
	private boolean NEED_ECODE = false;
	private boolean NEED_SESSION = false;

	/**
	 * The setter stores the caller's map itself, so later changes made by the caller show up in
	 * the request.
	 */
	private Map<String, String> params;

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

	public Map<String, String> getParams() {
		return params;
	}

	public void setParams(Map<String, String> params) {
		this.params = params;
	}
	
}
