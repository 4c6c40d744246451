package com.taobao.mira.core.adapter.network;

import java.util.Map;

/**
 * A gateway request of the engine: the API, its version, whether it needs a session or ecode, and
 * its parameters (as a map and as the JSON data text sent).
 */
public class NetRequest {

    public Map<String, String> dataParams;

    private String apiName;
    private String version;
    private boolean needEcode;
    private boolean needSession;
    private String data;

    public String getApiName() {
        return apiName;
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public boolean isNeedEcode() {
        return needEcode;
    }

    public void setNeedEcode(boolean needEcode) {
        this.needEcode = needEcode;
    }

    public boolean isNeedSession() {
        return needSession;
    }

    public void setNeedSession(boolean needSession) {
        this.needSession = needSession;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
