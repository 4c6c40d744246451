package com.alibaba.wireless.config.support;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Asks the config center which of the client's configs changed, given their briefs as JSON.
 */
public class ConfigCenterRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.alibaba.wireless.config.check";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    public long accessTime = 0;
    public String client_config_brief = null;
}
