/*
 * Holds the parameters of a coupon-apply call in a mutable bean that implements the MTOP
 * data-object interface. It carries an API name, VERSION "1.0" and two NEED_ flags that default to
 * true, followed by seller, coupon and business fields that callers fill through setters. Each
 * method only reads or writes one field, so nothing enforces which fields are set before the
 * object is sent.
 */
package com.alibaba.wireless.detail.netdata.coupon;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetCouponRequest implements IMTOPDataObject {

	/**
	 * API_NAME, VERSION and the NEED_ flags are instance fields with setters, so changing one
	 * request object leaves every other instance at these defaults.
	 */
	private String API_NAME = "com.alibaba.china.marketing.mtop.MtopCouponService.applyCoupon";
	private String VERSION="1.0";
	private boolean NEED_ECODE=true;
	private boolean NEED_SESSION=true;
	
	
	/**
	 * The numeric ids default to 0 and the seller id strings default to null, so a field that is
	 * never set reads back as 0 or null rather than failing.
	 */
	private long couponType = 0;
	
	private long sellerId = 0;
	
	private String sellerMemberId = null;
	
	private String sellerLoginId = null;
	private long couponId = 0;
	
	private String bizId;
	/**
	 * getPromotionInfoTYpe and setPromotionInfoTYpe follow this exact mixed-case spelling, so a
	 * rename must change all three together.
	 */
	private String promotionInfoTYpe;
	
	

	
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


	
	public long getCouponType() {
		return couponType;
	}


	
	public void setCouponType(long couponType) {
		this.couponType = couponType;
	}


	
	public long getSellerId() {
		return sellerId;
	}


	
	public void setSellerId(long sellerId) {
		this.sellerId = sellerId;
	}


	
	public String getSellerMemberId() {
		return sellerMemberId;
	}


	
	public void setSellerMemberId(String sellerMemberId) {
		this.sellerMemberId = sellerMemberId;
	}


	public String getSellerLoginId() {
		return sellerLoginId;
	}


	public void setSellerLoginId(String sellerLoginId) {
		this.sellerLoginId = sellerLoginId;
	}


	public long getCouponId() {
		return couponId;
	}


	public void setCouponId(long couponId) {
		this.couponId = couponId;
	}


	
	public String getBizId() {
		return bizId;
	}


	
	public void setBizId(String bizId) {
		this.bizId = bizId;
	}


	
	public String getPromotionInfoTYpe() {
		return promotionInfoTYpe;
	}


	
	public void setPromotionInfoTYpe(String promotionInfoTYpe) {
		this.promotionInfoTYpe = promotionInfoTYpe;
	}


	

	
}
