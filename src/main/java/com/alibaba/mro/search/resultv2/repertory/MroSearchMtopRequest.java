/*
 * Describes one MTOP request: fields hold the API name and version, the ecode and session flags, a
 * parameter string, an ETag, a gray flag and three scene names, each exposed by a getter and
 * setter. It implements the MTOP data-object marker and the ETag request interface; setAliETag is
 * the interface override that stores the tag, and getAliETag reads it back.
 */
package com.alibaba.mro.search.resultv2.repertory;

import com.alibaba.wireless.net.support.etag.AliEtagRequest;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MroSearchMtopRequest implements AliEtagRequest, IMTOPDataObject {

    /**
     * Instance fields rather than constants: every request starts with these defaults, and a
     * setter changes them for that request alone.
     */
    private String API_NAME = "mtop.alibaba.tangping.getNestLayoutProtocols";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    /**
     * param and aliETag stay null, as do the three scene names, until their setters run.
     */
    private String param =null;
    private String aliETag = null;
    private boolean isGray = false;
    private String parentSceneName;
    private String childSceneName;
    private String sceneName;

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

    public String getAliETag() {
        return aliETag;
    }

    @Override
    public void setAliETag(String eTag) {
        this.aliETag = eTag;
    }

    public boolean getIsGray() {
        return isGray;
    }

    public void setIsGray(boolean gray) {
        this.isGray = gray;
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

    public String getSceneName() {
        return sceneName;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }
}
