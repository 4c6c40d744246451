/*
 * Interrupts the video chat when a regular phone call goes off-hook. A singleton registers a
 * PhoneStateListener for call-state changes. On off-hook it shows a toast, then either leaves the
 * engine channel and removes the floating window, or, outside floating-window mode, sends a local
 * "PHONE_CALL_EVENT" broadcast for the call screen to handle. initPhoneListener must run before
 * any events arrive. recycPhoneListener stops listening and drops both references.
 */
package com.alibaba.wireless.imvideo.receiver;

import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.imvideo.core.VideoEngine;
import com.alibaba.wireless.imvideo.floatwindow.FloatViewManager;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;

public class PhoneReceiver {

    private TelephonyManager mTelephonyManager;
    private MyPhoneListener mMyPhoneListener;

    private PhoneReceiver() {

    }

    /**
     * Created eagerly; the private constructor keeps this the only instance.
     */
    private static PhoneReceiver instance = new PhoneReceiver();

    public static PhoneReceiver getInstance() {
        return instance;
    }

    public void initPhoneListener(Context context) {
        // This guard makes repeated init calls do nothing while a listener is active. After
        // recycPhoneListener clears both fields, the next init creates and registers a fresh
        // listener.
        if (mTelephonyManager == null || mMyPhoneListener == null) {
            mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            mMyPhoneListener = new MyPhoneListener();
            mTelephonyManager.listen(mMyPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    public void recycPhoneListener() {
        if (mTelephonyManager != null && mMyPhoneListener != null) {
            // LISTEN_NONE unsubscribes the listener from all events before the references are
            // dropped.
            mTelephonyManager.listen(mMyPhoneListener, PhoneStateListener.LISTEN_NONE);
            mTelephonyManager = null;
            mMyPhoneListener = null;
        }
    }


    private class MyPhoneListener extends PhoneStateListener {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                // Idle and ringing are only logged; only off-hook interrupts the chat.
                case TelephonyManager.CALL_STATE_IDLE:
                    Log.d("PhoneStateListener", "TelephonyManager CALL_STATE_IDLE ");
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    Log.d("PhoneStateListener", "TelephonyManager CALL_STATE_RINGING" + incomingNumber);
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    Log.d("PhoneStateListener", "CALL_STATE_OFFHOOK ");
                    ToastUtil.showToast("电话接通，洽谈自动中断");
                    if (FloatViewManager.getInstance().getInWindowMode()) {
                        VideoEngine.getInstance().leaveChannel();
                        // Removing the floating view is posted through Handler_ rather than run
                        // inline in this telephony callback.
                        Handler_.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                FloatViewManager.getInstance().removeFloatView();
                            }
                        });
                    } else {
                        Intent intent = new Intent("PHONE_CALL_EVENT");
                        LocalBroadcastManager.getInstance(AppUtil.getApplication()).sendBroadcast(intent);
                    }
                    break;
            }
        }
    }
}
