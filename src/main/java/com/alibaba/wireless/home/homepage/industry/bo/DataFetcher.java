/*
 * Sends two asynchronous calls through AliApiProxy, each built as a GetJsonComponentRequest that
 * names a cid, the method "execute" and a JSON params string. The category fetch hands the
 * caller's listener straight to the proxy with AllCategoryResponse as the response type. The
 * update call wraps its own listener that turns the UpdateResult and the network callbacks into
 * NetCallback's onSuccess or onFail with one of its three error codes.
 */
package com.alibaba.wireless.home.homepage.industry.bo;

import com.alibaba.wireless.home.homepage.industry.data.EntityModel;
import com.alibaba.wireless.home.homepage.industry.data.UpdateResult;
import com.alibaba.wireless.home.homepage.industry.net.AllCategoryResponse;
import com.alibaba.wireless.home.homepage.industry.net.GetJsonComponentRequest;
import com.alibaba.wireless.home.homepage.industry.net.UpdateCategoryResponse;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.util.V5RequestListener2;

public class DataFetcher {

    public static void asyncGetAllCategory(V5RequestListener2<EntityModel> requestListener) {
        GetJsonComponentRequest request = new GetJsonComponentRequest();
        request.setCid("getSubscribeCatgorys:getSubscribeCatgorys");
        request.setMethodName("execute");
        request.setParams("{}");
        AliApiProxy proxy = new AliApiProxy();
        proxy.asyncApiCall(request, AllCategoryResponse.class, requestListener);
    }

    /**
     * Params are built by plain string concatenation, so prefer and forcus appear verbatim between
     * quotes; for example prefer "a" and forcus "b" give {"preferEntity":"a","focusEntity":"b"}.
     */
    public static void asyncUpdateCategory(String prefer, String forcus, final NetCallback callback) {
        GetJsonComponentRequest request = new GetJsonComponentRequest();
        request.setCid("updateHomepageSubscribeInfo:updateHomepageSubscribeInfo");
        request.setMethodName("execute");
        request.setParams("{\"preferEntity\":\"" + prefer + "\",\"focusEntity\":\"" + forcus + "\"}");
        AliApiProxy proxy = new AliApiProxy();
        proxy.asyncApiCall(request, UpdateCategoryResponse.class, new V5RequestListener2<UpdateResult>() {
            @Override
            public void onUIProgress(Object cookie, String key, int progress, int total) {

            }

            @Override
            public void onUIDataArrive(Object cookie, UpdateResult object) {
                // A null result is reported exactly like onUINoData, with code 2.
                if (object == null) {
                    callback.onFail(2, "onUINoData");
                } else {
                    // Success needs both update flags true; if either is false the caller gets
                    // code 3 (ERR_BIZ).
                    if (object.getUpdatePrefer() && object.getUpdateForcus()) {
                        callback.onSuccess();
                    } else {
                        callback.onFail(3, "BIZ_FAILE");
                    }
                }
            }

            @Override
            public void onUINoData() {
                callback.onFail(2, "onUINoData");
            }

            @Override
            public void onUINoNet() {
                callback.onFail(1, "onUINoNet");
            }
        });
    }

    /**
     * Codes passed to onFail by asyncUpdateCategory: 1 no network, 2 no data or null result, 3 the
     * update flags were not both true.
     */
    public interface NetCallback {

        int ERR_NO_NET = 1;

        int ERR_NO_DATA = 2;

        int ERR_BIZ = 3;


        public void onSuccess();

        public void onFail(int errno, String errmsg);
    }
}
