package com.alibaba.wireless.pick.action.request;

import com.alibaba.fastjson.JSONObject;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * A call of a server-side widget component: the API, the component id (cid), its method and its
 * parameters, sent as JSON text.
 */
public class StandardMboxRequest implements IMTOPDataObject {
    private String API_NAME;
    private String VERSION;
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    private String cid;
    private String methodName;
    private String params;

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public void setParams(JSONObject params) {
        this.params = params.toJSONString();
    }
}
