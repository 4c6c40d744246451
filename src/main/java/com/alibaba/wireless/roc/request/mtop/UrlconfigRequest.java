/*
 * Plain data object for the URL-config call, holding the API name, version, ecode and session
 * flags, ETag, params, url and gray flag, each with a getter and setter. Its default API name is
 * the same one PageConfigRequest.userNewAPI switches to. Unlike PageConfigRequest, it asks for a
 * session by default.
 */
package com.alibaba.wireless.roc.request.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class UrlconfigRequest implements IMTOPDataObject {

    /**
     * API名称
     */
    private String API_NAME = "mtop.ali.1688.smartui.geturlconfig";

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
    private boolean NEED_SESSION = true;

    /**
     * Filled only through setAliETag. Unlike PageConfigRequest, this class does not implement
     * AliEtagRequest.
     */
    private String aliETag = null;

    private String params = null;
    private String url = null;
    /**
     * Read and written through isIsGray and setIsGray.
     */
    private boolean isGray = false;


    public UrlconfigRequest() {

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

    public String
    getAliETag() {
        return this.aliETag;
    }

    public void
    setAliETag(String aliETag) {
        this.aliETag = aliETag;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isIsGray() {
        return isGray;
    }

    public void setIsGray(boolean gray) {
        isGray = gray;
    }
}
