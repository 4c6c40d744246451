/*
 * A mutable bean that implements the MTOP data-object interface and holds a coupon URL, a price
 * display type, a monthly sales count and an advised retail price. Only the price getter does more
 * than return its field.
 */
package com.alibaba.wireless.detail.netdata.offerdatanet;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class DxInfoModel implements IMTOPDataObject {

	private String applyCouponUrl;
	/**
	 * These are the intended values for priceDisType, but setPriceDisType does not check against
	 * them, so any string can be stored.
	 */
	public static final String PRICE_TYPE_ORI = "oriPrice";
	public static final String PRICE_TYPE_DX = "dxPrice";
	private String priceDisType;

	/**
	 * A primitive int, so it reads 0 when it is never set.
	 */
	private int tbMonthSales;

	private String adviceRetailPrice;

	public String getApplyCouponUrl() {
		return applyCouponUrl;
	}
	public void setApplyCouponUrl(String applyCouponUrl) {
		this.applyCouponUrl = applyCouponUrl;
	}
	public String getPriceDisType() {
		return priceDisType;
	}
	public void setPriceDisType(String priceDisType) {
		this.priceDisType = priceDisType;
	}
	public int getTbMonthSales() {
		return tbMonthSales;
	}
	public void setTbMonthSales(int tbMonthSales) {
		this.tbMonthSales = tbMonthSales;
	}

	public String getAdviceRetailPrice() {
		// A null price is returned as "", so callers can append or compare the result without a
		// null check; any stored string, including an empty one, comes back unchanged.
		if(this.adviceRetailPrice == null){
			return "";
		}else{
			return this.adviceRetailPrice;
		}
	}

	public void setAdviceRetailPrice(String adviceRetailPrice) {
		this.adviceRetailPrice = adviceRetailPrice;
	}
}
