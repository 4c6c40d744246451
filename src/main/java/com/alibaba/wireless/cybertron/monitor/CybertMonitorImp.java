/*
 * Reports Cybert protocol and component timings to a DinamicAppMonitor and writes debug logs. The
 * three track methods share one pattern: log the call, build a pageInfo string, then on success
 * commit a counter with the consumed time plus an alarm success, and on failure commit only an
 * alarm failure with empty code and message. The two page-event methods act only in debug builds.
 * onPageRequestSuccess stores a timestamp per renderUrl, and onPageStartAsyncRender reads it back
 * to log the gap, so it must follow a request-success call for the same URL.
 */
package com.alibaba.wireless.cybertron.monitor;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.roc.monitor.CybertMonitor;
import com.taobao.android.dinamic.dinamic.DinamicAppMonitor;

import java.util.HashMap;

public class CybertMonitorImp implements CybertMonitor {
    private DinamicAppMonitor monitor;

    private final static String MODULE = "Cybert";

    /**
     * Keyed by renderUrl; a second request-success for the same URL overwrites the earlier
     * timestamp.
     */
    private HashMap<String, Long> pageStartTime = new HashMap<>();

    public CybertMonitorImp(DinamicAppMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void trackFetchProtocol(String renderUrl, boolean isSuccess, double consumedTime) {
        log("FetchProtocol",renderUrl,isSuccess,consumedTime);
        String pageInfo = "renderUrl=" + renderUrl;
        if (isSuccess) {
            monitor.counter_commit(MODULE, "FetchProtocol", pageInfo, consumedTime);
            monitor.alarm_commitSuccess(MODULE, "FetchProtocol", pageInfo);
        } else {
            monitor.alarm_commitFail(MODULE, "FetchProtocol", pageInfo, "", "");
        }
    }

    @Override
    public void trackParseProtocol(String renderUrl, boolean isSuccess, double consumedTime) {
        log("ParseProtocol",renderUrl,isSuccess,consumedTime);
        String pageInfo = "renderUrl=" + renderUrl;
        if (isSuccess) {
            monitor.counter_commit(MODULE, "ParseProtocol", pageInfo, consumedTime);
            monitor.alarm_commitSuccess(MODULE, "ParseProtocol", pageInfo);
        } else {
            monitor.alarm_commitFail(MODULE, "ParseProtocol", pageInfo, "", "");
        }
    }

    @Override
    public void trackListComponentData(String renderUrl, String componentType, boolean isSuccess, String errorMsg, double consumedTime) {
        log("ListComponentData",renderUrl,isSuccess,consumedTime);
        // For renderUrl "u" and componentType "list" this gives "renderUrl=u,componentType=list".
        String pageInfo = "renderUrl=" + renderUrl + "," + "componentType=" + componentType;
        if (isSuccess) {
            monitor.counter_commit(MODULE, "ListComponentData", pageInfo, consumedTime);
            monitor.alarm_commitSuccess(MODULE, "ListComponentData", pageInfo);
        } else {
            monitor.alarm_commitFail(MODULE, "ListComponentData", pageInfo, "", "");
        }
    }

    @Override
    public void onPageRequestSuccess(long timestamp, String renderUrl) {
        if (Global.isDebug()) {
            pageStartTime.put(renderUrl, timestamp);
            Log.d(MODULE, "onPageRequestSuccess ");
        }
    }

    @Override
    public void onPageStartAsyncRender(long timestamp, String renderUrl) {
        if (Global.isDebug()) {
            // Needs an earlier onPageRequestSuccess for this renderUrl; otherwise requestSuccessTs
            // is null and unboxing it in the subtraction throws NullPointerException.
            Long requestSuccessTs = pageStartTime.get(renderUrl);
            Log.d(MODULE, "onPageStartAsyncRender ");
            // A request success at 1000 followed by an async render at 1250 logs 250.
            Log.d(MODULE, "pageRequestSuccess ==> asyncRender: " + (timestamp - requestSuccessTs));
        }
    }

    private void log(String tag,String url,boolean isSuccess,double timespan){
        // A url "u", success and 12.5 produce "u|true|12.5" under the tag "Cybert-" plus the given
        // tag.
        StringBuilder sb=new StringBuilder(url).append("|").append(isSuccess).append("|").append(timespan);
        Log.d("Cybert-"+tag,sb.toString());
    }
}
