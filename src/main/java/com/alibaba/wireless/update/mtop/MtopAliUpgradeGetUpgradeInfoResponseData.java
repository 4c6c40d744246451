package com.alibaba.wireless.update.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The newest version of the app: its version name, APK address, size, MD5 and release note.
 */
public class MtopAliUpgradeGetUpgradeInfoResponseData implements IMTOPDataObject {
    private String version;
    private String downloadUrl;
    private long size;
    private String md5;
    private String info;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
