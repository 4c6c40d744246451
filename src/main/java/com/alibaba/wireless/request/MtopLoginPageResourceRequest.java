/*
 * Describes the MTOP request that asks a widget service for a JSON component. The private fields
 * give the API name, version, and flags that need neither ecode nor session. The public fields
 * name the component and method to call and pass its parameters.
 */
package com.alibaba.wireless.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopLoginPageResourceRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.taobao.widgetService.getJsonComponent";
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

    /**
     * Unlike the private fields above, these are public and have no accessors; params is a JSON
     * string, an empty object by default.
     */
    public String cid =  "wirelessLoginPageResource:wirelessLoginPageResource";
    public String params = "{}";
    public String methodName = "execute";
}
