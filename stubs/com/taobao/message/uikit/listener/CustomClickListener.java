// Stand-in for the message UI kit's debounced click listener
// (com.taobao.message.uikit.listener.CustomClickListener): a click within the interval of the last
// one goes to onFastClick, others to onSingleClick.
package com.taobao.message.uikit.listener;

import android.os.SystemClock;
import android.view.View;

public abstract class CustomClickListener implements View.OnClickListener {
    private final long mInterval;
    private long mLastClick = -1;

    public CustomClickListener(long interval) {
        mInterval = interval;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (mLastClick >= 0 && now - mLastClick < mInterval) {
            onFastClick();
            return;
        }
        mLastClick = now;
        onSingleClick();
    }

    protected abstract void onSingleClick();

    protected abstract void onFastClick();
}
