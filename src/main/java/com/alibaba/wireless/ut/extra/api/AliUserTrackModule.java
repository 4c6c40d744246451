package com.alibaba.wireless.ut.extra.api;

import com.alibaba.wireless.ut.DataTrack;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

/**
 * "userTrack": Weex pages' clicks, exposures and other events, sent on through DataTrack.
 */
public class AliUserTrackModule extends WXModule {

    @JSMethod
    public void commit(String type, String pageName, String comName, Map<String, Object> param) {
        Map<String, String> args = new HashMap<String, String>();
        if (param != null) {
            for (Map.Entry<String, Object> entry : param.entrySet()) {
                args.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        if ("click".equals(type)) {
            DataTrack.getInstance().viewClick(pageName, comName, args);
        } else if ("expose".equals(type)) {
            DataTrack.getInstance().viewExpose(pageName, comName, 0, args);
        } else {
            DataTrack.getInstance().customEvent(pageName, comName, args);
        }
    }
}
