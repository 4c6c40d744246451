/*
 * Handles a follow tap raised from a dynamic template. handleEvent takes the follow payload and a
 * feed id from the event arguments and passes the payload, serialized to JSON, to follow along
 * with the bound template data. follow logs the click, finds the list entry whose feedId matches,
 * and sends the follow request. On success it marks that entry isFollow=true and re-binds the
 * whole data object to the UI component from a posted Runnable. runtimeContext is stored on each
 * event so the asynchronous success callback can reach the root view.
 */
package com.alibaba.wireless.home.v9.handler;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.home.v9.net.HomeRequestInstance;
import com.alibaba.wireless.roc.component.DinamicUIComponent;
import com.alibaba.wireless.roc.data.DinamicComponentData;
import com.alibaba.wireless.roc.dinamicx.DinamicContext;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import java.util.HashMap;

public class DXV9SubscribAddFollowEventHandler extends DXAbsEventHandler {
    public DXV9SubscribAddFollowEventHandler() {
    }

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
        super.prepareBindEventWithArgs(args, dxRuntimeContext);
    }
    /**
     * Set on every handleEvent call and read later by the request's success callback to find the
     * root view to refresh.
     */
    private DXRuntimeContext runtimeContext;

    private static final String UT_SUBSCRIBE_FOLLOW = "v9_subscribe_card_follow";
    private static final String UT_FOLLOWARGS = "followArgs";

    @Override
    public void handleEvent(DXEvent dxEvent, Object[] args, DXRuntimeContext dxRuntimeContext) {
        DinamicContext dinamicContext = (DinamicContext)dxRuntimeContext.getDxUserContext();
        runtimeContext = dxRuntimeContext;
        // args needs at least two entries: index 0 is the follow payload, and index 1 is the page
        // item's feed id, cast to String.
        Object followItem = args[0];
        String pageItemFeedId = (String) args[1];
        follow(dxRuntimeContext.getData(),JSON.toJSONString(followItem),pageItemFeedId,dinamicContext);
    }

    private void follow(JSONObject data, String followArgs,String pageItemFeedId, Object dinamicContext) {
        // An empty or null payload text ends the call with no log, no request and no toast.
        if(TextUtils.isEmpty(followArgs)){
            return;
        }
        HashMap<String,String> arg1 = new HashMap<>();
        arg1.put(UT_FOLLOWARGS,followArgs);
        // The click is logged before the item is located, so it is recorded even when the follow
        // then fails.
        UTLog.pageButtonClickExt(UT_SUBSCRIBE_FOLLOW,arg1);
        JSONObject finalCurrentItem;
        // A missing dynamicSection, data or list level, a non-object list entry, or an entry
        // without feedId throws here and is reported with the same failure toast.
        try {
            JSONArray contentList = data.getJSONObject("dynamicSection").getJSONObject("data").getJSONArray("list");
            JSONObject currentItem = null;
            // Linear search in which the first entry whose feedId equals pageItemFeedId wins, so
            // later entries with a duplicate id are left unchanged.
            for(int i = 0; i < contentList.size(); i++){
                JSONObject oneItem = (JSONObject) contentList.get(i);
                if(oneItem.getString("feedId").equals(pageItemFeedId)){
                    currentItem = oneItem;
                    break;
                }
            }
            if(currentItem == null){
                ToastUtil.showToast("关注失败");
                return;
            }
            // currentItem is reassigned in the loop, so this single-assignment copy is what lets
            // the anonymous callback capture the found entry.
            finalCurrentItem = currentItem;
        }catch (Exception e){
            ToastUtil.showToast("关注失败");
            return;
        }
        HomeRequestInstance.getInstance().homeAddFollow(followArgs, new HomeRequestInstance.Callback() {
            @Override
            public void onSuccess() {
                ToastUtil.showToast("关注成功");
                // Changes the entry inside data in place, so re-binding data below shows the
                // followed state without rebuilding the list.
                finalCurrentItem.put("isFollow",true);
                updateData(runtimeContext.getRootView(),data,dinamicContext);
            }

            @Override
            public void onFail() {
                ToastUtil.showToast("关注失败");
            }
        });
    }


    public static final long DX_EVENT_V9SUBSCRIBADDFOLLOW = -2187716992336700837L;
    /**
     * Posts the work through Handler_ and does all checks inside the Runnable. It does nothing
     * when the root view or context is missing, when the context is not a DinamicContext, or when
     * the component has no renderer. Otherwise it binds a new DinamicComponentData filled from
     * original with putAll.
     */
    protected void updateData( final View rootView, final JSONObject original, final Object dinamicContext){
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (rootView != null && dinamicContext != null && dinamicContext instanceof DinamicContext) {
                    DinamicUIComponent component = ((DinamicContext) dinamicContext).getUiComponent();
                    if (component != null && component.getDinamicRender() != null) {
                        DinamicComponentData componentData = new DinamicComponentData();
                        componentData.putAll(original);
                        component.bindData(componentData);
                    }
                }
            }
        });
    }
}
