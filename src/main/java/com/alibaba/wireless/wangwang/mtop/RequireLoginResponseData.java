/*
 * Data object with plain getters and setters over two strings, create and preview, plus a
 * BuyInfoModel and a success flag.
 */
package com.alibaba.wireless.wangwang.mtop;

import com.alibaba.wireless.wangwang.model.BuyInfoModel;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class RequireLoginResponseData implements
		IMTOPDataObject {
	private String create;
	private String preview;
	private BuyInfoModel buyInfoModel;
	/**
	 * A primitive boolean, so it reads false if it is never set, rather than null.
	 */
	private boolean success;
	public String getCreate() {
		return create;
	}
	public void setCreate(String create) {
		this.create = create;
	}
	public String getPreview() {
		return preview;
	}
	public void setPreview(String preview) {
		this.preview = preview;
	}

	public BuyInfoModel getBuyInfoModel() {
		return buyInfoModel;
	}
	public void setBuyInfoModel(BuyInfoModel buyInfoModel) {
		this.buyInfoModel = buyInfoModel;
	}
	public boolean isSuccess() {
		return success;
	}
	public void setSuccess(boolean success) {
		this.success = success;
	}
	
	
}
