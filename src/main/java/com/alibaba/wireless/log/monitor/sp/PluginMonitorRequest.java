/*
 * Request data object for the plugin monitor MTOP call; it only holds values that
 * PluginMonitorSupport fills in before sending. The first four fields describe the call itself:
 * API name, version, and whether ecode and session are required. The rest carry the device,
 * network, app and error details of one report.
 */
package com.alibaba.wireless.log.monitor.sp;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 插件监控上报请求参数
 */
public class PluginMonitorRequest implements IMTOPDataObject{


    /**
     * API name and version default to the record service at version 1.0; the setters can point the
     * object at another API.
     */
    private String API_NAME = "mtop.alicn.PluginMonitorService.record";
    private String VERSION = "1.0";
    /**
     * Both flags default to false, so the call is sent without requiring an ecode or a login
     * session.
     */
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;

    /**
     * Payload fields stay null until set; trace sets all eight of them.
     */
    private String models = null;
    private String netType = null;
    private String osVer = null;
    private String appVer = null;

    /**
     * Filled from trace's dependencies argument and passed on as an opaque string.
     */
    private String dependencies = null;
    /**
     * Carries the caller's error description unchanged, as given to trace.
     */
    private String errorJson = null;
    private String manufacturer = null;
    private String deviceId = null;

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

    public String getModels() {
        return models;
    }

    public void setModels(String models) {
        this.models = models;
    }

    public String getNetType() {
        return netType;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public String getOsVer() {
        return osVer;
    }

    public void setOsVer(String osVer) {
        this.osVer = osVer;
    }

    public String getAppVer() {
        return appVer;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public String getDependencies() {
        return dependencies;
    }

    public void setDependencies(String dependencies) {
        this.dependencies = dependencies;
    }

    public String getErrorJson() {
        return errorJson;
    }

    public void setErrorJson(String errorJson) {
        this.errorJson = errorJson;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
