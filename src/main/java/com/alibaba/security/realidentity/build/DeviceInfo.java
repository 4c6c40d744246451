// Stand-in for the real-person verification SDK (com.alibaba.security), which can't be had:
// the device's description sent with a check.
package com.alibaba.security.realidentity.build;

public class DeviceInfo {
    public String model;
    public boolean supportNeon;
    public String os;
    public String osVersion;
    public boolean grayMode;
    public boolean tablet;

    public void setModel(String model) {
        this.model = model;
    }

    public void setSupportNeon(boolean supportNeon) {
        this.supportNeon = supportNeon;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setGrayMode(boolean grayMode) {
        this.grayMode = grayMode;
    }

    public void setTablet(boolean tablet) {
        this.tablet = tablet;
    }
}
