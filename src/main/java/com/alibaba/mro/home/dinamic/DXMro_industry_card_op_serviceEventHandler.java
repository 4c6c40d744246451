/*
 * Handles a DinamicX event that toggles the selection of one card in the component's cardList,
 * with a cap on how many cards may be selected. handleEvent drops taps that come within 300 ms of
 * the last accepted one. It then counts the selected cards and calls doRequest when the count is
 * under the limit or when exceeding is allowed. doRequest logs the click and sends the inverted
 * state to the server. On success it flips the card locally, recomputes each card's editable flag
 * and posts the updated data back to the UI component. Card flags are the strings true and false.
 */
package com.alibaba.mro.home.dinamic;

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

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext context) {
        super.prepareBindEventWithArgs(args, context);
    }

    /**
     * These hold the minimum gap in milliseconds between accepted taps and the time of the last
     * accepted one, which is 0 before the first. Both live on the handler instance, so the
     * throttle applies per instance.
     */
    private Long timeSpacing = 300L;
    private Long startTime = 0L;

    @Override
    public void handleEvent(DXEvent dxEvent, Object[] args, final DXRuntimeContext context) {
        if (args == null) {
            return;
        }
        if (isClick()) {
            // The time is recorded before the checks below, so a tap that sends no request still
            // starts the 300 ms window.
            startTime = System.currentTimeMillis();

            // The arguments by position are: card type, card id, the card's current selected flag,
            // the selection limit as a decimal string, and whether a request is allowed at the
            // limit.
            String cardType = (String) args[0];
            String id = (String) args[1];
            String selected = (String) args[2];
            String selectedLimitCount = (String) args[3];
            String allowExceedWithEditable = (String) args[4];
            // An empty current state counts as unselected, so the request will select the card.
            if (TextUtils.isEmpty(selected)) {
                selected = "false";
            }
            JSONObject rData = context.getData();
            int count = 0;
            if (rData != null) {
                JSONArray cardList = rData.getJSONArray("cardList");
                for (Object object : cardList) {
                    if (object instanceof JSONObject) {
                        JSONObject temp = (JSONObject) object;
                        // Fills in a missing selected flag in the shared data itself, so every
                        // later read sees false, including the reads in the response handler.
                        if (temp.getString("selected") == null) {
                            temp.put("selected", "false");//给有些没有这个字段的，赋值
                        }
                        String isSelected = temp.getString("selected");
                        if (isSelected.equals("true")) {
                            count++;
                        }
                    }
                }
                // Example with a limit of 3: two selected cards give a count of 2, which is under
                // 3, so the request is sent. With three selected, it is sent only if
                // allowExceedWithEditable is true; otherwise the tap does nothing.
                if (count < Integer.parseInt(selectedLimitCount)) {//选择的数量小于限制数量
                    //执行接口
                    doRequest(context, cardType, id, selected, selectedLimitCount);
                } else {//选择的数量大于等于限制数量
                    if (allowExceedWithEditable.equals("true")) {
                        //直接执行
                        doRequest(context, cardType, id, selected, selectedLimitCount);
                    }
                }
            }
        }
    }

    private void doRequest(final DXRuntimeContext runtimeContext, String cardType, final String id, final String finalSelected, final String selectedLimitCount) {
        //打点
        onEvent(cardType, id, finalSelected);
        MtopApi api = MtopApiManager.instance().getMtopRequest("mtop.taobao.widgetService.getJsonComponent");
        api.put("cid", "IndustryIndexCardOpService:IndustryIndexCardOpService");
        api.put("methodName", "execute");
        api.put("1.0", "v");

        JSONObject param = new JSONObject();
        param.put("cardType", cardType);
        param.put("cardId", id);
        // The server gets the target state: a current false becomes true, and any other value
        // becomes false.
        String selected = finalSelected.equals("false") ? "true" : "false";
        param.put("selected", selected);
        api.put("params", param.toJSONString());

        NetService service = ServiceManager.get(NetService.class);
        service.asynConnect(new NetRequest(api, MtopResponseData.class), new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                try {
                    Object data = netResult.data;
                    if (data instanceof MtopResponseData) {
                        MtopResponseData dd = (MtopResponseData) data;
                        // Only a response whose data has success equal to the string true changes
                        // the local state. Other responses, and any exception, leave the cards as
                        // they were.
                        String success = (String) dd.getData().get("success");
                        if (!TextUtils.isEmpty(success) && success.equals("true")) {
                            //更改本地
                            JSONObject rData = runtimeContext.getData();
                            if (rData != null) {
                                JSONArray cardList = rData.getJSONArray("cardList");
                                int count = 0;
                                for (Object object : cardList) {
                                    if (object instanceof JSONObject) {
                                        JSONObject temp = (JSONObject) object;
                                        String tempId = temp.getString("id");
                                        // The tapped card is flipped the same way as the request
                                        // parameter, and the count is taken after the flip.
                                        if (tempId.equals(id)) {
                                            String selected = finalSelected.equals("false") ? "true" : "false";
                                            temp.put("selected", selected);
                                        }

                                        String isSelected = temp.getString("selected");
                                        if (isSelected.equals("true")) {
                                            count++;
                                        }
                                    }
                                }
                                // Under the limit, every card is editable. Example with a limit of
                                // 3: selecting a third card gives a count of 3, so the branch
                                // below keeps only the selected cards editable and locks the rest.
                                // Deselecting one then gives a count of 2 and unlocks them all.
                                if (count < Integer.parseInt(selectedLimitCount)) {//选择的数量小于限制数量
                                    for (Object object : cardList) {
                                        if (object instanceof JSONObject) {
                                            JSONObject temp = (JSONObject) object;
                                            temp.put("editable", "true");
                                        }
                                    }
                                    // The whole modified data object is pushed, not only the
                                    // changed card.
                                    updateData(rData, (DinamicContext) runtimeContext.getDxUserContext());
                                } else {
                                    //选中的变为可编辑
                                    //未选中的变为不可编辑
                                    for (Object object : cardList) {
                                        if (object instanceof JSONObject) {
                                            JSONObject temp = (JSONObject) object;
                                            String isSelected = temp.getString("selected");
                                            if (isSelected.equals("true")) {
                                                temp.put("editable", "true");
                                            } else {
                                                temp.put("editable", "false");
                                            }
                                        }
                                    }
                                    updateData(rData, (DinamicContext) runtimeContext.getDxUserContext());
                                }
                            }

                        }
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onProgress(String apiKey, int progress, int total) {

            }
        });
    }

    private void onEvent(String cardType, String itemId, String selected) {
        Map<String, String> map = new HashMap<>();
        map.put("cardType", cardType);
        map.put("itemId", itemId);
        // Reports the state the card is moving to, which matches the selected parameter sent to
        // the server.
        String s = selected.equals("false") ? "true" : "false";
        map.put("selected", s);
        DataTrack.getInstance().viewClick("", "mro_home_card_clicked", map);
    }

    private void updateData(final Object original, final DinamicContext dinamicContext) {
        // Posts the refresh as a task on Handler_ instead of calling setData directly from the
        // network callback.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (dinamicContext != null) {
                    DinamicUIComponent uiComponent = dinamicContext.getUiComponent();
                    if (uiComponent != null && uiComponent.getDinamicRender() != null) {
                        DinamicComponentData data = new DinamicComponentData();
                        data.putAll(((JSONObject) original));
                        try {
                            uiComponent.setData(data);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    private boolean isClick() {
        if (startTime == 0) {
            return true;
        }

        // Example: a last accepted tap at 1000 ms gives a threshold of 1300. A tap at 1200 yields
        // -100 and is dropped. A tap at 1301 yields 1 and passes. A tap at exactly 1300 yields 0
        // and is also dropped.
        Long currentTime = System.currentTimeMillis() - (startTime + timeSpacing);
        if (currentTime > 0) {
            return true;
        }

        return false;
    }
}
