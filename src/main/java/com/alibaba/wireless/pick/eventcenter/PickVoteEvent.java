/*
 * Handles a vote click on an offer card. For a logged-in user it opens a webview poplayer for the
 * offer through EventService and logs the vote on success. handleEvent first copies the offer id
 * and link from the event parameters into fields. The base class then calls onEvent, which
 * resolves the hosting Activity and calls vote. Because these values live in fields, each click
 * overwrites the previous one's.
 */
package com.alibaba.wireless.pick.eventcenter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.event.callback.EventResult;
import com.alibaba.wireless.event.callback.IEventCallback;
import com.alibaba.wireless.event.service.EventService;
import com.alibaba.wireless.roc.component.ComponentContext;
import com.alibaba.wireless.roc.dinamicx.DinamicContext;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.android.dinamic.Dinamic;

import java.util.HashMap;
import java.util.List;

public class PickVoteEvent extends PickBaseEvent{

    private String offerId;
    private String action;
    private Activity mActivity;
    private DinamicContext context;


    @Override
    protected void onEvent(View view, JSONObject data, Object dinamicContext) {
        super.onEvent(view, data, dinamicContext);
        // A guest triggers login and the click is dropped, so the user must click again after
        // signing in.
        if(!AliMemberHelper.getService().isLogin()){
            AliMemberHelper.getService().login(true);
            return;
        }
        if (dinamicContext instanceof DinamicContext) {
            this.context = (DinamicContext) dinamicContext;
            // Assumes the component's mContext is a ComponentContext; a ClassCastException here is
            // caught by the base handleEvent. When the page's base context is not an Activity,
            // mActivity keeps its earlier value.
            if(((ComponentContext) context.getUiComponent().mContext).getPageContext().getBaseContext() instanceof  Activity){
                mActivity = (Activity) ((ComponentContext) context.getUiComponent().mContext).getPageContext().getBaseContext();
            }
            vote(view,data,dinamicContext);
        }
    }
    private void vote(final View v ,final JSONObject data, Object dinamicContext){
        // offerId comes from the event parameters, not from data, so an empty first parameter
        // stops the vote.
        if (data == null || TextUtils.isEmpty(offerId)) {
            Log.e("LikeFeedEvent", "feedId/authorLoginId 数据为空");
            return;
        }
        // The second event parameter is used as the poplayer URL.
        String offerpageLink = action;
        JSONObject object = new JSONObject();
        object.put("type","webview");
        object.put("url",offerpageLink);

        JSONObject params = new JSONObject();

        params.put("offerId",offerId);
        object.put("param",params);

        // The request has the form {type: webview, url: <link>, param: {offerId}} and is sent as
        // the ui/poplayer event to the resolved Activity.
        EventService.getInstance().callEvent(mActivity, "ui", "poplayer", object.toJSONString(), new IEventCallback() {
            @Override
            public void callSuccess(EventResult result) {
                // data is the card JSON captured by vote, so clickDataArgs is read when the
                // callback runs.
                HashMap<String,String> args  = new HashMap<>();
                args.put("offerId",offerId);
                args.put("clickDataArgs",data.getString("clickDataArgs"));
                UTLog.pageButtonClickExt("tiaohuo_offer_card_vote", args);
            }

            @Override
            public void callFailed(EventResult result) {
                ToastUtil.show(context, "投票失败");
            }
        });


    }

    @Override
    public void handleEvent(View view, String eventName, Object eventParams, Object data, Object dinamicContext) {
        // Must run before super.handleEvent, which calls onEvent and so vote. The list is read as
        // [offerId, link] and needs at least two entries; non-list parameters leave the previous
        // values in place.
        if (eventParams instanceof List) {
            List<String> args = (List) eventParams;
            offerId = args.get(0);
            action = args.get(1);
        }
        super.handleEvent(view, eventName, eventParams, data, dinamicContext);
    }


    private void updateData(final Object data, final Object dinamicContext) {
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (dinamicContext != null && dinamicContext instanceof DinamicContext) {
                    Dinamic.bindData(((DinamicContext) dinamicContext).getRootView(), data, dinamicContext);
                }
            }
        });
    }
}
