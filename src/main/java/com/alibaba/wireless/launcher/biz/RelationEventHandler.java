/*
 * Handles a follow or unfollow tap inside a Dinamic card. handleEvent works out which feed item
 * was tapped from the tapped view's position in its loop layout. sendMtopRequest then sends an
 * add-or-remove relation request, choosing the operation from that item's current hasAttention
 * value. On success, updateData flips the item's follow flag and follower count and schedules a
 * rebind of the card using the original data and context.
 */
package com.alibaba.wireless.launcher.biz;

import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.roc.dinamicx.DinamicContext;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.android.dinamic.Dinamic;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;
import com.taobao.android.dinamic.view.DLoopLinearLayout;

public class RelationEventHandler extends AbsDinamicEventHandler {
    public RelationEventHandler() {
        super();
    }

    @Override
    public void prepareBindEvent(View view, Object params, Object data) {
        super.prepareBindEvent(view, params, data);
    }

    @Override
    public void handleEvent(View view, String eventName, Object eventParams, Object data, Object dinamicContext) {
        super.handleEvent(view, eventName, eventParams, data, dinamicContext);
        // Walk up to the direct child of the loop layout to find the item's position
        View parent = view;
        // Climbs until it reaches the ancestor whose own parent is the loop layout, which is the
        // row for one array item; if there is no loop layout above the view, parent ends as null.
        while (parent != null && !(parent.getParent() instanceof DLoopLinearLayout)) {
            parent = parent.getParent() instanceof View ? (View) parent.getParent() : null;
        }
        // Defaults to the first array item when the tapped view is not inside a loop layout.
        int indexOfArray = 0;
        if (parent != null) {
            ViewGroup dLoopLinearLayout = (ViewGroup) parent.getParent();
            // Example: tapping a button in the third row gives index 2, so feedContents[2] is the
            // item acted on.
            indexOfArray = dLoopLinearLayout.indexOfChild(parent);
        }
        if (data != null && data instanceof JSONObject) {
            JSONObject singleData = (JSONObject) ((JSONObject) data).getJSONArray("feedContents").get(indexOfArray);
            sendMtopRequest(singleData, data, dinamicContext);
        }
    }

    private void sendMtopRequest(final JSONObject data, final Object original, final Object dinamicContext) {
        // The operation is the reverse of the current state: an item already followed is removed,
        // otherwise it is added.
        final String optType = data.getBoolean("hasAttention") ? "remove" : "add";
        String beAttentionId = data.getString("beAttentionId");
        NetService service = ServiceManager.get(NetService.class);
        MtopApi api = new MtopApi();
        api.API_NAME = "mtop.alibaba.wireless.toutiao.addOrRemoveRelation";
        api.VERSION = "1.0";
        api.NEED_ECODE = true;
        api.put("optType", optType);
        api.put("beAttentionId", beAttentionId);
        service.asynConnect(new NetRequest(api, MtopResponseData.class), new NetDataListener() {
            @Override
            public void onProgress(String uuid, int finished, int total) {

            }

            @Override
            public void onDataArrive(NetResult result) {
                if (result.isApiSuccess()) {
                    ToastUtil.showToast("操作成功");
                    // Updates only if hasAttention still matches the state the operation was
                    // chosen from, so a flag that was already flipped while the request was in
                    // flight is not flipped back.
                    if (data.getBooleanValue("hasAttention") == "remove".equals(optType)) {
                        updateData(data, original, dinamicContext);
                    }
                } else {
                    ToastUtil.showToast(result.getErrDescription());
                }
            }
        });
    }

    private void updateView(final View view, final Object data) {

    }

    private void updateData(JSONObject object, final Object original, final Object dinamicContext) {
        // personNum is read as an int and written back as a string; for example "12" becomes "11"
        // on unfollow and "13" on follow.
        if (object.getBoolean("hasAttention")) {
            object.put("hasAttention", false);
            object.put("personNum", object.getIntValue("personNum") - 1 + "");
            UTLog.pageButtonClick("toutiao_remove_attention_click");
        } else {
            object.put("hasAttention", true);
            object.put("personNum", object.getIntValue("personNum") + 1 + "");
            UTLog.pageButtonClick("toutiao_add_attention_click");
        }
        // The redraw is posted rather than run inline, and it rebinds the whole root view from the
        // original data object given to handleEvent, not just the tapped item.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Nothing is redrawn when the context is not a DinamicContext, even though the
                // item's fields have already been changed above.
                if (dinamicContext != null && dinamicContext instanceof DinamicContext) {
                    Dinamic.bindData(((DinamicContext) dinamicContext).getRootView(), original, dinamicContext);
                }
            }
        });

    }
}
