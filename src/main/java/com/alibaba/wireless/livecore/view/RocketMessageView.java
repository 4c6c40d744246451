package com.alibaba.wireless.livecore.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.livecore.frame.chat.ChatTopMessage;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.taolive.sdk.utils.IHandler;
import com.taobao.taolive.sdk.utils.WeakHandler;

/**
 * One line at the top of the chat for a high-level buyer's entrance ("nick" + the room's rocket
 * text). Once shown it stays for the configured seconds, then tells its listener the show ended
 * (the next queued message may take the other line), and 3 s later that it is to be hidden.
 */
public class RocketMessageView extends LinearLayout implements IHandler {

    private static final int MSG_SHOW_END = 1;
    private static final int MSG_HIDE_FORCE = 2;
    private static final long DEFAULT_SHOW_MILLIS = 5000;
    private static final long HIDE_AFTER_END_MILLIS = 3000;

    protected final TextView mContent;
    private final WeakHandler mHandler = new WeakHandler(this);
    private ChatTopMessage mMessage;
    private long mShowMillis = DEFAULT_SHOW_MILLIS;
    private MsgShowStatusLisener mLisener;

    public interface MsgShowStatusLisener {
        void onViewShowEnd();

        void onViewHideForce();
    }

    public RocketMessageView(Context context) {
        this(context, null);
    }

    public RocketMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContent = new TextView(context);
        mContent.setTextColor(Color.WHITE);
        mContent.setMaxLines(1);
        mContent.setPadding(DisplayUtil.dipToPixel(8), DisplayUtil.dipToPixel(3), DisplayUtil.dipToPixel(8), DisplayUtil.dipToPixel(3));
        mContent.setBackgroundResource(R.drawable.live_top_msg_item_bg_i);
        addView(mContent);
    }

    public void setShowStatusLisener(MsgShowStatusLisener lisener) {
        mLisener = lisener;
    }

    public void setViewStyle(ChatTopMessage message, String rocketText, String duration) {
        mMessage = message;
        setDuration(duration);
        mContent.setText(message.mUserNick + " " + (rocketText == null ? "" : rocketText));
    }

    public ChatTopMessage getMessage() {
        return mMessage;
    }

    /** duration in whole seconds; anything else keeps the default 5 s. */
    protected void setDuration(String duration) {
        try {
            mShowMillis = Long.parseLong(duration) * 1000;
        } catch (NumberFormatException e) {
            mShowMillis = DEFAULT_SHOW_MILLIS;
        }
    }

    public void setShowRank() {
        if (mMessage != null) {
            mMessage.setShowRank();
        }
        mHandler.removeCallbacksAndMessages(null);
        mHandler.sendEmptyMessageDelayed(MSG_SHOW_END, mShowMillis);
        mHandler.sendEmptyMessageDelayed(MSG_HIDE_FORCE, mShowMillis + HIDE_AFTER_END_MILLIS);
    }

    public void setHideRank() {
        mHandler.removeCallbacksAndMessages(null);
        if (mMessage != null) {
            mMessage.setHideRank();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (mMessage != null) {
            mMessage.setHideRank();
        }
        if (mLisener == null) {
            return;
        }
        if (msg.what == MSG_SHOW_END) {
            mLisener.onViewShowEnd();
        } else if (msg.what == MSG_HIDE_FORCE) {
            mLisener.onViewHideForce();
        }
    }
}
