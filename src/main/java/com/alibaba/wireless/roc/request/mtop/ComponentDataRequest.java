package com.alibaba.wireless.roc.request.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Data request for the components of a page.
 */
public class ComponentDataRequest implements IMTOPDataObject {

    public String API_NAME = "mtop.ali.smartui.getComponentData";

    public String VERSION = "1.0";

    public boolean NEED_ECODE = false;

    public boolean NEED_SESSION = false;

    public String param = null;

    public boolean isGray = false;

    /** JSON array of the components' parameters. */
    public String componentParams = null;
}
