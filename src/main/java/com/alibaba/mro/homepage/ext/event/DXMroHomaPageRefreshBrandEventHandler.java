/*
 * Loads the next page of brands for a DinamicX brand list. It takes the `brandId` of the last
 * entry in the bound data and sends it as a cursor to the widget service. The reply's `result` is
 * then set as the UI component's data. Control runs from `handleEvent` to `doRequest`, which makes
 * an asynchronous network call, and then to `updateData`, which posts the component update through
 * `Handler_`. No fields are shared between calls.
 */
package com.alibaba.mro.homepage.ext.event;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.roc.component.DinamicUIComponent;
import com.alibaba.wireless.roc.data.DinamicComponentData;
import com.alibaba.wireless.roc.dinamicx.DinamicContext;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import java.util.HashMap;

public class DXMroHomaPageRefreshBrandEventHandler extends DXAbsEventHandler {
    public static final long DX_EVENT_MROHOMAPAGEREFRESHBRAND = 4460254405371678461L;

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
        super.prepareBindEventWithArgs(args, dxRuntimeContext);
    }

    @Override
    public void handleEvent(DXEvent dxEvent, Object[] args, DXRuntimeContext dxRuntimeContext) {
        if (args == null) {
            return;
        }
        // Only a `DinamicContext` user context is accepted, because `doRequest`'s callback later
        // casts it to that type to reach the UI component.
        if (dxRuntimeContext != null && dxRuntimeContext.getDxUserContext() instanceof DinamicContext) {
            try {
                //构建mtop参数
                JSONArray jsonArray = dxRuntimeContext.getData().getJSONObject("result").getJSONArray("result");
                // The last entry is the paging cursor. For example, with three brands shown, index
                // 2 supplies `pageEndBrandId`.
                JSONObject jsonObject = (JSONObject) jsonArray.get(jsonArray.size() - 1);
                String pageEndBrandId = jsonObject.getString("brandId");
                // A missing or empty `brandId` sends no request.
                if (!TextUtils.isEmpty(pageEndBrandId)) {
                    doRequest(dxRuntimeContext , pageEndBrandId);
                }
            } catch (Exception e) {
                // Failures are reported only in debug builds; otherwise the event has no visible
                // effect.
                if (Global.isDebug()) {
                    ToastUtil.showToast("DXPickBaseEventHandler handleEvent error");
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * `runtimeContext` is final because the anonymous listener captures it to find the UI
     * component when the reply arrives.
     */
    private void doRequest(final DXRuntimeContext runtimeContext , String pageEndBrandId){
        /**
         * 1.构建mtop请求并填充参数
         */
        MtopApi mtopApi = MtopApiManager.instance().getMtopRequest("mtop.taobao.widgetService.getJsonComponent");
        mtopApi.put("cid", "IndustryAppBrandWall:IndustryAppBrandWall");
        mtopApi.put("methodName", "execute");
        mtopApi.put("1.0", "v");

        // The service arguments travel as one JSON string under the `params` key.
        JSONObject params = new JSONObject();
        params.put("pageEndBrandId", pageEndBrandId);
        mtopApi.put("params", params.toJSONString());
        /**
         * 2.通过Java式调用的方式请求
         */
        NetService mNetService = ServiceManager.get(NetService.class);
        // The request is asynchronous, so `handleEvent` returns before any data arrives.
        mNetService.asynConnect(new NetRequest(mtopApi, MtopResponseData.class), new NetDataListener() {

            @Override
            public void onProgress(String apiKey, int progress, int total) {
            }

            @Override
            public void onDataArrive(NetResult netResult) {
                /**
                 *3.获取数据更新UI
                 */
                try {
                    Object result = netResult.data;
                    if(result instanceof MtopResponseData){
                        MtopResponseData mtopResponseData = (MtopResponseData) result;
                        // The payload is cast to `HashMap`; any other runtime type throws and is
                        // dropped by the empty catch, leaving the UI unchanged.
                        HashMap data = (HashMap) mtopResponseData.getData();
                        Object nextPageData = data.get("result");

                        // The new object holds only the reply's `result`, stored under the same
                        // top-level key that `handleEvent` reads.
                        JSONObject dataObj=new JSONObject();
                        dataObj.put("result",nextPageData);

                        updateData(dataObj , (DinamicContext) runtimeContext.getDxUserContext());

                    }
                } catch (Exception e) {
                }
            }
        });
    }


    private void updateData(final Object o , final DinamicContext dinamicContext){

        // The component update is posted through `Handler_` instead of running directly in the
        // network callback.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (dinamicContext != null) {
                    DinamicUIComponent uiComponent = dinamicContext.getUiComponent();
                    // The update is skipped when the context has no UI component, or the component
                    // has no render.
                    if (uiComponent != null && uiComponent.getDinamicRender() != null) {
                        try {
                            DinamicComponentData dinamicComponentData = new DinamicComponentData();
                            // `o` must be a `JSONObject`; `doRequest` always passes one.
                            dinamicComponentData.putAll((JSONObject)o);
                            uiComponent.setData(dinamicComponentData);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

    }



}
