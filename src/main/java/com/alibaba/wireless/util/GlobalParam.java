package com.alibaba.wireless.util;

import java.util.HashMap;

/**
 * The parameters every page and component request carries: the app's version and channel and the
 * platform. Callers clone the map before adding their own.
 */
public class GlobalParam {

    public static HashMap getParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("appVersion", AppUtil.getVersionName());
        params.put("ttid", AppUtil.getTTID());
        params.put("platform", "android");
        params.put("osVersion", String.valueOf(android.os.Build.VERSION.SDK_INT));
        return params;
    }
}
