/*
 * Describes the request for the clear-cookie MTOP call: its API name, version, and two flags that
 * by default ask for neither an ecode nor a session. The values are plain bean properties that the
 * request layer reads through the getters.
 */
package com.alibaba.wireless.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Mtop1688WirelessClearCookieRequest implements IMTOPDataObject {
    /**
     * These defaults are only initial values; each setter replaces them for that one instance.
     */
    private String API_NAME = "mtop.1688.wireless.clear.cookie";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;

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
