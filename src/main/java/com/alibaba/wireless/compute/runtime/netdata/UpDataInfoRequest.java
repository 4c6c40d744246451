package com.alibaba.wireless.compute.runtime.netdata;

/**
 * Reports a node event of a compute flow (bizCode, clientTime, uniqueId, evtParam, evtExtParam and
 * extInfo with flowId, processorId, status) through the same widget service as ListDataTimerRequest;
 * params holds the request JSON.
 */
public class UpDataInfoRequest {
    private String API_NAME = "mtop.taobao.widgetService.getJsonComponent";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    private String methodName = "execute";
    private String cid = "upUserStateMachineInfo:upUserStateMachineInfo";
    private String params = "{}";

    public void setParams(String params) {
        this.params = params;
    }
}
