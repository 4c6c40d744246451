/*
 * Request object for the popWindow API at version 1.0. Only copiedText is public and set directly
 * by callers. The other business fields are private, start as null or 0, and have no accessors in
 * this class; the endpoint name, version and flags do have accessors.
 */
package com.alibaba.wireless.share.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LinkRecognizeRequest implements IMTOPDataObject {

	private String API_NAME = "mtop.alibaba.dynamicshare.popWindow";
	private String VERSION = "1.0";
	private boolean NEED_ECODE = false;
	private boolean NEED_SESSION = false;

    private String rightBtnLink = null;           //右按钮链接
    private String iconLink = null;                 //左上角图标链接
    private String bizType = null;                   //区分业务，业务方自行定义填写
    private String rightBtnText = null;           //右按钮文字
    private String leftBtnText = null;            //左按钮文字

    /**
     * The only public business field; callers assign the shared text to it directly.
     */
    public String copiedText;                   //shareEngine传入的分享的内容
    /**
     * Starts at 0; no setter is declared in this class.
     */
    private long startTime = 0;                  //业务开始时间
    private String source = null;                   //唤起窗的业务来源


    private String title = null;                    //标题
    private String content = null;                  //内容
    private String leftBtnLink = null;            //左按钮链接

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
