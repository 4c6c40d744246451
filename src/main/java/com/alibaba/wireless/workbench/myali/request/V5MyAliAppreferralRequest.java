/*
 * Request data object for the main recommended-app lookup. The API name and version name the
 * remote method, the ecode and session flags are both off by default, and platform and channelId
 * are the call's two arguments. Every field has a plain getter and setter with no checks, so null
 * values pass through unchanged to whatever sends the request.
 */
package com.alibaba.wireless.workbench.myali.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class V5MyAliAppreferralRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.ali.app.getMainRecommendApp";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    /**
     * Both arguments start null and are filled in only through their setters.
     */
    private String platform = null;
    private String channelId = null;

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
     * 平台
     */
    public String getPlatform()  {
        return this.platform;

    }

    /**
     * 平台
     */
    public void setPlatform(String platform)  {
        this.platform = platform;
    }

    /**
     * 渠道号
     */
    public String getChannelId()  {
        return this.channelId;

    }

    /**
     * 渠道号
     */
    public void setChannelId(String channelId)  {
        this.channelId = channelId;
    }

}
