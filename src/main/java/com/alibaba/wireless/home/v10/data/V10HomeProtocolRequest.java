/*
 * Request object for the home layout-protocol call. It holds the API name, version, session and
 * encoding flags, and the scene parameters to send. It implements the ETag request interface, so
 * the network layer can attach an ETag through setAliETag. The repository creates one for each
 * fetch, fills in the gray flag and the parent and child scene names, and wraps it in a
 * NetRequest.
 */
package com.alibaba.wireless.home.v10.data;

import com.alibaba.wireless.net.support.etag.AliEtagRequest;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class V10HomeProtocolRequest implements AliEtagRequest, IMTOPDataObject {

    /**
     * The API name and version start with fixed defaults, and setters can replace both for another
     * endpoint.
     */
    private String API_NAME = "mtop.alibaba.cybert.combine.getLayoutProtocols";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    /**
     * Param and the scene fields start as null and are filled by the caller. V10HomeRepository
     * sets only the parent and child scene names before each send.
     */
    private String param = null;
    private String sceneName = null;
    /**
     * The repository sets this from the debug settings flag, so debug builds ask for the gray
     * protocol.
     */
    private boolean isGray = false;
    /**
     * Starts as null and is written through setAliETag, the method the ETag request interface
     * requires.
     */
    private String aliETag = null;
    private String parentPageSceneName = null;
    private String childPageSceneName = null;

    public String getParentPageSceneName() {
        return parentPageSceneName;
    }

    public void setParentPageSceneName(String parentPageSceneName) {
        this.parentPageSceneName = parentPageSceneName;
    }

    public String getChildPageSceneName() {
        return childPageSceneName;
    }

    public void setChildPageSceneName(String childPageSceneName) {
        this.childPageSceneName = childPageSceneName;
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

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public String getSceneName() {
        return sceneName;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public String getAliETag() {
        return aliETag;
    }

    @Override
    public void setAliETag(String etag) {
        this.aliETag = etag;
    }

    public boolean getIsGray() {
        return isGray;
    }

    public void setIsGray(boolean gray) {
        isGray = gray;
    }
}
