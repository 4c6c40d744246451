/*
 * Network listener that reports each request with a track key to NetworkTracker before it
 * connects, and does nothing after the connection.
 */
package com.alibaba.wireless.container.network;

import android.text.TextUtils;

import com.alibaba.wireless.container.prefetch.tracker.NetworkTracker;
import com.alibaba.wireless.net.INetListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;

public class BaseNetListener implements INetListener {
    @Override
    public void beforeConnect(NetRequest request) {
        // Requests without a track key are never reported.
        if(!TextUtils.isEmpty(request.getRequestTrackKey())){
            // 携带 prefetchParams 的请求是数据预取，不在这里上报
            if(request.getPrefetchParams() == null){
                NetworkTracker.getInstance().commitRequest(request.getRequestTrackKey(), request);
            }
        }
    }

    @Override
    public void afterConnect(NetRequest request, NetResult result) {

    }
}
