/*
 * Builds an MTOP request from an MtopApi description, sends it, and reports the outcome through a
 * RequestCallback. fetchDataNew calls onStartLoading first. It then copies the API name, version
 * and request fields into an MtopRequest, attaches an optional mock header, and starts the call on
 * the "INNER" Mtop instance. The registered listener passes the result to onUIDataArrive, onNoData
 * or onFaile.
 */
package com.alibaba.wireless.detail.core.net;

import android.text.TextUtils;

import com.alibaba.wireless.monitor.MonitorHeaderManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.ReflectUtil;

public class DataFetcher {

    /**
     * T is the payload type that onUIDataArrive receives, produced by an unchecked cast of the
     * parsed data object.
     */
    public interface RequestCallback<T extends IMTOPDataObject> {
        void onStartLoading();

        void onNoNet();

        void onUIDataArrive(T res, MtopResponse response);

        void onNoData();

        void onFaile(String errorCode, String errorMsg);
    }


    public static <T extends IMTOPDataObject> void fetchDataNew(MtopApi request, final RequestCallback<T> resultCallback) {
        resultCallback.onStartLoading();

        final MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName(request.API_NAME);
        mtopRequest.setVersion(request.VERSION);
        mtopRequest.setNeedEcode(false);
        // The request object's own fields are turned into the data string by ReflectUtil, so its
        // fields become the request parameters.
        mtopRequest.setData(ReflectUtil.convertMapToDataStr(request));

        MtopBusiness put = MtopBusiness.build(Mtop.instance("INNER", AppUtil.getApplication()), mtopRequest);

        // The header map is always attached, even when empty; cbuMockContent is added only when
        // the monitor holds a non-empty mock header.
        Map<String, String> header = new HashMap<String, String>();
        if(!TextUtils.isEmpty(MonitorHeaderManager.getInstance().getMockHeader())){
            header.put("cbuMockContent", MonitorHeaderManager.getInstance().getMockHeader());
        }
        put.headers(header);
        put.registerListener(new IRemoteBaseListener() {

            @Override
            public void onSystemError(int requestType, MtopResponse response, Object requestContext) {
                // System errors are reported the same way as business errors, with the response's
                // ret code and message.
                resultCallback.onFaile(response.getRetCode(), response.getRetMsg());
            }

            @Override
            public void onSuccess(int requestType, MtopResponse response, BaseOutDo base, Object requestContext) {
                // Success needs a parsed BaseOutDo, non-null data and HTTP 200; anything else,
                // such as a 200 with null data, is reported as no data.
                if (base != null
                        && base.getData() != null
                        && response.getResponseCode() == 200) {
                    // This cast holds only if request.responseClass yields data of type T.
                    resultCallback.onUIDataArrive((T) base.getData(), response);
                } else {
                    resultCallback.onNoData();
                }
            }

            @Override
            public void onError(int requestType, MtopResponse response, Object requestContext) {
                resultCallback.onFaile(response.getRetCode(), response.getRetMsg());
            }
        }).startRequest(request.responseClass);

    }

}
