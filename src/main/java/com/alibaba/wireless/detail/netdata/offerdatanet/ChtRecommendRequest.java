/*
 * Parameters for the recommendation query issued by OfferDataFetch.reqChtRecommemd. That method
 * fills the offer, seller, category and scene fields, may override VERSION, attaches an
 * ExtraParams marker, and passes the object to AliApiProxy.asyncApiCall. Unlike the other request
 * beans in this package, both NEED_ flags here default to false.
 */
package com.alibaba.wireless.detail.netdata.offerdatanet;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ChtRecommendRequest implements IMTOPDataObject {

	private String API_NAME = "mtop.1688.wosc.wlofferreadservice.queryOfferSlaveData";
	private String VERSION = "1.0";
	/**
	 * Both flags start false, so a caller that needs either one must set it explicitly.
	 */
	private boolean NEED_ECODE = false;
	private boolean NEED_SESSION = false;
	private String sellerMemberId = null;
	
	private String offerId = null;
	/**
	 * This field is separate from VERSION; reqChtRecommemd writes its version argument into
	 * VERSION through setVERSION and leaves this field null.
	 */
	private String version = null;
	private boolean isGray = false;
	private String bizScene = null;
	private String postCategoryId = null;
	/**
	 * Public and null until assigned; reqChtRecommemd assigns a new ExtraParams whose isCht is
	 * true.
	 */
	public ExtraParams extraParams;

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

	public String getPostCategoryId() {
		return postCategoryId;
	}

	public void setPostCategoryId(String postCategoryId) {
		this.postCategoryId = postCategoryId;
	}

	public String getSellerMemberId() {
		return sellerMemberId;
	}

	public void setSellerMemberId(String sellerMemberId) {
		this.sellerMemberId = sellerMemberId;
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
	 * Because the accessors are named isIsGray and setIsGray, the JavaBeans property here is
	 * isGray, unlike the gray property in the consign request beans.
	 */
	public boolean isIsGray() {
		return isGray;
	}

	
	public void setIsGray(boolean isGray) {
		this.isGray = isGray;
	}
	

	
	public String getBizScene() {
		return bizScene;
	}


	
	public void setBizScene(String bizScene) {
		this.bizScene = bizScene;
	}


	/**
	 * 该类中的参数是为了内部解析流程处理，不是接口真实参数
	 *
	 */
	public static class ExtraParams{
		/**
		 * Starts false when ExtraParams is created; in the shown code only reqChtRecommemd sets it
		 * to true.
		 */
		public boolean isCht;
	}
	
	
}
