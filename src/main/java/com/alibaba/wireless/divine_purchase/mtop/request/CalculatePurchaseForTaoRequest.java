/*
 * Holds the request for the calculatePurchaseForTao MTOP API: a preset name, version, ecode flag
 * and session flag, plus a cart type and a dataJson body, each exposed through a getter and
 * setter.
 */
package com.alibaba.wireless.divine_purchase.mtop.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CalculatePurchaseForTaoRequest implements IMTOPDataObject {
	// 算价接口
	private String API_NAME = "mtop.1688.buycenter.purchase.calculatePurchaseForTao";
	private String VERSION = "1.0";
	private boolean NEED_ECODE = true;
	private boolean NEED_SESSION = true;
	/**
	 * Defaults to the consign purchase cart type, the same default QueryPurchaseForTaoRequest
	 * uses; setCartType replaces it.
	 */
	private String cartType = "consign_purchase_type";
	/**
	 * Null until setDataJson is called.
	 */
	private String dataJson=null;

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

	public String getCartType() {
		return cartType;
	}

	public void setCartType(String cartType) {
		this.cartType = cartType;
	}

	public String getDataJson() {
		return dataJson;
	}

	public void setDataJson(String dataJson) {
		this.dataJson = dataJson;
	}
}
