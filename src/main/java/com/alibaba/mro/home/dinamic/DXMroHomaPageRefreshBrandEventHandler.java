/*
 * Handles a DinamicX event that fetches the next page of a brand wall. handleEvent reads the
 * brandId of the last brand in the component's current data and passes it to doRequest, which
 * sends an asynchronous mtop request. The response's result is wrapped in the same
 * result-to-result shape and handed to updateData, which posts a task that gives the new data to
 * the UI component. Because the new data keeps that shape, the next event pages from the newly
 * loaded last brand.
 */
package com.alibaba.mro.home.dinamic;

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
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext context) {
        super.prepareBindEventWithArgs(args, context);
    }

    @Override
    public void handleEvent(DXEvent dxEvent, Object[] args, final DXRuntimeContext context) {
        if (args == null) {
            return;
        }
        // The DinamicContext is needed later to find the UI component to refresh.
        if (context == null || !(context.getDxUserContext() instanceof DinamicContext)) {
            return;
        }
        try {
            // The expected shape is that result.result holds an array of brand objects. A missing
            // key or an empty array throws, since an empty array asks for index -1. The throw
            // lands in the catch below, which shows a toast and a stack trace only in debug
            // builds.
            JSONObject result = context.getData().getJSONObject("result");
            JSONArray result2 = result.getJSONArray("result");
            JSONObject lastObject = (JSONObject) result2.get(result2.size() - 1);
            String pageEndBrandId = lastObject.getString("brandId");
            // No request is sent when the brandId is empty or missing.
            if (!TextUtils.isEmpty(pageEndBrandId)) {
                doRequest(context, pageEndBrandId);
            }
        } catch (Exception e) {
            if (Global.isDebug()) {
                ToastUtil.showToast("DXPickBaseEventHandler handleEvent error");
                e.printStackTrace();
            }
        }
    }

    private void doRequest(final DXRuntimeContext runtimeContext, String pageEndBrandId) {
        MtopApi api = MtopApiManager.instance().getMtopRequest("mtop.taobao.widgetService.getJsonComponent");
        api.put("cid", "IndustryAppBrandWall:IndustryAppBrandWall");
        api.put("methodName", "execute");
        api.put("1.0", "v");

        JSONObject param = new JSONObject();
        param.put("pageEndBrandId", pageEndBrandId);
        // The service parameters travel as one JSON string under params.
        api.put("params", param.toJSONString());

        NetService service = ServiceManager.get(NetService.class);
        service.asynConnect(new NetRequest(api, MtopResponseData.class), new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                try {
                    Object data = netResult.data;
                    if (data instanceof MtopResponseData) {
                        MtopResponseData dd = (MtopResponseData) data;
                        // Keeps only the result entry of the response data, under the key result,
                        // so updateData receives the same structure that handleEvent reads. Any
                        // failure here is swallowed, for example a data map that is not a HashMap.
                        JSONObject result = new JSONObject();
                        //noinspection unchecked
                        result.put("result", ((HashMap<String, Object>) dd.getData()).get("result"));
                        //让界面刷新
                        updateData(result, (DinamicContext) runtimeContext.getDxUserContext());
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onProgress(String apiKey, int progress, int total) {

            }
        });
    }

    private void updateData(final Object original, final DinamicContext dinamicContext) {
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Nothing is updated when there is no context, UI component or render. Otherwise
                // the fetched result is copied into a fresh DinamicComponentData and passed to
                // setData.
                if (dinamicContext != null) {
                    DinamicUIComponent uiComponent = dinamicContext.getUiComponent();
                    if (uiComponent != null && uiComponent.getDinamicRender() != null) {
                        try {
                            DinamicComponentData data = new DinamicComponentData();
                            data.putAll(((JSONObject) original));
                            uiComponent.setData(data);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            }
        });
    }
}
