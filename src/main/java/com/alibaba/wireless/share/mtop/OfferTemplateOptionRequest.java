/*
 * Request object for the template-list API at version 1.1, with the encode and session flags
 * false. ShareRequestApi.requestOfferTemplateOption fills offerId and scene. The token stays null
 * unless setToken is called.
 */
package com.alibaba.wireless.share.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OfferTemplateOptionRequest implements IMTOPDataObject {

    private String API_NAME = "mtop.alibaba.wireless.microsupply.puhuo.listTemps";
    private String VERSION = "1.1";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
	private String token = null;
	private String offerId;
    /**
     * Filled from the CustomStyleCenter singleton's scene at the moment the request is built.
     */
    private String scene;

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
	public void setOfferId(String offerId) {
		this.offerId = offerId;
	}
	public String getOfferId() {
		return offerId;
	}

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }
}
