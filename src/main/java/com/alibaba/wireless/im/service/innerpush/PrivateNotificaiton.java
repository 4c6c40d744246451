package com.alibaba.wireless.im.service.innerpush;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.im.util.IMNavHelp;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.ut.UTLog;
import com.taobao.application.common.ApmManager;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

/**
 * The in-app notice of a one-to-one conversation: the sender and the message at the top of the
 * screen; a tap opens that conversation. It rings only for conversations that remind.
 */
public class PrivateNotificaiton extends MsgCenterInnerNotification {
    protected final Conversation mConversation;

    public PrivateNotificaiton(String title, String content, Conversation conversation, Bundle param, String msgId) {
        super(avatar(conversation), title, content, param, msgId);
        mConversation = conversation;
    }

    private static String avatar(Conversation conversation) {
        Object url = conversation.getViewMap().get("avatarURL");
        return url == null ? null : url.toString();
    }

    @Override
    protected View assembleContentView() {
        Activity activity = ApmManager.getTopActivity();
        if (activity == null) {
            return null;
        }
        TextView view = new TextView(activity);
        view.setText(TextUtils.isEmpty(mTitle) ? mContent : mTitle + "：" + mContent);
        view.setBackgroundColor(0xEE333333);
        view.setTextColor(0xFFFFFFFF);
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    @Override
    public String performClick() {
        Activity activity = ApmManager.getTopActivity();
        if (activity == null || mConversation.getConversationIdentifier().getTarget() == null) {
            return null;
        }
        String targetId = mConversation.getConversationIdentifier().getTarget().getTargetId();
        IMNavHelp.navToChat(activity, targetId, AliMemberHelper.getService().getUserId(), mConversation.getConversationCode());
        return mConversation.getConversationCode();
    }

    @Override
    public void performUT(int state) {
        UTLog.pageButtonClick("inner_notification", String.valueOf(state));
    }

    @Override
    protected boolean isRemind() {
        return mConversation.getRemindType() == 0;
    }
}
