package com.taobao.message.chat.page.chat.chatparser;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.taobao.message.kit.util.MessageLog;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

import java.util.HashMap;
import java.util.Map;

/**
 * Last parse step: writes what the steps found back into the page's intent (or fragment
 * arguments), where the page's components read it, and ends the parse with code 0.
 */
public class WriteIntentTransformer implements ObservableTransformer<ChatIntentContext, ParserResult> {
    private final Intent mIntent;
    private final Fragment mFragment;
    private final long mStamp;

    public WriteIntentTransformer(Intent intent, Fragment fragment, long stamp) {
        mIntent = intent;
        mFragment = fragment;
        mStamp = stamp;
    }

    @Override
    public ObservableSource<ParserResult> apply(Observable<ChatIntentContext> upstream) {
        return upstream.map(context -> {
            Bundle values = new Bundle();
            values.putString("identifier", context.identifier);
            values.putString("datasourceType", context.dataSourceType);
            values.putString("entityType", context.entityType);
            values.putInt("bizType", context.bizType);
            values.putString("targetId", context.targetId);
            values.putString("targetType", context.targetType);
            values.putString("targetNick", context.targetNick);
            values.putString("contactId", context.contactId);
            if (context.conversation != null) {
                values.putString("ccode", context.conversation.getConversationCode());
                values.putSerializable("conversation", context.conversation);
            } else {
                values.putString("ccode", context.ccode);
            }
            if (mIntent != null) {
                mIntent.putExtras(values);
            }
            if (mFragment != null && mFragment.getArguments() != null) {
                mFragment.getArguments().putAll(values);
            }
            MessageLog.e("ChatIntentParser", "parse cost " + (System.currentTimeMillis() - mStamp));
            Map<String, Object> data = new HashMap<>();
            for (String key : values.keySet()) {
                data.put(key, values.get(key));
            }
            return new ParserResult(0, data);
        });
    }
}
