/*
 * Request data object holding the API name and version, the NEED_ECODE and NEED_SESSION flags, a
 * JSON param string, a gray flag, an ETag and a scene name, each with a getter and a setter.
 * Defaults target a fixed API at version 1.0 with both flags off; the repertory fills in param,
 * isGray and sceneName.
 */
package com.alibaba.wireless.search.aksearch.similarpage.repertory;

import com.alibaba.wireless.net.support.etag.AliEtagRequest;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SearchSimilarMtopRequest implements AliEtagRequest,IMTOPDataObject {

    private String API_NAME = "mtop.alibaba.tangping.getLayoutProtocols";

    private String VERSION = "1.0";

    private boolean NEED_ECODE = false;

    private boolean NEED_SESSION = false;

    /**
     * Holds all merged request parameters as one JSON string, and stays null until setParam is
     * called.
     */
    private String param = null;

    private boolean isGray = false;

    private String aliETag = null;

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

    /**
     * Implements AliEtagRequest; the stored value is read back by getAliETag.
     */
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

    public String getSceneName() {
        return sceneName;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }
}
