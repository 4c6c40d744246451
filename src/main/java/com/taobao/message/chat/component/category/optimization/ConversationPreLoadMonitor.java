package com.taobao.message.chat.component.category.optimization;

import android.os.SystemClock;

import com.taobao.message.kit.util.MessageLog;

/**
 * Watches the conversation heads' preload: started once the first preloaded head is cached, it
 * keeps when that was.
 */
public class ConversationPreLoadMonitor {
    private static final String TAG = "ConversationPreLoadMonitor";
    private static final ConversationPreLoadMonitor INSTANCE = new ConversationPreLoadMonitor();

    private long mStartTime;

    public static ConversationPreLoadMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized void start() {
        if (mStartTime == 0) {
            mStartTime = SystemClock.elapsedRealtime();
            MessageLog.d(TAG, "preload monitor started at " + mStartTime);
        }
    }
}
