/*
 * Mutable request object for an MTOP call that implements AliEtagRequest and IMTOPDataObject. Its
 * defaults name the nested layout protocol API at version 1.0, with neither ecode nor session
 * required. A caller can override each setting through its setter and add a parameter string, a
 * gray flag and parent and child scene names. setAliETag, the only overridden method here, is how
 * the ETag gets set.
 */
package com.alibaba.mro.lightoffer.request;

import com.alibaba.wireless.net.support.etag.AliEtagRequest;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MroLightOfferMtopRequest implements AliEtagRequest, IMTOPDataObject {
    /**
     * These are instance fields, not constants, so changing the API name or version on one request
     * does not affect other requests.
     */
    private String API_NAME = "mtop.alibaba.cybert.getNestLayoutProtocols";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    /**
     * Starts null until setParam supplies a string.
     */
    private String param = null;
    private boolean isGray = false;
    /**
     * Starts null and is filled only through setAliETag.
     */
    private String aliETag = null;
    private String parentSceneName;
    private String childSceneName;

    public String getAPI_NAME() { return API_NAME; }

    public void setAPI_NAME(String api) {
        this.API_NAME = api;
    }

    public String getVERSION() {
        return VERSION;
    }

    public void setVERSION(String v) {
        this.VERSION = v;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean needEcode) {
        this.NEED_ECODE = needEcode;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean needSession) {
        this.NEED_SESSION = needSession;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public String getAliETag() {
        return aliETag;
    }

    @Override
    public void setAliETag(String aliETag) {
        this.aliETag = aliETag;
    }

    public boolean getIsGray() {
        return isGray;
    }

    public void setIsGray(boolean isGray) {
        this.isGray = isGray;
    }

    public String getParentSceneName() {
        return parentSceneName;
    }

    public void setParentSceneName(String parentSceneName) {
        this.parentSceneName = parentSceneName;
    }

    public String getChildSceneName() {
        return childSceneName;
    }

    public void setChildSceneName(String childSceneName) {
        this.childSceneName = childSceneName;
    }
}
