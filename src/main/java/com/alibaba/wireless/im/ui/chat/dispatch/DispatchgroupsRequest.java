/*
 * Request object for the MTOP dispatch-groups API. It carries only the API name, its version and
 * two flags saying the call needs an ecode and a session, each with a getter and setter, and no
 * business parameters.
 */
package com.alibaba.wireless.im.ui.chat.dispatch;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class DispatchgroupsRequest implements IMTOPDataObject {
    /**
     * Defaults name the API and version 2.0; the setters can change them for one instance.
     */
    private String API_NAME = "mtop.taobao.qianniu.cloudkefu.dispatchgroups.get";
    private String VERSION = "2.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;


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
