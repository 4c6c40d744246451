/*
 * Request data for the mtop.alibaba.tangping.getLayoutProtocols API, with plain accessors for
 * every field. TangpingLayoutProtocolRepertory sets only sceneName and isGray. param,
 * parentSceneName and childSceneName keep their defaults unless a caller sets them, and the etag
 * setter comes from AliEtagRequest.
 */
package com.alibaba.wireless.search.aksearch.resultpage.repertoty;

import com.alibaba.wireless.net.support.etag.AliEtagRequest;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class TangpingLayoutProtocolRequest implements AliEtagRequest, IMTOPDataObject {

    /**
     * Name of the mtop API this request targets, sent together with VERSION "1.0".
     */
    private String API_NAME = "mtop.alibaba.tangping.getLayoutProtocols";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;

    /**
     * Defaults to null; TangpingLayoutProtocolRepertory does not fill it.
     */
    private String param = null;
    /**
     * Set from Global.isGray() by TangpingLayoutProtocolRepertory; false by default.
     */
    private boolean isGray = false;
    private String aliETag = null;

    public TangpingLayoutProtocolRequest() {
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

    /**
     * Declared after the accessors above. parentSceneName and childSceneName are null until their
     * setters are called.
     */
    private String parentSceneName;

    private String childSceneName;


    /**
     * Copied from the merged parameters by TangpingLayoutProtocolRepertory, so it is null when
     * sceneName was missing in a release build.
     */
    private String sceneName;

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
