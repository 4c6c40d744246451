/*
 * Request object for the MTOP forward API, with the same name, version, ecode and session settings
 * as DispatchgroupsRequest plus public business fields. buyerNick, toId and reason start null, and
 * options starts as an empty JSON object.
 */
package com.alibaba.wireless.im.ui.chat.dispatch;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ForwardRequest implements IMTOPDataObject{
    private String API_NAME = "mtop.taobao.qianniu.cloudkefu.forward";
    private String VERSION = "2.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    public String buyerNick = null;
    public String toId = null;
    public String reason = null;
    /**
     * Defaults to the JSON text "{}" rather than null, unlike the other business fields.
     */
    public String options ="{}";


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
}
