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
	 * @return the aPI_NAME
	 */
	public String getAPI_NAME() {
		return API_NAME;
	}

	/**
	 * @param aPI_NAME
	 *            the aPI_NAME to set
	 */
	public void setAPI_NAME(String aPI_NAME) {
		API_NAME = aPI_NAME;
	}

	/**
	 * @return the vERSION
	 */
	public String getVERSION() {
		return VERSION;
	}

	/**
	 * @param vERSION
	 *            the vERSION to set
	 */
	public void setVERSION(String vERSION) {
		VERSION = vERSION;
	}

	/**
	 * @return the nEED_ECODE
	 */
	public boolean isNEED_ECODE() {
		return NEED_ECODE;
	}

	/**
	 * @param nEED_ECODE
	 *            the nEED_ECODE to set
	 */
	public void setNEED_ECODE(boolean nEED_ECODE) {
		NEED_ECODE = nEED_ECODE;
	}

	/**
	 * @return the nEED_SESSION
	 */
	public boolean isNEED_SESSION() {
		return NEED_SESSION;
	}

	/**
	 * @param nEED_SESSION
	 *            the nEED_SESSION to set
	 */
	public void setNEED_SESSION(boolean nEED_SESSION) {
		NEED_SESSION = nEED_SESSION;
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
