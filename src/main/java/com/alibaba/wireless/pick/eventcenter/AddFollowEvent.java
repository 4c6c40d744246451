/*
 * Handles a follow tap on a card. It reads the author and feed from the card's JSON, logs a click,
 * and asks PickActionBO to follow the author. On success the card data is marked cantAddFollow and
 * rebound through Handler_ so the view shows the new state; on failure only a toast appears.
 */
package com.alibaba.wireless.pick.eventcenter;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.pick.action.PickActionBO;
import com.alibaba.wireless.roc.dinamicx.DinamicContext;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.android.dinamic.Dinamic;

public class AddFollowEvent extends PickBaseEvent {
    @Override
    protected void onEvent(View widget, final JSONObject data, final Object dinamicContext) {
        // The parent's handling runs before the follow request is made.
        super.onEvent(widget, data, dinamicContext);
        onFollowClick(data, dinamicContext);
    }

    public void onFollowClick(final JSONObject data, final Object dinamicContext) {
        if (data == null){
            return;
        }
        String authorLoginId = data.getString("authorLoginId");
        // getLongValue yields 0 when feedId is absent, so only a missing authorLoginId stops the
        // request.
        long feedId = data.getLongValue("feedId");
        if (TextUtils.isEmpty(authorLoginId)) {
            return;
        }
        UTLog.pageButtonClickExt("tiaohuo_card_recommend_click", getUtArgs(data));
        PickActionBO.getInstance().addFollow(authorLoginId, feedId, new PickActionBO.Callback() {
            @Override
            public void onSuccess() {
                ToastUtil.showToast("关注成功");
                // The flag goes into the same JSON object the view is bound to, so rebinding shows
                // the followed state.
                data.put("cantAddFollow", true);
                updateData(data, dinamicContext);
            }

            @Override
            public void onFail() {
                ToastUtil.showToast("关注失败");
            }
        });
    }

    private void updateData(final Object data, final Object dinamicContext) {
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Only a DinamicContext is rebound; with any other context the data changes but
                // the view does not.
                if (dinamicContext != null && dinamicContext instanceof DinamicContext) {
                    Dinamic.bindData(((DinamicContext) dinamicContext).getRootView(), data,
                            dinamicContext);
                }
            }
        });
    }
}
