// Stand-in for the real-person verification SDK (com.alibaba.security), which can't be had:
// the app's description sent with a check.
package com.alibaba.security.realidentity.build;

public class AppInfo {
    public String versionTag;
    public String appName;
    public String appVersion;
    public String sdkVersion;
    public String sdkName;
    public String sdkVendor;
    public String protocolVersion;

    public void setVersionTag(String versionTag) {
        this.versionTag = versionTag;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setSdkName(String sdkName) {
        this.sdkName = sdkName;
    }

    public void setSdkVendor(String sdkVendor) {
        this.sdkVendor = sdkVendor;
    }

    public void setProtocolVersion(String protocolVersion) {
        this.protocolVersion = protocolVersion;
    }
}
