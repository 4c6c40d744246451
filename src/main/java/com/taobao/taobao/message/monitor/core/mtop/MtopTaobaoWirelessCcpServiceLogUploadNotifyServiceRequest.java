package com.taobao.taobao.message.monitor.core.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Tells the server how a requested log upload (drag) went: received, success, error or empty.
 */
public class MtopTaobaoWirelessCcpServiceLogUploadNotifyServiceRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.taobao.wireless.ccp.service.logUploadNotifyService";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = true;
    private String eventType = null;
    private String notifyId = null;

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setNotifyId(String notifyId) {
        this.notifyId = notifyId;
    }
}
