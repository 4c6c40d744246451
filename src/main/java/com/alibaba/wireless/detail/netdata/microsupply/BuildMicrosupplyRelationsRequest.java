/*
 * Carries a single offer id for a relations-building call, in a mutable bean that implements the
 * MTOP data-object interface. It also holds an API name, VERSION "1.0" and both NEED_ flags
 * defaulting to true; every method is a plain getter or setter.
 */
package com.alibaba.wireless.detail.netdata.microsupply;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class BuildMicrosupplyRelationsRequest implements IMTOPDataObject {
	private String API_NAME = "mtop.alibaba.wireless.microsupply.relations.buildbyoffer";
	private String VERSION = "1.0";
	private boolean NEED_ECODE = true;
	private boolean NEED_SESSION = true;
	/**
	 * offerId has no default and reads back null until setOfferId is called.
	 */
	private String offerId;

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
}
