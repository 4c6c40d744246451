package com.alibaba.wireless.wangwang.uikit.custom;

import android.content.Context;
import android.view.View;

import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.wireless.wangwang.uikit.view.AliChatTitleView;

/**
 * The chat page's custom parts for one conversation: its title bar, the second title under it and
 * the toolbar above the input.
 */
public interface IAliChatCustom {
    AliChatTitleView getCustomTitle(Context context, YWConversation conversation);

    View getCustomSecondTitle(Context context, YWConversation conversation);

    View getCustomToolbar(Context context, YWConversation conversation);
}
