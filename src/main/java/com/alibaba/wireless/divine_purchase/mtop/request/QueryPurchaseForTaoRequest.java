/*
 * Describes a cart-query MTOP request at version 2.0 that also takes part in etag handling through
 * AliEtagRequest. Besides the API name, version, ecode flag and session flag, it carries an etag,
 * a mixed-sale support flag, a cart type and an app key, all with getters and setters.
 */
package com.alibaba.wireless.divine_purchase.mtop.request;

import com.alibaba.wireless.net.support.etag.AliEtagRequest;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryPurchaseForTaoRequest implements AliEtagRequest, IMTOPDataObject{
	/** mtop api名字 **/
	private String API_NAME = "mtop.1688.buycenter.purchase.queryPurchaseForTao";
	
	/** mtop api版本 **/
	private String VERSION = "2.0";
	
	/** 是否需要ecode **/
	private boolean NEED_ECODE = true;
	
	/** 是否需要session **/
	private boolean NEED_SESSION = true;
	
	//aliEtag
	private String aliETag=null;

	/**
	 * Defaults to the string Y; setFenxiaoSupportMixSale stores whatever string it is given.
	 */
	private String fenxiaoSupportMixSale="Y";
	
	private String cartType="consign_purchase_type";
	
	/**
	 * Null unless setAppKey is called.
	 */
	private String appKey=null;
	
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

	
	public String getAliETag() {
		return aliETag;
	}

	/**
	 * This setter is the AliEtagRequest hook, so etag-aware code can store a tag on the request;
	 * until then the tag is null.
	 */
	@Override
	public void setAliETag(String aliETag) {
		this.aliETag = aliETag;
	}


	public String getFenxiaoSupportMixSale() {
		return fenxiaoSupportMixSale;
	}

	public void setFenxiaoSupportMixSale(String fenxiaoUseMixBatch) {
		this.fenxiaoSupportMixSale = fenxiaoUseMixBatch;
	}

	public String getCartType() {
		return cartType;
	}

	public void setCartType(String cartType) {
		this.cartType = cartType;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}


}
