package com.alibaba.wireless.weex.data.preload;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.mx.pretasks.MTaskMgr;

/**
 * Pages the configuration asks to have loaded at start: each key is a page url, its value may say
 * "requirelogin".
 */
public class URLPreloadHelper {
    public static void loadPages(JSONObject pages) {
        if (pages == null) {
            return;
        }
        for (String url : pages.keySet()) {
            JSONObject page = pages.getJSONObject(url);
            boolean requireLogin = page != null && page.getBooleanValue("requirelogin");
            MTaskMgr.getInstance().addTask(new URLPreloadTask(new ChildURLSettings(url, requireLogin), "", true, false));
        }
    }
}
