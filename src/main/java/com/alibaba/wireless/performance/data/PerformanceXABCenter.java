/*
 * Fetches the A/B bucket for the performance feature asynchronously and keeps it in a static field
 * that the query methods read. getABData sends the request. When the response succeeds and holds
 * at least one result, it stores the first result and then runs the callback. Until that happens,
 * or when the request fails, the queries report disabled, false and an empty string.
 */
package com.alibaba.wireless.performance.data;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;

import mtopsdk.mtop.domain.BaseOutDo;

public class PerformanceXABCenter {
    /**
     * Null until a successful response arrives, and written from inside the network listener.
     */
    public static PerformanceABData.ABResult abResult = null;

    /**
     * True only when a result has arrived and its flag is set, whereas performanceXEnable only
     * checks that a result arrived.
     */
    public static boolean doPerformanceX() {
        if (abResult != null && abResult.doPerformanceX) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean performanceXEnable() {
        return abResult != null;
    }

    /**
     * Joins test id and bucket id with an underscore: test 12 and bucket 3 give "12_3". A null
     * field shows up as "null" through string concatenation.
     */
    public static String performanceXABData() {
        if (abResult != null) {
            return abResult.abTestId + "_" + abResult.bucketId;
        } else {
            return "";
        }
    }


    public static void getABData(final Runnable successCallback) {
        MtopApi api = MtopApiManager.instance().getMtopRequest("mtop.taobao.widgetService.getJsonComponent");

        api.put("cid", "PerformanceXAbResultService:" + "PerformanceXAbResultService");
        api.put("methodName", "execute");
        api.put("params", new JSONObject().toJSONString());
        NetService netService = ServiceManager.get(NetService.class);
        NetRequest netRequest = new NetRequest(api, PerformanceABDataResponse.class);
        // The listener ignores failed or empty responses, so abResult keeps its earlier value and
        // successCallback does not run.
        netService.asynConnect(netRequest, new NetDataListener() {
            @Override
            public void onProgress(String key, int totalSize, int sendCount) {
            }

            @Override
            public void onDataArrive(NetResult netResult) {

                if (netResult == null || netResult.getData() == null || !netResult.isApiSuccess()) {
                    return;
                }

                final BaseOutDo out = (BaseOutDo) netResult.getData();
                if (out != null && out.getData() != null) {
                    PerformanceABData abData = (PerformanceABData) out.getData();

                    if (abData != null && abData.success && abData.getABResult() != null) {

                        abResult = abData.getABResult();
                        // The callback runs only after abResult is stored, so code inside it sees
                        // the new bucket through the query methods.
                        if (successCallback != null && performanceXEnable()) {
                            successCallback.run();
                        }
                    }
                }
            }
        });
    }
}
