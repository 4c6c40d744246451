/*
 * Pairs each outgoing network request with its result in the MTOP monitor's log. beforeConnect
 * creates a request log and caches a weak reference to it, keyed by the request's toString().
 * afterConnect removes that entry and attaches the result, so the key must be equal at both calls.
 * Both methods return at once while feedback is not enabled, and both catch every Throwable,
 * printing it only in debug builds.
 */
package com.alibaba.wireless.voiceofusers.support.netservice;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.net.INetListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.support.MtopUtil;
import com.alibaba.wireless.voiceofusers.FeedbackMgr;
import com.alibaba.wireless.voiceofusers.base.FDSettings;
import com.alibaba.wireless.voiceofusers.monitor.impl.MTOPMonitor;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class FDNetListener implements INetListener {

    /**
     * Weak references let a log be collected if the monitor drops it; afterConnect then gets null
     * and skips the result.
     */
    private Map<String, WeakReference<MTOPMonitor.MTOPLog>> cache = new HashMap<>();

    @Override
    public void beforeConnect(NetRequest netRequest) {

        try {
            if (!enable()) {
                return;
            }

            // 配置中忽略的API不记录
            if(FeedbackMgr.getInstance() != null &&
                    FeedbackMgr.getInstance().getConfigs().isAPIIgnored("" + MtopUtil.getFieldValueByName("API_NAME", netRequest.getRequestDO()))) {
                return;
            }
            MTOPMonitor.MTOPLog log = FeedbackMgr.getInstance().getMonitor().getMonitor(MTOPMonitor.class).addRequestLog(netRequest);
            cache.put(netRequest.toString(), new WeakReference<MTOPMonitor.MTOPLog>(log));
        } catch (Throwable e) {
            if(Global.isDebug()) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void afterConnect(NetRequest netRequest, NetResult netResult) {
        try {
            if(!enable()) {
                return;
            }

            MTOPMonitor.MTOPLog log = null;
            // Removing rather than reading stops entries for completed requests from piling up in
            // the map.
            WeakReference<MTOPMonitor.MTOPLog> weakReference = cache.remove(netRequest.toString());
            if(weakReference != null) {
                log = weakReference.get();
            }

            if(log == null) {
                return;
            }

            FeedbackMgr.getInstance().getMonitor().getMonitor(MTOPMonitor.class).addResultLog(log, netResult);
        } catch (Throwable e) {
            if(Global.isDebug()) {
                e.printStackTrace();
            }
        }
    }



    /**
     * Enabled only when the manager and its context exist and the settings flag equals 1.
     */
    private boolean enable() {
        return FeedbackMgr.getInstance() != null &&
                FeedbackMgr.getInstance().getContext() != null &&
                FDSettings.isOpened(FeedbackMgr.getInstance().getContext()) == 1;
    }
}
