package com.alibaba.wireless.im.ui.chat.input;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.im.service.message.IMMessageHelp;
import com.alibaba.wireless.im.util.SmartIntentionDataManager;

import java.util.List;

/**
 * Above the chat input: the buyer's guessed intentions that hold what is typed; a tap sends that
 * intention into the conversation.
 */
public class ChatSmartIntentionView extends LinearLayout {

    public interface OnSendMessage {
        void onSend();
    }

    private final String mConversationCode;
    private final String mIdentity;
    private final String mTargetId;
    private OnSendMessage mSendCallback;

    public ChatSmartIntentionView(Context context, String conversationCode, String identity, String targetId) {
        super(context);
        setOrientation(VERTICAL);
        mConversationCode = conversationCode;
        mIdentity = identity;
        mTargetId = targetId;
    }

    public void setSendCallback(OnSendMessage callback) {
        mSendCallback = callback;
    }

    /** Lists the intentions (the fetched list's texts, or their "text") that contain the keyword. */
    public void searchSmartIntention(String keyword) {
        removeAllViews();
        Object data = SmartIntentionDataManager.getInstance().getData();
        if (TextUtils.isEmpty(keyword) || !(data instanceof List)) {
            return;
        }
        for (Object item : (List<?>) data) {
            final String text = item instanceof JSONObject ? ((JSONObject) item).getString("text") : String.valueOf(item);
            if (TextUtils.isEmpty(text) || !text.contains(keyword)) {
                continue;
            }
            TextView row = new TextView(getContext());
            row.setText(text);
            row.setPadding(24, 16, 24, 16);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IMMessageHelp.sendMessageByCCode(mConversationCode, mIdentity, text);
                    if (mSendCallback != null) {
                        mSendCallback.onSend();
                    }
                }
            });
            addView(row);
        }
    }
}
