/*
 * Adapts an MTOP finish event into the module's HttpCallBack. It copies the response's data JSON,
 * return code and message into a BaseHttpResponse and logs it. The response then goes to onSuccess
 * or onError according to whether the API call succeeded. A missing response reaches onError with
 * null.
 */
package com.alibaba.wireless.aliprivacyext.http;

import com.alibaba.wireless.aliprivacy.ApLog;
import com.alibaba.wireless.aliprivacyext.http.model.response.BaseHttpResponse;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;

final class MtopFinishAdapter implements MtopCallback.MtopFinishListener{

    final HttpCallBack callback;

    MtopFinishAdapter(HttpCallBack callback) {
        this.callback = callback;
    }

    @Override
    public void onFinished(MtopFinishEvent event, Object object) {
        // With no callback the event is dropped before the response is even read.
        if (callback == null) {
            return;
        }
        MtopResponse mtopResponse = event.getMtopResponse();
        if (mtopResponse != null) {
            // 调用session失效，需要重新登录
            if(mtopResponse.isSessionInvalid()){
                ApLog.e(MTopHelper.TAG, "登录会话过期,请重新登录");
            }
            JSONObject data = mtopResponse.getDataJsonObject();
            String ret = mtopResponse.getRetCode();
            String msg = mtopResponse.getRetMsg();
            BaseHttpResponse httpResponse = new BaseHttpResponse();
            // Data stays null, not an empty string, when the response carries no JSON body.
            httpResponse.setData(data != null ? data.toString() : null);
            httpResponse.setRetCode(ret);
            httpResponse.setRetMsg(msg);
            ApLog.d(MTopHelper.TAG, httpResponse.toString());
            if (mtopResponse.isApiSuccess()) {
                callback.onSuccess(httpResponse);
            } else {
                callback.onError(httpResponse);
            }
        } else {
            callback.onError(null);
        }
    }
}
