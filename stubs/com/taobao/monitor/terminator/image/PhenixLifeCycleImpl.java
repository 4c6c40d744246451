// Stand-in for the white-page detector's image watch (com.taobao.monitor.terminator.image): reports each
// image load of the page to the stage eye, a failed load as an IMAGE error.
package com.taobao.monitor.terminator.image;

import com.taobao.monitor.terminator.ApmGodEye;
import com.taobao.phenix.lifecycle.IPhenixLifeCycle;

import java.util.HashMap;
import java.util.Map;

public class PhenixLifeCycleImpl implements IPhenixLifeCycle {

    @Override
    public void onRequest(String url, Map<String, Object> extras) {
        ApmGodEye.onStage("IMAGE", "REQUEST", values(url, extras));
    }

    @Override
    public void onFinished(String url, Map<String, Object> extras) {
        ApmGodEye.onStage("IMAGE", "FINISHED", values(url, extras));
    }

    @Override
    public void onFail(String url, Map<String, Object> extras) {
        Map<String, Object> values = values(url, extras);
        ApmGodEye.onError("IMAGE", "FAIL", String.valueOf(values.get("resultCode")), values);
    }

    private static Map<String, Object> values(String url, Map<String, Object> extras) {
        Map<String, Object> values = new HashMap<>();
        if (extras != null) {
            values.putAll(extras);
        }
        values.put("url", url);
        return values;
    }
}
