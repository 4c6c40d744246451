/*
 * Collects a user id, seller id, offer id and a gray flag for a consign-condition query, in a
 * mutable bean that implements the MTOP data-object interface. It also holds an API name, VERSION
 * "1.0" and both NEED_ flags set to true. Each getter and setter reads or writes one field.
 */
package com.alibaba.wireless.detail.netdata.dx;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryConsignRelationRequest implements IMTOPDataObject {

	private String API_NAME = "mtop.1688.wosc.consignofferservice.consigncondition";
	private String VERSION = "1.0";
	private boolean NEED_ECODE = true;
	private boolean NEED_SESSION = true;
	/**
	 * The three id strings have no initializer and read back null until set; isGray starts false.
	 */
	private String userId;
	private String sellerUserId;
	private String offerId;
	private boolean isGray = false;

	
	public String getUserId() {
		return userId;
	}

	
	public void setUserId(String userId) {
		this.userId = userId;
	}


	
	public String getSellerUserId() {
		return sellerUserId;
	}

	
	public void setSellerUserId(String sellerUserId) {
		this.sellerUserId = sellerUserId;
	}

	
	public String getOfferId() {
		return offerId;
	}

	
	public void setOfferId(String offerId) {
		this.offerId = offerId;
	}

	
	/**
	 * Because the boolean field isGray is exposed as isGray() and setGray(boolean), its JavaBeans
	 * property name is gray rather than isGray.
	 */
	public boolean isGray() {
		return isGray;
	}

	
	public void setGray(boolean isGray) {
		this.isGray = isGray;
	}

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

}
