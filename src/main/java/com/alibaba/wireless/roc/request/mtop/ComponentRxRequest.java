package com.alibaba.wireless.roc.request.mtop;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Fetches the JS bundles of the given urls.
 */
public class ComponentRxRequest implements IMTOPDataObject {

    public String API_NAME = "mtop.ali.smartui.getRxJsBundles";

    public String VERSION = "1.0";

    public boolean NEED_ECODE = false;

    public boolean NEED_SESSION = false;

    public List<String> urls = null;
}
