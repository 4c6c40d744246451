/*
 * Describes the MTOP call that lists the plugins. Unlike the debug request, it requires both ECODE
 * and a session. It also implements AliEtagRequest, so the net layer can store an ETag on it
 * between fetches. PluginDataFetcher builds one instance and reuses it for every call, changing
 * only the gray config.
 */
package com.alibaba.wireless.plugin.pkg.net;

import com.alibaba.wireless.net.support.etag.AliEtagRequest;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetPluginsRequest implements AliEtagRequest, IMTOPDataObject {
    /**
     * Set only through setAliETag, the AliEtagRequest hook, and read back by getAliETag; nothing
     * in this class fills it itself.
     */
    private String aliETag;
    /**
     * 接口名称
     */
    private String API_NAME = "mtop.1688.wireless.isv.buy.plugins";
    /**
     * 版本号
     */
    private String VERSION = "1.0";
    /**
     * 是否需要ECODE
     */
    private boolean NEED_ECODE = true;
    /**
     * 是否需要session
     */
    private boolean NEED_SESSION = true;
    /**
     * Both stay null until a caller sets them; grayConfig is updated through
     * PluginDataFetcher.updatePluginGrayConfig.
     */
    private String sdkVersion = null;
    private String grayConfig = null;

    public String getAPI_NAME() {
        return API_NAME;
    }

    public void setAPI_NAME(String api_name) {
        API_NAME = api_name;
    }

    public String getVERSION() {
        return VERSION;
    }

    public void setVERSION(String version) {
        VERSION = version;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean need_ecode) {
        NEED_ECODE = need_ecode;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean need_session) {
        this.NEED_SESSION = need_session;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    /**
     * The etag support code calls this to attach the value from a previous response to the next
     * request.
     */
    @Override
    public void setAliETag(String aliETag) {
        this.aliETag = aliETag;
    }

    public String getAliETag() {
        return aliETag;
    }

    public String getGrayConfig() {
        return grayConfig;
    }

    public void setGrayConfig(String grayConfig) {
        this.grayConfig = grayConfig;
    }
}
