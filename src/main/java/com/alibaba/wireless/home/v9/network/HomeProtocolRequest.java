/*
 * Describes the home layout protocol request through getters and setters: API name, version, ecode
 * and session flags, params, scene name and a gray flag. As an AliEtagRequest it also stores an
 * ETag, received through the overridden setAliETag and read back with getAliETag.
 */
package com.alibaba.wireless.home.v9.network;

import com.alibaba.wireless.net.support.etag.AliEtagRequest;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class HomeProtocolRequest implements AliEtagRequest, IMTOPDataObject {
    /**
     * Instance defaults that a caller can replace per request through the setters.
     */
    private String API_NAME = "mtop.alibaba.cybert.homepagev9.getLayoutProtocols";
    private String VERSION = "1.0";
    /**
     * Both default to false, so the request asks for neither ecode nor session unless a setter
     * changes them.
     */
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;

    /**
     * param, sceneName and aliETag stay null, and isGray stays false, until a setter assigns them.
     */
    private String param = null;
    private String sceneName = null;
    private boolean isGray = false;
    private String aliETag = null;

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
    public void setAliETag(String aliETag) {
        this.aliETag = aliETag;
    }

    public boolean getIsGray() {
        return isGray;
    }

    public void setIsGray(boolean isGray) {
        this.isGray = isGray;
    }
}
