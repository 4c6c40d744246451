/*
 * Holds the parameters of a page configuration request: the API name, version, ecode and session
 * flags, page parameters, a gray flag, version, position, and an ETag slot supplied through
 * AliEtagRequest. Calling userNewAPI switches the API name to the URL-config endpoint. After that
 * call, getParam returns the URL-style params instead of param.
 */
package com.alibaba.wireless.roc.request.mtop;

import android.text.TextUtils;

import com.alibaba.wireless.net.support.etag.AliEtagRequest;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PageConfigRequest implements AliEtagRequest, IMTOPDataObject {

    /**
     * API名称
     */
    private String API_NAME = "mtop.ali.smartui.getPageConfig";

    /**
     * 版本号
     */
    private String VERSION = "1.0";

    /**
     * 是否需要ecode
     */
    private boolean NEED_ECODE = false;

    /**
     * 是否需要session
     */
    private boolean NEED_SESSION = false;

    /**
     * Returned by getParam unless userNewAPI has set both url and params to non-empty values.
     */
    private String param=null;

    private String url=null;

    /**
     * Returned by getParam only when url is also non-empty.
     */
    private String params=null;

    /**
     * Unlike UrlconfigRequest, this class exposes the flag through isGray and setGray.
     */
    private boolean	isGray = false;

    private String version=null;

    private String pos=null;

    /**
     * Filled only through setAliETag, which implements AliEtagRequest.
     */
    private String  aliETag=null;

    public PageConfigRequest(){

    }

    public String
    getAPI_NAME() {
        return API_NAME;
    }

    public void
    setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public String
    getVERSION() {
        return VERSION;
    }

    public void
    setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    public boolean
    isNEED_ECODE() {
        return NEED_ECODE;
    }

    public void
    setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public boolean
    isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void
    setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public String getParam() {
        // Chooses params only when both url and params are non-empty. For example, after
        // userNewAPI(u, "") it falls back to param.
        if(!TextUtils.isEmpty(url)&&!TextUtils.isEmpty(params)){
            return params;
        }else{
            return param;
        }

    }

    public void setParam(String param) {
        this.param = param;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Overwrites API_NAME, so a later setAPI_NAME can undo the switch while url and params stay
     * set. Nothing else in this class sets url or params.
     */
    public void userNewAPI(String url,String params){
        this.setAPI_NAME("mtop.ali.1688.smartui.geturlconfig");
        this.url=url;
        this.params=params;
    }


    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getPos() {
        return pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    @Override
    public void setAliETag(String eTag) {
        this.aliETag=eTag;
    }

    public boolean isGray() {
        return isGray;
    }

    public void setGray(boolean gray) {
        isGray = gray;
    }

    public String getAliETag() {
        return aliETag;
    }
}
