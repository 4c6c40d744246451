/*
 * Describes the state-chain request: fixed API name, version, method and component id, plus a JSON
 * params string that starts as an empty object until setParams replaces it.
 */
package com.alibaba.wireless.rehoboam.runtime.netdata;

public class ListDataTimerRequest {

    private String API_NAME = "mtop.taobao.widgetService.getJsonComponent";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    private String methodName = "execute";
    private String cid = "getUserStateMachineByIdList:getUserStateMachineByIdList";
    private String params = "{}";

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
