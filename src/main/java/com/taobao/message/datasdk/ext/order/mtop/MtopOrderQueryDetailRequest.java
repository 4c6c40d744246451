package com.taobao.message.datasdk.ext.order.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The order detail request (mtop.order.queryDetail) that the order card asks for an order.
 */
public class MtopOrderQueryDetailRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.order.queryDetail";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;

    private long bizOrderId;
    private String appName;
    private String appVersion;
    private boolean isArchive;

    public long getBizOrderId() { return bizOrderId; }
    public void setBizOrderId(long bizOrderId) { this.bizOrderId = bizOrderId; }
    public String getAppName() { return appName; }
    public void setAppName(String appName) { this.appName = appName; }
    public String getAppVersion() { return appVersion; }
    public void setAppVersion(String appVersion) { this.appVersion = appVersion; }
    public boolean isArchive() { return isArchive; }
    public void setArchive(boolean archive) { isArchive = archive; }
}
