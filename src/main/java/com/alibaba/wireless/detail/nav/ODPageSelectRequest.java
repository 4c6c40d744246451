/*
 * MTOP request bean for the isDinamicOffer API. It holds an offer id, a version string and a gray
 * flag next to the API name, the API version and the ecode and session switches, each exposed
 * through a getter and a setter.
 */
package com.alibaba.wireless.detail.nav;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ODPageSelectRequest implements IMTOPDataObject {

	private String API_NAME = "mtop.1688.wosc.isDinamicOffer";
	private String VERSION = "1.0";
	private boolean NEED_ECODE = false;
	private boolean NEED_SESSION = false;

	private String offerId = null;

	/**
	 * Request field separate from VERSION, which holds the API version.
	 */
	private String version = null;

	private boolean isGray = false;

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

	public String getOfferId() {
		return offerId;
	}

	public void setOfferId(String offerId) {
		this.offerId = offerId;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * Named isIsGray so that JavaBeans introspection maps this getter to a property called isGray.
	 */
	public boolean isIsGray() {
		return isGray;
	}

	public void setIsGray(boolean isGray) {
		this.isGray = isGray;
	}

}
