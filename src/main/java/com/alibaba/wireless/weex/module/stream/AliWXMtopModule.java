/*
 * Intercepts Weex mtop calls, send for V1 and request for V2, so that a call matching a prefetch
 * command still in progress waits for that prefetch instead of sending a new request. A matched
 * call is stored as a PendingRequest keyed by service id. The module then subscribes through
 * DServiceDispatcher's dsyncRegister command and asks for the data with dsyncNotifyData. The
 * dispatcher later calls onSuccess, which routes to callbackdata to answer the stored callbacks
 * once. Calls with no running prefetch, or whose key is already pending, go to the parent module,
 * and on activity destroy every stored service id is unregistered.
 */
package com.alibaba.wireless.weex.module.stream;

import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.aliweex.adapter.module.mtop.WXMtopModule;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.dcenter.core.DServiceDispatcher;
import com.alibaba.wireless.dcenter.dsync.IDsyncSubscriber;
import com.alibaba.wireless.dcenter.dsync.anno.DSyncAnno;
import com.alibaba.wireless.dcenter.dsync.anno.DSyncMethodAnno;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.weex.adpter.AliWXSDKInstance;
import com.alibaba.wireless.weex.bundle.air.AirPreloadRequest;
import com.alibaba.wireless.weex.prefetchx.PrefetchXHelper;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.bridge.SimpleJSCallback;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class AliWXMtopModule extends WXMtopModule implements IDsyncSubscriber {
    /**
     * Keyed by PrefetchXHelper.generateKey(params); an answered entry remains, and its responsed
     * flag blocks a second answer.
     */
    private Map<String, PendingRequest> serviceMap = new HashMap<String, PendingRequest>();

    /**
     * time holds the registration moment in ms, used to measure how long the call waited for the
     * prefetch.
     */
    public static class PendingRequest {
        public JSCallback success;
        public JSCallback failure;
        public MTOP_VERSION version;
        public String params;
        public long time;
        public boolean responsed = false;
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        Log.v("prefetchx_service", "onDestory , AliWXMtopModule");
        // Unregisters this module as the subscriber for every key it ever registered.
        synchronized (serviceMap) {
            for (String serviceId : serviceMap.keySet()) {
                DServiceDispatcher.getInstance().exeCmd(Uri.parse("prefetchx://dsyncUnregister/" + serviceId), this);
            }
        }

    }

    @Override
    @JSMethod
    public void send(String params, JSCallback success) {
        // 该 preloadAPI 对应的预请求尚未请求完成
        String serviceId = PrefetchXHelper.generateKey(params);
        // Example: a second send with the same params while the first is still pending finds the
        // key in the map and falls through to super.send.
        if (!serviceMap.containsKey(serviceId) && DServiceDispatcher.getInstance().isCmdRunning(DServiceDispatcher.newCmd("prefetchx", "prefetchx.mtop", serviceId))) {
            PendingRequest pendingRequest = new PendingRequest();
            // V1 stores no failure callback, so a non-success response is only logged.
            pendingRequest.version = MTOP_VERSION.V1;
            pendingRequest.success = success;
            pendingRequest.time = System.currentTimeMillis();

            synchronized (serviceMap) {
                serviceMap.put(serviceId, pendingRequest);
            }

            // 埋点
            try {
                // Marks the start of the wait; callbackdata marks its end.
                if (mWXSDKInstance != null && mWXSDKInstance instanceof AliWXSDKInstance) {
                    ((AliWXSDKInstance) mWXSDKInstance).getApmForInstance().onStage("wxJSAsyncDataStart");
                }
            } catch (Exception e) {
                // ignore the apm exception
            }

            if (mWXSDKInstance != null) {
                Log.d("prefetchx_service", "register service , instanceId : " + mWXSDKInstance.getInstanceId());
                printCallback(success, "success");
            }

            // Registration comes before the notify command so the subscriber already exists when
            // the data is pushed.
            DServiceDispatcher.getInstance().exeCmd(Uri.parse("prefetchx://dsyncRegister/" + serviceId), this);
            DServiceDispatcher.getInstance().exeCmd(Uri.parse("prefetchx://dsyncNotifyData/" + serviceId), null);
            return;
        }

        Log.v("prefetchx_service", "未匹配prefetchx任务 , mtop , params : " + params);

        // No running prefetch for this key, so the parent module sends a normal request.
        super.send(params, success);
    }

    /**
     * In debug builds only, reads SimpleJSCallback's private ids by reflection for logging; any
     * failure, such as another callback type or null, is ignored.
     */
    private void printCallback(JSCallback success, String tag) {
        if (Global.isDebug()) {
            try {
                Field field = SimpleJSCallback.class.getDeclaredField("mInstanceId");
                field.setAccessible(true);
                String instanceId = field.get(success) + "";

                Field field1 = SimpleJSCallback.class.getDeclaredField("mCallbackId");
                field1.setAccessible(true);
                String callbackId = field1.get(success) + "";

                Log.d("prefetchx_service", "callback : " + callbackId + " , instanceId : " + instanceId + " , tag : " + tag);

            } catch (Exception e) {
                // ignore
            }
        }
    }

    @Override
    @JSMethod
    public void request(JSONObject options, JSCallback success, JSCallback failure) {
        // Null options give null params, and the key is then generated from null.
        String params = null;
        if (options != null) {
            params = options.toJSONString();
        }
        // 该 preloadAPI 对应的预请求尚未请求完成
        String serviceId = PrefetchXHelper.generateKey(params);
        if (!serviceMap.containsKey(serviceId) && DServiceDispatcher.getInstance().isCmdRunning(DServiceDispatcher.newCmd("prefetchx", "prefetchx.mtop", serviceId))) {
            PendingRequest pendingRequest = new PendingRequest();
            // V2 also keeps the failure callback and the params, which are later reported with the
            // timing data.
            pendingRequest.version = MTOP_VERSION.V2;
            pendingRequest.success = success;
            pendingRequest.failure = failure;
            pendingRequest.params = params;
            pendingRequest.time = System.currentTimeMillis();

            synchronized (serviceMap) {
                serviceMap.put(serviceId, pendingRequest);
            }

            // 埋点
            try {
                if (mWXSDKInstance != null && mWXSDKInstance instanceof AliWXSDKInstance) {
                    ((AliWXSDKInstance) mWXSDKInstance).getApmForInstance().onStage("wxJSAsyncDataStart");
                }
            } catch (Exception e) {
                // ignore the apm exception
            }

            if (mWXSDKInstance != null) {
                Log.d("prefetchx_service", "register service , instanceId : " + mWXSDKInstance.getInstanceId());
                printCallback(success, "success");
                printCallback(failure, "failure");
            }

            DServiceDispatcher.getInstance().exeCmd(Uri.parse("prefetchx://dsyncRegister/" + serviceId), this);
            DServiceDispatcher.getInstance().exeCmd(Uri.parse("prefetchx://dsyncNotifyData/" + serviceId), null);
            return;
        }

        Log.v("prefetchx_service", "未匹配prefetchx任务 , mtop , params : " + params);

        super.request(options, success, failure);
    }

    /**
     * Answers a stored request at most once: chooses the success or failure callback from
     * "result", unwraps "data" for V2, invokes it, then reports the timing.
     */
    private void callbackdata(String from, JSONObject response, String method, long time) {
        synchronized (serviceMap) {
            PendingRequest pendingRequest = serviceMap.get(from);

            if (pendingRequest != null && !pendingRequest.responsed) {
                pendingRequest.responsed = true;

                Log.d("prefetchx_service", "ServiceId : " + from + " , PrefetchLoad等待耗时 : " + (System.currentTimeMillis() - pendingRequest.time) + " ms");

                // 埋点
                try {
                    if (mWXSDKInstance != null && mWXSDKInstance instanceof AliWXSDKInstance) {
                        ((AliWXSDKInstance) mWXSDKInstance).getApmForInstance().onStage("wxJSAsyncDataEnd");
                    }
                } catch (Exception e) {
                    // ignore the apm exception
                }

                String result = response.getString("result");
                // Example: "WX_SUCCESS" selects success; any other value, or a missing one,
                // selects failure.
                boolean isSuccess = "WX_SUCCESS".equals(result);

                JSCallback call = isSuccess ? pendingRequest.success : pendingRequest.failure;

                // V2 callers get only the inner "data" object; V1 callers get the whole response.
                if (pendingRequest.version == MTOP_VERSION.V2) {
                    response = response.getJSONObject("data");
                }

                if (call != null) {
                    printCallback(call, isSuccess ? "success" : "faild");
                    // "invoke" releases the JS callback; any other method value keeps it alive for
                    // later calls.
                    if ("invoke".equals(method)) {
                        call.invoke(response);
                    } else {
                        call.invokeAndKeepAlive(response);
                    }
                } else {
                    Log.d("prefetchx_service", "call is null");
                }

                // A URL is reported only when the instance's preload request is an
                // AirPreloadRequest.
                String url = null;
                if (mWXSDKInstance != null && mWXSDKInstance instanceof AliWXSDKInstance) {
                    AliWXSDKInstance instance = (AliWXSDKInstance) mWXSDKInstance;
                    if (instance.preloadRequest != null) {
                        if (instance.preloadRequest instanceof AirPreloadRequest) {
                            url = ((AirPreloadRequest) instance.preloadRequest).url;
                        }
                    }
                }

                // Reports the measured wait and the dispatcher-supplied time; for V1 requests the
                // params are null.
                PrefetchXHelper.submitDP("mtop", url, pendingRequest.params, System.currentTimeMillis() - pendingRequest.time, time);
            }
        }
    }

    /**
     * The dispatcher calls this, filling each argument from the dsync path named in its
     * annotation.
     */
    @DSyncMethodAnno
    public void onSuccess(@DSyncAnno(path = "response") final JSONObject response, @DSyncAnno(path = "method") final String method, @DSyncAnno(path = "serviceId") final String from, @DSyncAnno(path = "time") final long time) {
        // Data without a service id or response is dropped.
        if (TextUtils.isEmpty(from) || response == null) {
            return;
        }
        Log.v("prefetchx_service", "mtop , onData response received");
        // On the main thread the call runs directly and rethrows errors in debug builds; from
        // other threads it is posted through Handler_ without that wrapper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            try {
                callbackdata(from, response, method, time);
            } catch (Exception e) {
                if (Global.isDebug()) {
                    throw e;
                }
            }
        } else {
            Handler_.getInstance().post(new Runnable() {
                @Override public void run() {
                    callbackdata(from, response, method, time);
                }
            });
        }
    }

    @Override
    public void onSyncError(String uri, String path, String from, String errorMsg) {
        // Only logs; the pending request stays unanswered.
        Log.w("prefetchx_service", "mtop onSyncError");
    }

}
