package com.alibaba.wireless.flowgateway.req;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Uploads one flow trace event; params is the event as a JSON string.
 */
public class FlowRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.alibaba.flowgateway.trace.upload";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    public String params = null;
}
