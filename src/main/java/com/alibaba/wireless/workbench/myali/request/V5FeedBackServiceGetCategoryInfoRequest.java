/*
 * Request data object for the feedback service's getCategoryInfo call. The API name and version
 * fields identify the remote method, the ecode and session flags both default to false, and source
 * is the only argument. Callers set source before passing the object on as an IMTOPDataObject, and
 * every field can be overridden through its setter.
 */
package com.alibaba.wireless.workbench.myali.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class V5FeedBackServiceGetCategoryInfoRequest implements IMTOPDataObject {
    private String API_NAME = "com.alibaba.shared.flint.service.SuggestFeedBackService.getCategoryInfo";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    /**
     * Stays null unless setSource is called.
     */
    private String source = null;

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

    /**
     * 数据来源
     */
    public String getSource()  {
        return this.source;

    }

    /**
     * 数据来源
     */
    public void setSource(String source)  {
        this.source = source;
    }

}
