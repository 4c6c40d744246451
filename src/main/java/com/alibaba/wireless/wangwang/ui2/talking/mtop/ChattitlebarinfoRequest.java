/*
 * Request object for the chat title bar API. It fixes the API name, sets version 1.0 and turns
 * both the ECODE and session flags on. It carries the looked-up login id, a numeric type and an
 * optional domain. WWRequestApi.getAliIdentity fills in findLoginId and type, then hands the
 * object to AliApiProxy.asyncApiCall with ChattitlebarinfoResponse. That path never sets
 * findLoginIdDomain, so the domain stays null there.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ChattitlebarinfoRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.ali.ww.secondchattitlebar";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    private String findLoginId = null;
    /**
     * type is 0 unless setType is called; getAliIdentity always passes its own value, so the
     * default matters only to other callers.
     */
    private long type = 0;
    private String findLoginIdDomain = null;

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

    public String getFindLoginId() {
        return findLoginId;
    }

    public void setFindLoginId(String findLoginId) {
        this.findLoginId = findLoginId;
    }

    public long getType() {
        return type;
    }

    public void setType(long type) {
        this.type = type;
    }

    public String getFindLoginIdDomain() {
        return findLoginIdDomain;
    }

    public void setFindLoginIdDomain(String findLoginIdDomain) {
        this.findLoginIdDomain = findLoginIdDomain;
    }
}
