/*
 * Serves the prefetchx commands sent by PrefetchXHelper.prefetch. The host picks an mtop request
 * or a 1688stream request, the path carries the MD5 service key, and the argument is the filled
 * parameter template. Each command first clears the sync data; the request callback then stores a
 * "response" object holding the result, the service id and the elapsed milliseconds, and notifies.
 * 1688stream failures are reported through onSyncError with code "-3", and commands with other
 * hosts go to DApiService.
 */
package com.alibaba.wireless.weex.prefetchx;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.aliweex.adapter.module.mtop.WXMtopModule;
import com.alibaba.aliweex.adapter.module.mtop.WXMtopRequest;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.dcenter.core.DApiLibrary;
import com.alibaba.wireless.dcenter.service.DApiService;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.weex.module.stream.AliServerParams;
import com.alibaba.wireless.weex.module.stream.MtopRequestUtil;
import com.taobao.weex.bridge.JSCallback;

public class PrefetchXService extends DApiService {
    public static final String SCHEMA = "prefetchx";
    public static final String TAG = "prefetchx_service";

    @Override
    public void exeCmd(Uri uri, DApiLibrary library, Object arg) {
        // Host is "prefetchx." plus the method, e.g. prefetchx.mtop for METHOD_MTOP.
        String host = uri.getHost();
        if ((SCHEMA + "." + PrefetchXHelper.METHOD_1688STREAM).equals(host)) {
            // 开启新的请求
            getSync().clearData();
            // Drops the leading slash of the path, so "/ab12" becomes the service key "ab12".
            String serviceKey = uri.getPath().replaceFirst("/", "");
            // arg + "" turns a null argument into the text "null".
            String mtopParams = arg + "";
            handle1688stream(serviceKey, mtopParams);
        } else if ((SCHEMA + "." + PrefetchXHelper.METHOD_MTOP).equals(host)) {
            // 开启新的请求
            getSync().clearData();
            String serviceKey = uri.getPath().replaceFirst("/", "");
            String mtopParams = arg + "";
            handlemtop(serviceKey, mtopParams);
        } else {
            super.exeCmd(uri, library, arg);
        }
    }

    private void handlemtop(final String serviceKey, String mtopParams) {
        // The start time is taken before sending, so the stored time covers the whole request.
        final long time = System.currentTimeMillis();
        new WXMtopRequest(WXMtopModule.MTOP_VERSION.V1).send(AppUtil.getApplication(),
                mtopParams, new JSCallback() {
                    // Both callbacks store the same shape and differ only in the method field,
                    // which tells readers which callback fired.
                    @Override
                    public void invoke(Object data) {
                        Log.d(TAG, "mtop success, invoke,  ServiceId : " + serviceKey + " , 耗时 : " + (System.currentTimeMillis() - time) + " ms");
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("response", data);
                        jsonObject.put("method", "invoke");
                        jsonObject.put("serviceId", serviceKey);
                        jsonObject.put("time", System.currentTimeMillis() - time);

                        getSync().addData("response", jsonObject);
                        getSync().notifyData();
                    }

                    @Override
                    public void invokeAndKeepAlive(Object data) {
                        Log.d(TAG, "mtop success, invokeAndKeepAlive,  ServiceId : " + serviceKey + " , 耗时 : " + (System.currentTimeMillis() - time) + " ms");
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("response", data);
                        jsonObject.put("method", "invokeAndKeepAlive");
                        jsonObject.put("serviceId", serviceKey);
                        jsonObject.put("time", System.currentTimeMillis() - time);

                        getSync().addData("response", jsonObject);
                        getSync().notifyData();
                    }
                }, null);
    }

    private void handle1688stream(final String serviceKey, String mtopParams) {
        try {
            Log.v(TAG, "handle1688stream");
            // A template that cannot be parsed into AliServerParams is reported as an error
            // without a request.
            AliServerParams data = MtopRequestUtil.parseParams(mtopParams, null);
            if (data == null) {
                getSync().onSyncError(serviceKey, "-3", "-3", "{}");
            } else {
                NetService netService = ServiceManager.get(NetService.class);
                NetRequest netRequest = MtopRequestUtil.buildRequest(data, null);
                if (netRequest == null) {
                    getSync().onSyncError(serviceKey, "-3", "-3", "{}");
                }
                final long current = System.currentTimeMillis();
                netService.asynConnect(netRequest, new NetDataListener() {
                    @Override
                    public void onDataArrive(NetResult netResult) {
                        Log.d(TAG, "1688stream ServiceId : " + serviceKey + " , 耗时 : " + (System.currentTimeMillis() - current) + " ms");
                        // Missing or empty bytes are an error; otherwise the body is parsed as
                        // JSON and its data field is used.
                        if (netResult != null && netResult.getBytedata() != null && netResult.getBytedata().length != 0) {
                            JSONObject rs = new JSONObject();
                            try {
                                JSONObject resultJo = JSON.parseObject(new String(netResult.getBytedata()));
                                String data = resultJo.getString("data");
                                // A missing data field or the literal "{}" counts as failure; any
                                // other text is stored, as a string, under response.
                                if (!TextUtils.isEmpty(data) && !data.equals("{}")) {
                                    // 数据是好的
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("response", data);
                                    jsonObject.put("time", System.currentTimeMillis() - current);
                                    jsonObject.put("serviceId", serviceKey);

                                    getSync().addData("response", jsonObject);
                                    getSync().notifyData();
                                } else {
                                    getSync().onSyncError(serviceKey, "-3", "-3", "{}");
                                }
                            } catch (Throwable throwable) {
                                // A body that fails to parse also ends in onSyncError with "-3".
                                getSync().onSyncError(serviceKey, "-3", "-3", "{}");
                            }
                        } else {
                            getSync().onSyncError(serviceKey, "-3", "-3", "{}");
                        }
                    }

                    @Override
                    public void onProgress(String url, int total, int progress) {
                    }
                });
            }
        } catch (Exception e) {
            // Exceptions while building or sending the request are reported with the same "-3"
            // error.
            getSync().onSyncError(serviceKey, "-3", "-3", "{}");
        }
    }
}
