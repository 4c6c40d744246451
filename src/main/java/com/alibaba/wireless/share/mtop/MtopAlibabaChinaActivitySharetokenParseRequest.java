/*
 * Request object for the share-token parse API at version 1.0. It carries the token text and a
 * channel that says whether the token came from an image or from text. ShareRequestApi fills both
 * fields before sending it.
 */
package com.alibaba.wireless.share.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopAlibabaChinaActivitySharetokenParseRequest implements IMTOPDataObject {

	private String API_NAME = "mtop.alibaba.china.activity.sharetoken.parse";
	private String VERSION = "1.0";
	private boolean NEED_ECODE = false;
	/**
	 * Starts true; it is the only request in this package that does.
	 */
	private boolean NEED_SESSION = true;
    /**
     * ShareRequestApi sets this to "image-token" when its image flag is true and "text-token"
     * otherwise.
     */
    private String channel = null; //渠道"image-token"or"text-token"
    private String token = null;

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

    public String getChannel() {
        return channel;
    }
    public void setChannel(String channel) {
        this.channel = channel;
    }
    public String getToken() {
        return token;
    }
    public void setToken(String token) {
        this.token = token;
    }
	
}
