/*
 * Holds the fixed API name and version, the ecode and session flags, and the offer and version ids
 * as a bean behind the IMTOPDataObject interface. Every field has a plain getter and setter, so
 * any of them, including the API name, can be overridden on a single instance.
 */
package com.alibaba.wireless.detail.netdata.offerdatanet.suggest;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OfferSuggestRequest implements IMTOPDataObject {
	private String API_NAME = "mtop.1688.wosc.wlpurchaseindexservice.queryPurchaseIndexInfo";
	private String VERSION = "1.0";
	private boolean NEED_ECODE = false;
	private boolean NEED_SESSION = true;
	/**
	 * Both ids start as null and stay null until their setters are called; nothing here checks
	 * them.
	 */
	private String versionId = null;
	private String offerId = null;

	public String getAPI_NAME() {
		return API_NAME;
	}

	public void setAPI_NAME(String api_NAME) {
		API_NAME = api_NAME;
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

	public String getVersionId() {
		return versionId;
	}

	public void setVersionId(String versionId) {
		this.versionId = versionId;
	}

	public String getOfferId() {
		return offerId;
	}

	public void setOfferId(String offerId) {
		this.offerId = offerId;
	}
}
