/*
 * Holds a seller user id, a scene value and a lower-case version for an order-condition check, in
 * a mutable bean that implements the MTOP data-object interface. It also carries an API name,
 * VERSION "1.0" and both NEED_ flags set to true, and every method is a one-field getter or
 * setter.
 */
package com.alibaba.wireless.detail.netdata.distribute;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryOrderConditionRequest implements IMTOPDataObject{

	private String API_NAME = "mtop.1688.wosc.wloffer.check.fxordercondition";
	private String VERSION="1.0";
	private boolean NEED_ECODE=true;
	private boolean NEED_SESSION=true;
	/**
	 * sellerUserId defaults to the string "0", and fxScene and version default to null, so an
	 * unset field reads back with these values.
	 */
	private String sellerUserId ="0";
	private String fxScene = null;
	/**
	 * The lower-case version and the upper-case VERSION are independent; setVersion never touches
	 * VERSION.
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
