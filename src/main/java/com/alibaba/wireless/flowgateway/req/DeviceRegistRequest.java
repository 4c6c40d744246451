package com.alibaba.wireless.flowgateway.req;

import com.alibaba.fastjson.JSONObject;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Registers this device (ids and network) with the flow gateway.
 */
public class DeviceRegistRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.alibaba.flowgateway.device.register";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    public String params = null;

    public void setParams(JSONObject params) {
        this.params = params == null ? null : params.toJSONString();
    }
}
