package com.alibaba.wireless.compute.config;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Asks the server for one test config item; params is a JSON string {"param": ...}.
 */
public class ConfigTestDataRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.1688.touch.config.test";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    public String params = null;

    public void setParams(String params) {
        this.params = params;
    }
}
