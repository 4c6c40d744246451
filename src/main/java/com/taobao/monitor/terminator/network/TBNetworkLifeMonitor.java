/*
 * Hooks the network library so requests in its interceptor chain pass through an interceptor, and
 * reports each one to ApmGodEye as a NETWORK stage. The request is reported with its url, biz id,
 * timeouts, method and trace id, then handed on. When the "x-c-traceid" switch is on (default
 * true), the interceptor first stamps a generated trace id header unless the request already
 * carries a non-empty one. A separate quality listener stores the weak-network state in
 * NetworkStatus and reports it as a NETWORK stage. init must run before either hook sees anything,
 * and nothing here removes them.
 */
package com.taobao.monitor.terminator.network;

import android.text.TextUtils;

import anet.channel.monitor.INetworkQualityChangeListener;
import anet.channel.monitor.NetworkSpeed;
import anet.channel.request.Request;

import anetwork.channel.interceptor.Callback;
import anetwork.channel.interceptor.Interceptor;
import anetwork.channel.interceptor.InterceptorManager;
import anetwork.channel.monitor.Monitor;

import com.taobao.monitor.terminator.ApmGodEye;
import com.taobao.monitor.terminator.configure.Switcher;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Future;

/**
 * 网络相关信息
 */
public class TBNetworkLifeMonitor {

    public static void init() {
        InterceptorManager.addInterceptor(new NetworkLifeInterceptor());
        Monitor.addListener(new NetworkQualityChangeListener());
    }

    /**
     * 网络质量监控
     */
    private static class NetworkQualityChangeListener implements INetworkQualityChangeListener {
        @Override
        public void onNetworkQualityChanged(NetworkSpeed networkSpeed) {
            // Only NetworkSpeed.Slow counts as weak; every other speed clears the flag.
            NetworkStatus.instance().setWeakNet(networkSpeed == NetworkSpeed.Slow);
            ApmGodEye.onStage("NETWORK", "isWeakNet=" + (networkSpeed == NetworkSpeed.Slow));
        }
    }

    /**
     * 网络监控
     */
    private static class NetworkLifeInterceptor implements Interceptor {

        @Override
        public Future intercept(Chain chain) {
            Request request = chain.request();
            Callback callback = chain.callback();

            Request.Builder builder = request.newBuilder();
            if (Switcher.value("x-c-traceid", true)) {
                // 添加X-C-Traceid
                Map<String, String> header = request.getHeaders();
                // A null header map skips stamping, though the request is still rebuilt below.
                if (header != null && TextUtils.isEmpty(header.get("x-c-traceid"))) {
                    // 自动添加
                    builder.addHeader("x-c-traceid", TraceIdUtils.generate());
                }
                request = builder.build();
            }
            // Logging runs on the rebuilt request, so the reported trace id is the one actually
            // sent.
            handleRequest(request);

            return chain.proceed(request, callback);
        }

        private void handleRequest(Request request) {
            String bizId = getSafeBiz(request.getBizId());
            Map<String, Object> request_table = new HashMap<>();
            Map<String, String> header_table = request.getHeaders();
            request_table.put("url", request.getUrlString());
            request_table.put("bizId", bizId);
            request_table.put("readTimeout", request.getReadTimeout());
            request_table.put("connectTimeout", request.getConnectTimeout());
            request_table.put("method", request.getMethod());
            // A request with no header map is logged with a null trace id.
            request_table.put("x-c-traceid", header_table == null ? null : header_table.get("x-c-traceid"));
            ApmGodEye.onStage("NETWORK", bizId + "_REQUEST", request_table);

        }

        private String getSafeBiz(String bizId) {
            // Null or empty ids are reported as "NoBiz", giving the stage key "NoBiz_REQUEST".
            return TextUtils.isEmpty(bizId) ? "NoBiz" : bizId;
        }
    }
}
