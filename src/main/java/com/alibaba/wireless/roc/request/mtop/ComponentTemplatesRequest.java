package com.alibaba.wireless.roc.request.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Fetches component templates; without ids, all of them.
 */
public class ComponentTemplatesRequest implements IMTOPDataObject {

    public String API_NAME = "mtop.ali.smartui.getComponentTemplates";

    public String VERSION = "1.0";

    public boolean NEED_ECODE = false;

    public boolean NEED_SESSION = false;

    /** Template ids joined with commas. */
    public String templateIds = null;
}
