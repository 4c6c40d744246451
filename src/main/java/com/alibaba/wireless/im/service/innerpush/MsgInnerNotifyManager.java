package com.alibaba.wireless.im.service.innerpush;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.wireless.im.util.IMNavHelp;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.util.Handler_;
import com.taobao.application.common.ApmManager;
import com.taobao.message.chat.page.chat.ChatActivity;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

/**
 * In-app notices of new IM messages: while the app is in front and the user is not chatting, a
 * notice with the message shows at the top of the current screen for a few seconds; tapping it
 * opens the chat.
 */
public class MsgInnerNotifyManager {
    private static final long SHOW_TIME = 3000;
    private static final MsgInnerNotifyManager sInstance = new MsgInnerNotifyManager();

    public static MsgInnerNotifyManager getInstance() {
        return sInstance;
    }

    /** Whether the user is in the message center now, where notices would repeat what shows. */
    public static boolean isInMsgCenterCondition() {
        return ApmManager.getTopActivity() instanceof ChatActivity;
    }

    public void sendInnerNotify(final Message message, String channelType, final String title, final String content, String msgId, Bundle bundle) {
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                final Activity activity = ApmManager.getTopActivity();
                if (activity == null || activity.isFinishing() || isInMsgCenterCondition()) {
                    return;
                }
                TextView view = new TextView(activity);
                view.setText(TextUtils.isEmpty(title) ? content : title + "：" + content);
                view.setBackgroundColor(0xEE333333);
                view.setTextColor(0xFFFFFFFF);
                int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
                view.setPadding(padding, padding, padding, padding);
                final PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popup.dismiss();
                        String targetId = message.getSender() == null ? null : message.getSender().getTargetId();
                        IMNavHelp.navToChat(activity, targetId, AliMemberHelper.getService().getUserId(), message.getConversationCode());
                    }
                });
                popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
                Handler_.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (popup.isShowing()) {
                            popup.dismiss();
                        }
                    }
                }, SHOW_TIME);
            }
        });
    }
}
