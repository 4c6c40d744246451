package com.alibaba.wireless.compute.config;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Asks the server for the interaction config items (bars to show on pages).
 */
public class ConfigRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.1688.touch.config.list";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
}
