/*
 * Describes the request for the sync-cookie MTOP call: API name, version, and flags that by
 * default ask for both an ecode and a session, unlike the clear-cookie request. The values are
 * read through the getters and can be changed per instance.
 */
package com.alibaba.wireless.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Mtop1688WirelessSyncCookieRequest implements IMTOPDataObject {

    private String API_NAME = "mtop.1688.wireless.sync.cookie";
    private String VERSION = "1.0";
    /**
     * Both flags start true; setting either to false changes only this request object.
     */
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
