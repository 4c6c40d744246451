/*
 * Carries the parameters of the debug-plugin MTOP call: API name, version, flags saying the call
 * needs neither ECODE nor session, and the JSON text to be looked up.
 */
package com.alibaba.wireless.plugin.pkg.net;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetDebugPluginRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.1688.wireless.isv.qr.plugin";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    /**
     * Holds the text fetched from a plugin URL; it stays null until PluginMaUtil sets it before
     * the synchronous call.
     */
    private String rapJson = null;

    public String getAPI_NAME() {
        return API_NAME;
    }

    public void setAPI_NAME(String api_name) {
        API_NAME = api_name;
    }

    public String getVERSION() {
        return VERSION;
    }

    public void setVERSION(String version) {
        VERSION = version;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean need_ecode) {
        NEED_ECODE = need_ecode;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean need_session) {
        this.NEED_SESSION = need_session;
    }

    public String getRapJson() {
        return rapJson;
    }

    public void setRapJson(String rapJson) {
        this.rapJson = rapJson;
    }
}
