package com.alibaba.wireless.v5.ad.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Request object for the advertisement service; the field names and values describe the API name,
 * version and whether encoding or a session is needed.
 */
public class GetAdvRequest implements IMTOPDataObject {
	/**
	 * These fields are instance fields, not constants, so each request can override them through
	 * its setters.
	 */
	private String API_NAME = "mtop.alibaba.AdvertisementService.getAdv";
	private String VERSION = "2.0";
	private boolean NEED_ECODE = false;
	private boolean NEED_SESSION = false;
	
	/**
	 * Stays null unless setParams is called.
	 */
	private String params = null;

	/**
	 * @return the apiName
	 */
	public String getAPI_NAME() {
		return API_NAME;
	}

	/**
	 * @param apiName
	 *            the apiName to set
	 */
	public void setAPI_NAME(String apiName) {
		API_NAME = apiName;
	}

	/**
	 * @return the version
	 */
	public String getVERSION() {
		return VERSION;
	}

	/**
	 * @param version
	 *            the version to set
	 */
	public void setVERSION(String version) {
		VERSION = version;
	}

	/**
	 * @return the needEcode
	 */
	public boolean isNEED_ECODE() {
		return NEED_ECODE;
	}

	/**
	 * @param needEcode
	 *            the needEcode to set
	 */
	public void setNEED_ECODE(boolean needEcode) {
		NEED_ECODE = needEcode;
	}

	/**
	 * @return the needSession
	 */
	public boolean isNEED_SESSION() {
		return NEED_SESSION;
	}

	/**
	 * @param needSession
	 *            the needSession to set
	 */
	public void setNEED_SESSION(boolean needSession) {
		NEED_SESSION = needSession;
	}

	/**
	 * @return the params
	 */
	public String getParams() {
		return params;
	}

	/**
	 * @param params
	 *            the params to set
	 */
	public void setParams(String params) {
		this.params = params;
	}
}
