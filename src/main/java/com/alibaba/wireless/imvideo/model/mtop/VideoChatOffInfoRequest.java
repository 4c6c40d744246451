package com.alibaba.wireless.imvideo.model.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Widget-service request behind the video-chat calls: cid names the service, methodName its method
 * and params the JSON arguments.
 */
public class VideoChatOffInfoRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.taobao.widgetService.getJsonComponent";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = true;
    private String cid;
    private String methodName;
    private String params;

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
