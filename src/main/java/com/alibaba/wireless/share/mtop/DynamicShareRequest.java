/*
 * Request object for the dynamic share API at version 1.0. Its business data sits in public fields
 * that callers assign directly, and only the endpoint settings have accessors. The constructor
 * pre-builds the nested page content and extra info objects so they can be filled in place.
 */
package com.alibaba.wireless.share.mtop;

import com.alibaba.wireless.share.model.DynamicPageContent;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class DynamicShareRequest implements IMTOPDataObject{
    private String API_NAME = "mtop.alibaba.dynamicshare.share" ;
    private String VERSION = "1.0";
    private boolean NEED_ECODE= false;
    private boolean NEED_SESSION = false;
    public String shareType;          //比如product, story, ......
    public String scene;              //分享场景
    public String originalUrl;        //原始分享url
    public DynamicPageContent pageContent;  //SEO信息
    public String bizParam;           //用于优惠券、红包等业务
    public String templateUrl;        //弹层分享，支付结果页等业务使用
    public String shareContentTemplate; //自定义分享文案
    /**
     * The three booleans start false until a caller sets them.
     */
    public boolean encrypt;
    public boolean useZhiToken;
    public boolean useSystemShare;

    public DynamicShareExtraInfo extraInfo;

    /**
     * Both nested objects are created up front, so callers can write pageContent or extraInfo
     * fields without checking for null first.
     */
    public DynamicShareRequest() {
        pageContent = new DynamicPageContent();
        this.extraInfo = new DynamicShareExtraInfo();
    }

    public String getAPI_NAME() {
        return API_NAME;
    }

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public String getVERSION() {
        return VERSION;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }
}
