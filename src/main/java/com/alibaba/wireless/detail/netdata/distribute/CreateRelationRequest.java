/*
 * Carries the parameters for a relation-creation call in a mutable bean that implements the MTOP
 * data-object interface. It has fixed defaults for the API name, VERSION "1.0" and both NEED_
 * flags set to true, plus a seller user id, a scene value and a lower-case version string, each
 * with a plain getter and setter.
 */
package com.alibaba.wireless.detail.netdata.distribute;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CreateRelationRequest implements IMTOPDataObject{

	private String API_NAME = "mtop.1688.wosc.wloffer.with.fxscene.createrelation";
	private String VERSION="1.0";
	private boolean NEED_ECODE=true;
	private boolean NEED_SESSION=true;
	/**
	 * sellerUserId starts as the string "0", while fxScene and version start as null.
	 */
	private String sellerUserId ="0";
	private String fxScene = null;
	/**
	 * This lower-case version is a separate field from VERSION: setVersion writes only this field,
	 * and setVERSION writes only the upper-case one.
	 */
	private String version  = null;
	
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
	
	public String getSellerUserId() {
		return sellerUserId;
	}
	public void setSellerUserId(String sellerUserId) {
		this.sellerUserId = sellerUserId;
	}

	
	public String getFxScene() {
		return fxScene;
	}

	
	public void setFxScene(String fxScene) {
		this.fxScene = fxScene;
	}
	
	
	public String getVersion() {
		return version;
	}
	
	public void setVersion(String version) {
		this.version = version;
	}
}
