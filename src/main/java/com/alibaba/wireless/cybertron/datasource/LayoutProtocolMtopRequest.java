/*
 * Holds the request fields for the layout-protocol mtop call. The API name, version and ecode and
 * session flags start with defaults, and the caller fills in the JSON parameter string, scene name
 * and gray flag before sending. Because it implements AliEtagRequest, an ETag can be stored
 * through setAliETag and read back with getAliETag.
 */
package com.alibaba.wireless.cybertron.datasource;

import com.alibaba.wireless.net.support.etag.AliEtagRequest;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LayoutProtocolMtopRequest implements AliEtagRequest, IMTOPDataObject{
    private String API_NAME = "mtop.alibaba.cybert.getLayoutProtocols";
    private String VERSION = "2.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;

    /**
     * JSON text of the merged request parameters; it stays null until a caller sets it.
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

    /**
     * Required by AliEtagRequest; the value is stored as given, null included.
     */
    @Override
    public void setAliETag(String aliETag) {
        this.aliETag = aliETag;
    }

    public boolean getIsGray() {
        return isGray;
    }

    public void setIsGray(boolean grey) {
        isGray = grey;
    }
}
