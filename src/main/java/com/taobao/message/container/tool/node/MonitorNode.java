package com.taobao.message.container.tool.node;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.taobao.message.container.common.component.AbsComponent;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.IEventNode;
import com.taobao.message.kit.util.MessageLog;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Debug monitor of a message page: while the page is shown it logs, every interval, which
 * components the page holds, and it logs each event that bubbles through it. It handles no event.
 */
public class MonitorNode implements IEventNode {
    private static final String TAG = "MonitorNode";

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final int mInterval;
    private final Callable<List<AbsComponent>> mComponents;
    private IEventNode mParent;
    private boolean mRunning;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mRunning) {
                return;
            }
            try {
                for (AbsComponent component : mComponents.call()) {
                    MessageLog.e(TAG, "component " + component.getName());
                }
            } catch (Exception e) {
                MessageLog.e(TAG, e.toString());
            }
            mHandler.postDelayed(this, mInterval);
        }
    };

    public MonitorNode(Context context, View root, int interval, Callable<List<AbsComponent>> components) {
        mInterval = interval;
        mComponents = components;
    }

    public void onResume() {
        if (!mRunning) {
            mRunning = true;
            mHandler.post(mTick);
        }
    }

    public void onPause() {
        mRunning = false;
        mHandler.removeCallbacks(mTick);
    }

    @Override
    public void setDispatchParent(IEventNode parent) {
        mParent = parent;
    }

    @Override
    public IEventNode getDispatchParent() {
        return mParent;
    }

    @Override
    public boolean dispatch(BubbleEvent<?> event) {
        MessageLog.e(TAG, "event " + event.name);
        return mParent != null && mParent.dispatch(event);
    }

    @Override
    public boolean intercept(BubbleEvent<?> event) {
        return false;
    }

    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        return false;
    }
}
