package com.alibaba.wireless.flowgateway.download;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The app the flow gateway offers: where to download it, its size, digest and version.
 */
public class FlowGateInfoReponseData implements IMTOPDataObject {
    private String appDownloadUrl;
    private long downloadSize;
    private String digest;
    private String appversion;

    public String getAppDownloadUrl() {
        return appDownloadUrl;
    }

    public void setAppDownloadUrl(String appDownloadUrl) {
        this.appDownloadUrl = appDownloadUrl;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public String getAppversion() {
        return appversion;
    }

    public void setAppversion(String appversion) {
        this.appversion = appversion;
    }
}
