/*
 * Request data object for an MTOP call that deletes a user's footprint entries. The API name and
 * version fields name the remote method, and the two flags say whether the call needs an ecode and
 * a login session. userId, offerIds and deviceId carry the call's arguments, which callers fill
 * through the setters before passing the object on as an IMTOPDataObject.
 */
package com.alibaba.wireless.workbench.myali.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopIrecomIrecomHsfServiceDeleteUserFootprintsRequest implements IMTOPDataObject {
	private String API_NAME = "mtop.irecom.IrecomHsfService.deleteUserFootprints";
	private String VERSION = "1.0";
	private boolean NEED_ECODE = false;
	/**
	 * Unlike the feedback and app-lookup requests, this call needs a session by default.
	 */
	private boolean NEED_SESSION = true;
	private String userId = null;
	private String offerIds = null;
	private String deviceId = null;

	public String getAPI_NAME() {
		return API_NAME;
	}

	public void setAPI_NAME(String API_NAME) {
		this.API_NAME = API_NAME;
	}

	public String getVERSION() {
		return VERSION;
	}

	public void setVERSION(String VERSION) {
		this.VERSION = VERSION;
	}

	public boolean isNEED_ECODE() {
		return NEED_ECODE;
	}

	public void setNEED_ECODE(boolean NEED_ECODE) {
		this.NEED_ECODE = NEED_ECODE;
	}

	public boolean isNEED_SESSION() {
		return NEED_SESSION;
	}

	public void setNEED_SESSION(boolean NEED_SESSION) {
		this.NEED_SESSION = NEED_SESSION;
	}
	
	/**
	 * 用户id
	 */
	public String getUserId() {
		return this.userId;
	}

	/**
	 * 用户id
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * 宝贝id列表
	 */
	public String getOfferIds() {
		return this.offerIds;
	}

	/**
	 * 宝贝id列表
	 */
	public void setOfferIds(String offerIds) {
		this.offerIds = offerIds;
	}

	/**
	 * 设备id
	 */
	public String getDeviceId() {
		return this.deviceId;
	}

	/**
	 * 设备id
	 */
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

}
