package com.alibaba.wireless.dlog.sls;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Asks the gateway for the log service's temporary access key, secret and security token.
 */
public class SLSInfoRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.alibaba.wireless.sls.token.get";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
}
