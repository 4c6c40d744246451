/*
 * Toggles the selection of a card in a DinamicX card list, with a per-handler debounce.
 * `handleEvent` counts the selected cards in the bound `cardList` and calls `doRequest` when the
 * count is below `selectedMax` or `limitEnabled` is `"true"`. `doRequest` records a click, sends
 * the toggled state to the widget service, and, on a `"true"` success, flips the card in the same
 * data object. It then recounts selections, sets each card's `editable` flag and pushes the data
 * to the UI through `updateData`. `startTime` carries the debounce state across events on one
 * handler instance.
 */
package com.alibaba.mro.homepage.ext.event;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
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
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.Handler_;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import java.util.HashMap;
import java.util.Map;

public class DXMro_industry_card_op_serviceEventHandler extends DXAbsEventHandler {
    public static final long DX_EVENT_MRO_INDUSTRY_CARD_OP_SERVICE = -8308502007471192110L;

    // 上次点击时间
    private Long startTime = 0L;
    // 防抖时间
    private Long timeSpacing = 300L;

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
        super.prepareBindEventWithArgs(args, dxRuntimeContext);
    }

    @Override
    public void handleEvent(DXEvent dxEvent, Object[] args, DXRuntimeContext dxRuntimeContext) {
        if(args == null) {
            return;
        }
        // The debounce admits the first event because `startTime` is 0. For example, after an
        // accepted tap at t=1000, a tap at 1250 gives 1250-1300=-50 and is dropped, while a tap at
        // 1301 passes. Dropped taps do not move `startTime`.
        if (isClick()){
            startTime=System.currentTimeMillis();
        }else {
            return;
        }

        // Five `String` arguments are expected in this order; `selected` is the card's current
        // state, not the requested one.
        String cardType = (String) args[0];
        String cardId = (String) args[1];
        String selected = (String) args[2];
        String selectedMax = (String) args[3];
        String limitEnabled = (String) args[4];

        // A missing state counts as unselected, so the request asks to select the card.
        if (TextUtils.isEmpty(selected)){
            selected = "false";
        }

        final JSONObject data = dxRuntimeContext.getData();
        if (data == null){return;}

        int selectNum = 0;
        JSONArray cardList = data.getJSONArray("cardList");
        // Cards without `selected` are given `"false"` in the shared data, so this loop and the
        // callback can call `equals` without hitting null.
        for (Object card : cardList) {
            if (card instanceof JSONObject) {
                JSONObject cardObj = (JSONObject) card;
                if (cardObj.getString("selected") == null){
                    cardObj.put("selected","false");
                }
                if (cardObj.getString("selected").equals("true")){
                    selectNum++;
                }
            }
        }
        // `selectedMax` must parse as an int. For example, with max 3 and 2 selected the request
        // is sent; with 3 selected it is sent only if `limitEnabled` is `"true"`. The check does
        // not look at whether this tap would select or deselect.
        if (selectNum < Integer.parseInt(selectedMax)) {
            doRequest(dxRuntimeContext , cardType , cardId ,selected , selectedMax);
        } else if (limitEnabled.equals("true")) {
            doRequest(dxRuntimeContext , cardType , cardId ,selected, selectedMax);
        }
    }


    private void doRequest(final DXRuntimeContext runtimeContext ,String cardType ,String cardId, String selected, String selectedMax){
        // The click is recorded before the request, whatever the service later replies.
        onEvent(cardType,cardId,selected);
        // `finalSelected` is a copy that the anonymous listener can capture.
        String finalSelected = selected;
        /**
         * 1.构建mtop请求并填充参数
         */
        MtopApi mtopApi = MtopApiManager.instance().getMtopRequest("mtop.taobao.widgetService.getJsonComponent");
        mtopApi.put("cid", "IndustryIndexCardOpService:IndustryIndexCardOpService");
        mtopApi.put("methodName", "execute");
        mtopApi.put("1.0", "v");

        JSONObject params = new JSONObject();
        params.put("cardType", cardType);
        params.put("cardId", cardId);
        // Sends the opposite of the current state: `"false"` becomes `"true"`, and any other value
        // becomes `"false"`.
        params.put("selected", finalSelected.equals("false") ? "true":"false");
        mtopApi.put("params", params.toJSONString());

        /**
         * 2.通过Java式调用的方式请求
         */
        NetService mNetService = ServiceManager.get(NetService.class);
        mNetService.asynConnect(new NetRequest(mtopApi, MtopResponseData.class), new NetDataListener() {

            @Override
            public void onProgress(String apiKey, int progress, int total) {
            }

            @Override
            public void onDataArrive(NetResult netResult) {
                try {
                    Object result = netResult.data;
                    if(result instanceof MtopResponseData){
                        MtopResponseData mtopResponseData = (MtopResponseData) result;
                        Map data = mtopResponseData.getData();

                        // The local toggle happens only when the reply's `success` is the string
                        // `"true"`; a non-`String` value throws and is caught below.
                        String isSuccess = (String) data.get("success");
                        if (TextUtils.isEmpty(isSuccess) || !isSuccess.equals("true")){
                            return;
                        }
                    }else {
                        return;
                    }

                    // This is the same object `handleEvent` counted, so the edits here persist
                    // into the next event.
                    final JSONObject data = runtimeContext.getData();
                    if (data == null){return;}

                    JSONArray cardList = data.getJSONArray("cardList");
                    int selectNum =0;
                    for (Object card : cardList) {
                        if (card instanceof JSONObject) {
                            JSONObject cardObj = (JSONObject) card;
                            // A card with no `id` throws and aborts the whole update through the
                            // empty catch.
                            if (cardObj.getString("id").equals(cardId)){
                                cardObj.put("selected" , finalSelected.equals("false") ? "true":"false");
                            }
                            if (cardObj.getString("selected").equals("true")){
                                selectNum++;
                            }
                        }
                    }
                    // Below the limit, every card is editable. At or above it, only selected cards
                    // stay editable, so the user can only deselect. For example, with max 2 and
                    // two selected after the toggle, those two get `"true"` and the rest get
                    // `"false"`.
                    if (selectNum < Integer.parseInt(selectedMax)){
                        for (Object card : cardList) {
                            if (card instanceof JSONObject) {
                                ((JSONObject) card).put("editable", "true");
                            }
                        }
                        updateData(data, (DinamicContext) runtimeContext.getDxUserContext());

                    } else {
                        for (Object card : cardList) {
                            if (card instanceof JSONObject) {
                                JSONObject cardObj = (JSONObject) card;
                                if (cardObj.getString("selected").equals("true")){
                                    cardObj.put("editable", "true");
                                } else {
                                    cardObj.put("editable", "false");
                                }
                            }
                        }
                        updateData(data, (DinamicContext) runtimeContext.getDxUserContext());
                    }

                } catch (Exception e) {

                }
            }
        });

    }


    /**
     * The tracked `selected` value is the requested state, mirroring the request, and `cardId` is
     * reported as `itemId`.
     */
    private void onEvent(String cardType, String cardId, String selected) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("cardType", cardType);
        params.put("itemId", cardId);
        params.put("selected", selected.equals("false")?"true":"false");
        DataTrack.getInstance().viewClick("", "mro_home_card_clicked", params);
    }



    /**
     * `setData` runs inside a `Runnable` posted through `Handler_`, and it is skipped when there
     * is no component or render. Here `putAll` sits outside the try, unlike the brand handler.
     */
    private void updateData(final Object o , final DinamicContext dinamicContext){

        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (dinamicContext != null) {
                    DinamicUIComponent uiComponent = dinamicContext.getUiComponent();
                    if (uiComponent != null && uiComponent.getDinamicRender() != null) {
                        DinamicComponentData dinamicComponentData = new DinamicComponentData();
                        dinamicComponentData.putAll((JSONObject)o);
                        try {
                            uiComponent.setData(dinamicComponentData);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }


    /**
     * Returns true only when strictly more than `timeSpacing` milliseconds have passed since
     * `startTime`; exactly 300 ms returns false.
     */
    private boolean isClick() {
        if (startTime == 0L) {
            return true;
        } else {
            return (System.currentTimeMillis() - (startTime + timeSpacing)) > 0 ? true : false;
        }
    }


}
