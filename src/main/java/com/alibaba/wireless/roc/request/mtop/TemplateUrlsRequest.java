package com.alibaba.wireless.roc.request.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Fetches the addresses of the templates the app is to keep at hand.
 */
public class TemplateUrlsRequest implements IMTOPDataObject {

    public String API_NAME = "mtop.ali.smartui.getTemplateUrls";

    public String VERSION = "1.0";

    public boolean NEED_ECODE = false;

    public boolean NEED_SESSION = false;
}
