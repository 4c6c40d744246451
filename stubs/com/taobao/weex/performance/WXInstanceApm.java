// Stand-in for the Weex SDK (com.taobao.weex): the performance record of one page instance. It
// keeps the stage times, stats and properties it is given; nothing reports them further.
package com.taobao.weex.performance;

import com.taobao.weex.ui.component.WXComponent;

import java.util.HashMap;
import java.util.Map;

public class WXInstanceApm {
    private final String mInstanceId;
    private final Map<String, Long> mStages = new HashMap<>();
    private final Map<String, Double> mStats = new HashMap<>();
    private final Map<String, Object> mProperties = new HashMap<>();
    private boolean mInit;

    public WXInstanceApm(String instanceId) {
        mInstanceId = instanceId;
    }

    public void doInit() {
        mInit = true;
    }

    public boolean hasInit() {
        return mInit;
    }

    public void setPageName(String pageName) {
        addProperty("wxBizID", pageName);
    }

    public void onStage(String stage) {
        onStageWithTime(stage, System.currentTimeMillis());
    }

    public void onStageWithTime(String stage, long time) {
        synchronized (mStages) {
            mStages.put(stage, time);
        }
    }

    public void addStats(String name, double value) {
        synchronized (mStats) {
            mStats.put(name, value);
        }
    }

    public void addProperty(String key, Object value) {
        synchronized (mProperties) {
            mProperties.put(key, value);
        }
    }

    public void updateRecordInfo(Map<String, Object> info) {
        if (info != null) {
            synchronized (mProperties) {
                mProperties.putAll(info);
            }
        }
    }

    /** A component came up on screen: the page is interactive from now. */
    public void arriveInteraction(WXComponent component) {
        onStage("wxInteraction");
    }
}
