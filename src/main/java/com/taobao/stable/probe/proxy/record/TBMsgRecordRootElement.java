/*
 * Records a root element, which marks a lifecycle event of a whole flow (enter, foreground,
 * backstage, exit), and passes it to the probe provider. One of the lifecycle helpers must be
 * called before recordElement. Unlike branch and leaf, no combined type or single-order filtering
 * is applied, only throttling on exit.
 */
package com.taobao.stable.probe.proxy.record;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.taobao.stable.probe.core.TBMsgStableProbeConfig;
import com.taobao.stable.probe.sdk.proxy.StableProbeProviderProxy;
import com.taobao.stable.probe.sdk.treelog.element.record.RootElement;
import com.taobao.stable.probe.sdk.treelog.enums.NodeLifecycleType;

/**
 * 记录Root类型元素的类
 */
@Keep
public class TBMsgRecordRootElement extends TBMsgRecordElement {

    /**
     * Null until enter, foreground, backstage or exit is called, and each call overwrites the
     * previous choice. recordElement sends nothing while it is null.
     */
    private NodeLifecycleType lifecycleType;

    /**
     * 进入
     * @return
     */
    public TBMsgRecordRootElement enter() {
        lifecycleType = NodeLifecycleType.Enter;
        return this;
    }

    /**
     * 前台
     * @return
     */
    public TBMsgRecordRootElement foreground() {
        lifecycleType = NodeLifecycleType.Foreground;
        return this;
    }

    /**
     * 后台
     * @return
     */
    public TBMsgRecordRootElement backstage() {
        lifecycleType = NodeLifecycleType.Backstage;
        return this;
    }

    /**
     * 退出
     * @return
     */
    public TBMsgRecordRootElement exit() {
        lifecycleType = NodeLifecycleType.Exit;
        return this;
    }

    @Override
    public void recordElement() {
        if(!TBMsgStableProbeConfig.recordRootElementSwitch){
            return;
        }
        // Only the root point and a lifecycle type are required. Branch, leaf and element ID are
        // not used for root elements.
        if(!TextUtils.isEmpty(rPoint) && lifecycleType != null) {
            RootElement rootElement = new RootElement(rPoint, lifecycleType);
            // Only Exit is throttled, keyed by root point, so the other lifecycle events always
            // pass this step.
            if(lifecycleType == NodeLifecycleType.Exit) {
                setInterval("TBMsgRecordRootElement_" + rPoint);
            }
            // Copied after setInterval, so an exit inside the interval window is sent with ignore
            // set.
            rootElement.rSubPoint = rSubPoint;
            rootElement.save = save;
            rootElement.singleSave = singleSave;
            rootElement.interval = interval;
            rootElement.ignore = ignore;
            rootElement.repeate = repeate;
            if(monitorLevel != null) {
                rootElement.monitorLevel = monitorLevel;
            }
            if(record != null) {
                rootElement.setRecord(record);
            }
            StableProbeProviderProxy.recordElement(rootElement);
        }
    }
}
