/*
 * Handles the promotion button on a pick card for logged-in users. The click either opens the
 * card's link or, for any other action, asks PickActionBO to set a reminder for the author's feed.
 * On success it edits the card JSON in place so the button shows as already set, re-binds the view
 * and posts NoticeAnimEvent on the EventBus.
 */
package com.alibaba.wireless.pick.eventcenter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.pick.action.PickActionBO;
import com.alibaba.wireless.pick.event.NoticeAnimEvent;
import com.alibaba.wireless.roc.dinamicx.DinamicContext;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.android.dinamic.Dinamic;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class SetNoticeEvent  extends PickBaseEvent{
    @Override
    protected void onEvent(View view, JSONObject data, Object dinamicContext) {
        super.onEvent(view, data, dinamicContext);
        // Guests are sent to login and the click ends there.
        if(!AliMemberHelper.getService().isLogin()){
            AliMemberHelper.getService().login(true);
            return;
        }
        try {
            // Any exception from the click path is swallowed here.
            onNoticeBtnClick(data, view.getContext(),dinamicContext);
        } catch (Exception e) {
        }
    }
    public  void onNoticeBtnClick(JSONObject data, Context context, Object dinamicContext) {
        // Cards without a noticeInfos object do nothing and are not logged.
        if (data == null || !data.containsKey("noticeInfos"))return;
        JSONObject noticeInfos = data.getJSONObject("noticeInfos");
        if(noticeInfos==null)return;

        // A missing notFollowed reads as false.
        if ( data.getBooleanValue("notFollowed")) {
            com.alibaba.wireless.util.ToastUtil.showToast("请先关注再添加提醒");
            return;
        }
        HashMap<String,String> args = getUtArgs(data);
        // The button's current text is logged as actionName, so a click after a successful set
        // logs the changed text.
        args.put("actionName", noticeInfos.getString("btnText"));
        UTLog.pageButtonClickExt("tiaohuo_card_promotion_action",args);
        // Only the action value link navigates, and only with a non-empty linkUrl. Every other
        // value, including a missing one, sets a reminder.
        if ("link".equals(noticeInfos.getString("action"))) {
            String url = noticeInfos.getString("linkUrl");
            if (!TextUtils.isEmpty(url)) {
                Nav.from(context).to(Uri.parse(url));
            }
        } else {
            setNotice(data, dinamicContext);
        }
    }
    private void setNotice(final JSONObject data, final Object dinamicContext) {
        // getLongValue yields 0 when feedId is absent.
        long feedId = data.getLongValue("feedId");
        String authorLoginId = data.getString("authorLoginId");
        PickActionBO.getInstance().setNotice(authorLoginId, feedId, new PickActionBO.Callback() {
            @Override
            public void onSuccess() {
                ToastUtil.showToast("设置提醒成功");
                // noticeInfos is the same object stored in data, so these puts change the data
                // that updateData re-binds; the button then shows the new text and the gray style.
                JSONObject noticeInfos = data.getJSONObject("noticeInfos");
                if (noticeInfos != null) {
                    noticeInfos.put("btnText","已设提醒");
                    noticeInfos.put("btnStyle","gray");
                    updateData(data, dinamicContext);
                    EventBus.getDefault().post(new NoticeAnimEvent());
                }
            }

            @Override
            public void onFail() {
                ToastUtil.showToast("设置提醒失败");
            }
        });
    }

    private void updateData(final Object data, final Object dinamicContext) {
        // Runs bindData through Handler_ rather than directly inside the PickActionBO callback.
        // Nothing is bound unless the context is a DinamicContext.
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
