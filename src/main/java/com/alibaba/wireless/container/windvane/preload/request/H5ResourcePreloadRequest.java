package com.alibaba.wireless.container.windvane.preload.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Asks for the CDN resources H5 pages should have cached ahead of time; the answer's data holds
 * "cdnList", a JSON array of urls written as a string.
 */
public class H5ResourcePreloadRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.alibaba.wireless.container.h5.resource.preload.list";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
}
