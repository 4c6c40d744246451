package com.alibaba.wireless.roc.request.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Data object for the page data API, which answers all of a page's component data for its url in
 * one go (preloaded before the page opens).
 */
public class PageDataRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.ali.1688.smartui.getpagedata";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    public String url = null;
    public String param = null;
    public boolean isGray = false;
}
