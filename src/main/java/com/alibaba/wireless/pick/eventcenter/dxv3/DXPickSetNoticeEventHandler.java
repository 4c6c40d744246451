/*
 * Handles the card's notice button. After a login check, onNoticeBtnClick reads the noticeInfos
 * object, refuses when the card is not followed and logs tracking. It then opens linkUrl when the
 * action is link, or otherwise sets a reminder for the feed. A successful reminder relabels the
 * button, grays it, rebinds the card and posts a NoticeAnimEvent on the EventBus.
 */
package com.alibaba.wireless.pick.eventcenter.dxv3;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.pick.action.PickActionBO;
import com.alibaba.wireless.pick.event.NoticeAnimEvent;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * 设置提醒以及按钮的跳转
 */
public class DXPickSetNoticeEventHandler extends DXPickBaseEventHandler {
    public static final long DX_EVENT_PICK_SET_NOTICE_EVENT =  2672348733013651657L;
    @Override
    protected void onEvent(View view, JSONObject data, Object context) {
        if (AliMemberHelper.getService().isLogin()) {
            // Any error while handling the click is logged.
            try {
                onNoticeBtnClick(view, data, view.getContext(), context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            AliMemberHelper.getService().login(true);
        }
    }

    /**
     * 提醒按钮点击
     */
    public void onNoticeBtnClick(View rootView, JSONObject data, Context context, Object dinamicContext) {
        // Cards without a noticeInfos object do nothing.
        if (data != null && data.containsKey("noticeInfos")) {
            final JSONObject noticeInfo = data.getJSONObject("noticeInfos");
            if (noticeInfo != null) {
                // getBooleanValue returns false when the key is missing.
                boolean notFollowed = data.getBooleanValue("notFollowed");
                if (notFollowed) {
                    ToastUtil.showToast("请先关注再添加提醒");
                    return;
                }

                HashMap<String, String> utArgs = getUtArgs(data);
                // Tracking carries the button's current label as actionName.
                utArgs.put("actionName", noticeInfo.getString("btnText"));
                UTLog.pageButtonClickExt("tiaohuo_card_promotion_action", utArgs);

                // Any action value other than link, including a missing one, goes to setNotice. A
                // link with an empty URL does nothing.
                if ("link".equals(noticeInfo.getString("action"))) {
                    String url = noticeInfo.getString("linkUrl");
                    if (!TextUtils.isEmpty(url)) {
                        Nav.from(context).to(Uri.parse(url));
                    }
                } else {
                    setNotice(rootView, data, dinamicContext);
                }
            }
        }
    }

    private void setNotice(final View rootView, final JSONObject data, final Object dinamicContext) {
        // getLongValue gives 0 when feedId is missing, and authorLoginId may be null.
        long feedId = data.getLongValue("feedId");
        String authorId = data.getString("authorLoginId");

        PickActionBO.getInstance().setNotice(authorId, feedId, new PickActionBO.Callback() {
            @Override
            public void onSuccess() {
                ToastUtil.showToast("设置提醒成功");
                // noticeInfos is read again when the response arrives. If it is gone, the toast
                // still shows but nothing is updated or posted.
                JSONObject noticeInfo = data.getJSONObject("noticeInfos");
                if(noticeInfo != null){
                    noticeInfo.put("btnText", "已设提醒");
                    noticeInfo.put("btnStyle", "gray");
                    // 更新 动态化组件
                    updateData(rootView, data, dinamicContext);
                    // Posted only after the rebind has been queued.
                    EventBus.getDefault().post(new NoticeAnimEvent());
                }
            }

            @Override
            public void onFail() {
                ToastUtil.showToast("设置提醒失败");
            }
        });
    }
}
