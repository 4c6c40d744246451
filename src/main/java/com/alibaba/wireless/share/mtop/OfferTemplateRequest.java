/*
 * Request object for the component API at version 1.0. ShareRequestApi.requestOfferTemplate fills
 * it with a cid, the method name "execute" and a JSON params string holding the offer id. The
 * token stays null unless setToken is called.
 */
package com.alibaba.wireless.share.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OfferTemplateRequest implements IMTOPDataObject {

    private String API_NAME = "mtop.taobao.widgetService.getJsonComponentForMtop";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
	/**
	 * The comment below records the values that ShareRequestApi.requestOfferTemplate assigns to
	 * cid, methodName and params.
	 */
	private String token = null;

    //cid =wirelessShareTemplet:wirelessShareTemplet, methodName = execute, params {"offerId" = offerId }
	private String cid;
	private String methodName;
	private String params;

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

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
	
	
	/**
	 * cid, methodName and params have setters only. Once set, they cannot be read back through
	 * this class.
	 */
	public void setCid(String cid) {
		this.cid = cid;
	}
	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}
	public void setParams(String params) {
		this.params = params;
	}

	
}
