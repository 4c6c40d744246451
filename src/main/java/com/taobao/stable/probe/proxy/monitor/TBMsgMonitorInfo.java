/*
 * Wraps either an independent or a combined tree-log element and moves it between the Processing
 * and Processed states by writing its stateType.
 */
package com.taobao.stable.probe.proxy.monitor;

import androidx.annotation.Keep;

import com.taobao.stable.probe.sdk.monitor.info.StableProbeElementMonitorInfo;
import com.taobao.stable.probe.sdk.treelog.element.CombinedElement;
import com.taobao.stable.probe.sdk.treelog.element.IndependentElement;
import com.taobao.stable.probe.sdk.treelog.enums.ElementStateType;

/**
 * MonitorInfo类
 */
@Keep
public class TBMsgMonitorInfo extends StableProbeElementMonitorInfo {
    public TBMsgMonitorInfo(IndependentElement iElement) {
        super(iElement);
    }

    public TBMsgMonitorInfo(CombinedElement cElement) {
        super(cElement);
    }

    /**
     * 变为处理中
     */
    public void onProcessing() {
        // Each wrapped element is checked separately, so if both are set both are updated, and a
        // null one is skipped.
        if (iElement != null) {
            iElement.stateType = ElementStateType.Processing;
        }
        if (cElement != null) {
            cElement.stateType = ElementStateType.Processing;
        }
    }

    /**
     * 变为处理完成
     */
    public void onProcessed() {
        // Same two-element pattern as onProcessing, so the states of both elements stay in step.
        if (iElement != null) {
            iElement.stateType = ElementStateType.Processed;
        }
        if (cElement != null) {
            cElement.stateType = ElementStateType.Processed;
        }
    }
}
