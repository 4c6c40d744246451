package com.alibaba.wireless.flowgateway.download;

import com.alibaba.fastjson.JSONObject;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Asks the flow gateway for the app to offer this device (download url, size, digest, version).
 */
public class FlowGateInfoRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.alibaba.flowgateway.info.get";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    public String params = null;

    public void setParams(JSONObject params) {
        this.params = params == null ? null : params.toJSONString();
    }
}
