/*
 * Unfollows an account in a recommend list. handleEvent stores the account id from the first event
 * parameter. onEvent then finds that id in the card's accountList, logs the click and calls
 * PickActionBO.commonCancleFollow with the entry's followArgs. On success the entry's followStatus
 * becomes false and the card is rebound through Handler_; on failure only a toast appears. Unlike
 * the follow events, no login check is made.
 */
package com.alibaba.wireless.pick.eventcenter;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.pick.action.PickActionBO;
import com.alibaba.wireless.roc.dinamicx.DinamicContext;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.android.dinamic.Dinamic;

import java.util.List;

public class CommonCancelFollowEvent extends PickBaseEvent {

    /**
     * Overwritten only when eventParams is a List; otherwise the id from an earlier event is used.
     */
    String accountId;

    @Override
    protected void onEvent(View widget, final JSONObject data, final Object dinamicContext) {
        super.onEvent(widget, data, dinamicContext);
        onFollowClick(data, dinamicContext);
    }

    @Override
    public void handleEvent(View v, String eventName, Object eventParams, Object pageInfo, Object fields) {
        if (eventParams instanceof List) {
            accountId = (String) ((List) eventParams).get(0);
        }
        super.handleEvent(v, eventName, eventParams, pageInfo, fields);
    }

    public void onFollowClick(final JSONObject data, final Object dinamicContext) {
        if (data == null) return;
        // An entry with no followArgs stops the loop without a request, and an id with no match
        // sends nothing.
        JSONArray jsonArray = data.getJSONArray("accountList");
        for (int i = 0; i < jsonArray.size(); i++) {
            final JSONObject jsonject = jsonArray.getJSONObject(i);
            String accountIdValue = jsonject.getString("accountId");
            if (accountId.equals(accountIdValue)) {
                String followArgsValue = jsonject.getString("followArgs");
                if (TextUtils.isEmpty(followArgsValue)) {
                    return;
                }
                UTLog.pageButtonClickExt("tiaohuo_recommend_revoke_follow", getUtArgs(data));
                PickActionBO.getInstance().commonCancleFollow(followArgsValue, new PickActionBO.Callback() {
                    @Override
                    public void onSuccess() {
                        ToastUtil.showToast("取消关注");
                        // Only followStatus is reset; the tagImg that the follow path clears is
                        // left as it is.
                        jsonject.put("followStatus", false);
                        updateData(data, dinamicContext);
                    }

                    @Override
                    public void onFail() {
                        ToastUtil.showToast("取消失败");
                    }
                });
                // Only the first matching entry is unfollowed.
                break;
            }
        }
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
