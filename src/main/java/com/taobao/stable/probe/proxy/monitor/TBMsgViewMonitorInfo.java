/*
 * Holds what is collected for one monitored page: the view element, a root point and a trace id,
 * set through chained or plain setters. isError and getErrorCode both read the element's error
 * list, so the element should be set before either is called. Only error codes leave this class,
 * merged through MonitorErrorUtils.
 */
package com.taobao.stable.probe.proxy.monitor;

import androidx.annotation.Keep;

import com.taobao.message.kit.util.MessageLog;
import com.taobao.stable.probe.monitor.MonitorErrorUtils;
import com.taobao.stable.probe.monitor.TBMsgMonitorErrorInfo;
import com.taobao.stable.probe.monitor.view.TBMsgViewElement;
import com.taobao.stable.probe.sdk.monitor.info.StableProbeMonitorInfo;

import java.util.HashSet;
import java.util.Set;

/**
 * 页面监控采集信息
 */
@Keep
public class TBMsgViewMonitorInfo extends StableProbeMonitorInfo {

    private static final String TAG = "ViewMonitor";

    private TBMsgViewElement element;

    private String rPoint;

    private String traceId;

    public TBMsgViewElement getElement() {
        return element;
    }

    public TBMsgViewMonitorInfo setElement(TBMsgViewElement element) {
        this.element = element;
        return this;
    }

    public TBMsgViewMonitorInfo setRootPoint(String rPoint){
        this.rPoint = rPoint;
        return this;
    }

    public String getRootPoint(){
        return this.rPoint;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    /**
     * demote为true or viewCount为0 or errorRate >0 时视为出错
     * 注意 error_info中包含的code 可以包含多个
     * @return
     */
    public boolean isError(){
        if (element != null) {
            // A zero view count returns here, which also keeps the division below from dividing by
            // zero.
            if (element.getDemote() || element.getViewCount() == 0) {
                return true;
            }
            // Example: 2 error infos over 5 views gives 0.4. The view count is positive at this
            // point, so any non-empty error list gives a rate above 0.
            float errRate = (float) element.getErrorInfos().size() / element.getViewCount();
            if (errRate > 0){
                MessageLog.e(TAG, " isError -->  " + errRate);
                return true;
            }
        }
        return false;
    }

    public String getErrorCode(){
        // The set collapses repeated codes, so errors with codes 1, 1 and 2 pass only {1, 2} to
        // the formatter.
        Set<Integer> errCodes = new HashSet<>();
        for(TBMsgMonitorErrorInfo bizErrorInfo: element.getErrorInfos()){
            errCodes.add(bizErrorInfo.code);
        }
        return MonitorErrorUtils.getErrorCode(errCodes);
    }

}
