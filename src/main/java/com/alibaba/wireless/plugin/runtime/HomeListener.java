/*
 * Turns the system ACTION_CLOSE_SYSTEM_DIALOGS broadcast into home-key callbacks.
 * setOnHomePressedListener creates the receiver, startWatch registers it on the given context and
 * stopWatch unregisters it. The listener must therefore be set before startWatch does anything.
 * The receiver reads the "reason" extra and maps "homekey" to onHomePressed and "recentapps" to
 * onHomeLongPressed.
 */
package com.alibaba.wireless.plugin.runtime;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.alibaba.wireless.core.util.Log;

public class HomeListener {
    private Context mContext;
    private IntentFilter mFilter;
    private OnHomePressedListener mListener;
    private InnerRecevier mRecevier;
    static final String TAG = "HomeListener";
    // 回调接口
    public interface OnHomePressedListener {
        void onHomePressed();

        void onHomeLongPressed();
    }

    public HomeListener(Context context) {
        mContext = context;
        mFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }

    // 设置监听
    public void setOnHomePressedListener(OnHomePressedListener listener) {
        mListener = listener;
        // Each call makes a new receiver, and stopWatch unregisters only the current one, so stop
        // watching before replacing the listener.
        mRecevier = new InnerRecevier();
    }

    // 开始监听，注册广播
    public void startWatch() {
        if (mRecevier != null) {
            mContext.registerReceiver(mRecevier, mFilter);
        }
    }

    // 停止监听，注销广播
    public void stopWatch() {
        // Must follow startWatch, because Android throws IllegalArgumentException when
        // unregistering a receiver that is not registered.
        if (mRecevier != null) {
            mContext.unregisterReceiver(mRecevier);
        }
    }

    // 广播接收者
    class InnerRecevier extends android.content.BroadcastReceiver {
        final String SYSTEM_DIALOG_REASON_KEY = "reason";
        final String SYSTEM_DIALOG_REASON_GLOBAL_ACTIONS = "globalactions";
        final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
        final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // 如果是按键的点击事件发生
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                // Broadcasts without a reason are ignored; other reasons, such as "globalactions",
                // are only logged.
                if (reason != null) {
                    com.alibaba.wireless.core.util.Log.e(TAG,
                            "action:" + action + ",reason:" + reason);
                    // mListener is read at delivery time, so with a null listener the event is
                    // dropped.
                    if (mListener != null) {
                        // 短按Home键
                        if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                            mListener.onHomePressed();
                        }
                        // 长按Home键 或者 activity切换键
                        else if (reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS)) {
                            mListener.onHomeLongPressed();
                        }
                    }
                }
            }
        }
    }

}
