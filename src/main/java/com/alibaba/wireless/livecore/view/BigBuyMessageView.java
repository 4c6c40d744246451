package com.alibaba.wireless.livecore.view;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.wireless.livecore.util.StringUtil;
import com.taobao.taolive.sdk.model.message.ChatMessage;

/**
 * One line at the top of the chat for a high-level buyer's chat message ("nick: content"), timed
 * like the rocket line.
 */
public class BigBuyMessageView extends RocketMessageView {

    public BigBuyMessageView(Context context) {
        super(context);
    }

    public BigBuyMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewStyle(ChatMessage message, String duration) {
        setDuration(duration);
        mContent.setText(StringUtil.hideNick(message.mUserNick) + ": " + message.mContent);
    }
}
