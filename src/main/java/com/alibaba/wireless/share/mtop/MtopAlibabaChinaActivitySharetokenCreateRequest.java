/*
 * Request object for the share-token create API, fixed at version 3.0, with the encode and session
 * flags false. It carries button texts and links, an icon link, title, content, business type,
 * source, start time, description and offer id. Each field has a plain getter and setter with no
 * validation, so null or empty values pass through unchanged.
 */
package com.alibaba.wireless.share.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopAlibabaChinaActivitySharetokenCreateRequest implements IMTOPDataObject {

	private String API_NAME = "mtop.alibaba.china.activity.sharetoken.create";
	/**
	 * This endpoint starts at 3.0, while the other requests in this package start at 1.0 or 1.1.
	 */
	private String VERSION = "3.0";
	private boolean NEED_ECODE = false;
	private boolean NEED_SESSION = false;

    private String rightBtnLink = null;           //右按钮链接
    private String iconLink = null;                 //左上角图标链接
    private String bizType = null;                   //区分业务，业务方自行定义填写
    private String rightBtnText = null;           //右按钮文字
    private String leftBtnText = null;            //左按钮文字

    /**
     * Stays 0 until setStartTime is called; this class does not fix a time unit.
     */
    private long startTime = 0;                  //业务开始时间
    private String source = null;                   //唤起窗的业务来源


    private String title = null;                    //标题
    private String content = null;                  //内容
    private String leftBtnLink = null;            //左按钮链接
    /**
     * desc and offerId have no initializer but are still null by Java default, like the fields
     * above.
     */
    private String desc; // 商品详情 
    private String offerId; 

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
	
	/**
	 * From here on, accessors simply store and return the field. Setters accept null and do no
	 * trimming or checks.
	 */
	public String getRightBtnLink() {
		return rightBtnLink;
	}

	public void setRightBtnLink(String rightBtnLink) {
		this.rightBtnLink = rightBtnLink;
	}

	public String getIconLink() {
		return iconLink;
	}

	public void setIconLink(String iconLink) {
		this.iconLink = iconLink;
	}

	public String getBizType() {
		return bizType;
	}

	public void setBizType(String bizType) {
		this.bizType = bizType;
	}

	public String getRightBtnText() {
		return rightBtnText;
	}

	public void setRightBtnText(String rightBtnText) {
		this.rightBtnText = rightBtnText;
	}

	public String getLeftBtnText() {
		return leftBtnText;
	}

	public void setLeftBtnText(String leftBtnText) {
		this.leftBtnText = leftBtnText;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getLeftBtnLink() {
		return leftBtnLink;
	}

	public void setLeftBtnLink(String leftBtnLink) {
		this.leftBtnLink = leftBtnLink;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getDesc() {
		return desc;
	}
	public void setOfferId(String offerId) {
		this.offerId = offerId;
	}
	public String getOfferId() {
		return offerId;
	}
}
