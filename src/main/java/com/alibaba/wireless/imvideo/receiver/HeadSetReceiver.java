/*
 * Routes call audio when a wired headset is plugged in or pulled out. In floating-window mode it
 * sets the engine's speakerphone directly. Otherwise it sends a local "HEAD_SET_EVENT" broadcast
 * with a boolean extra and leaves the choice to whoever listens. A single static receiver is
 * created lazily by register and released from the application context by unregister.
 */
package com.alibaba.wireless.imvideo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.imvideo.core.VideoEngine;
import com.alibaba.wireless.imvideo.floatwindow.FloatViewManager;
import com.alibaba.wireless.util.AppUtil;

public class HeadSetReceiver extends BroadcastReceiver {

    /**
     * Shared static receiver instance. It is reset to null only when unregister succeeds.
     */
    private static HeadSetReceiver mReceiver;

    public static void register() {
        if (mReceiver == null) {
            mReceiver = new HeadSetReceiver();
        }
        AppUtil.getApplication().registerReceiver(mReceiver,
                new IntentFilter(
                        Intent.ACTION_HEADSET_PLUG));
    }

    public static void unregister() {
        if (mReceiver != null) {
            try {
                AppUtil.getApplication().unregisterReceiver(mReceiver);
                // The field is cleared only after unregisterReceiver returns without throwing, so
                // a failed attempt keeps the reference for a later try.
                mReceiver = null;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(Intent.ACTION_HEADSET_PLUG)) {
            if (intent.hasExtra("state")) {
                // A "state" of 0 means unplugged and 1 means plugged; any other value is ignored.
                // The hasExtra check above keeps a missing extra from being read as the default 0,
                // which would count as unplugged.
                if (intent.getIntExtra("state", 0) == 0) {
                    Log.i("IMVideoLogger", "headset not connected");
                    changeToSpeaker();//耳机物理拔出变成扬声器
                } else if (intent.getIntExtra("state", 0) == 1) {
                    Log.i("IMVideoLogger", "headset connected");
                    changeToHeadset();
                }
            }
        }
    }

    public static void changeToSpeaker() {
        if (FloatViewManager.getInstance().getInWindowMode()) {
            VideoEngine.getInstance().setEnableSpeakerphone(true);
        } else {
            Intent intent = new Intent("HEAD_SET_EVENT");
            // false tells local listeners the headset is gone; changeToHeadset sends true for a
            // headset that is present.
            intent.putExtra("HEAD_SET_MSG", false);
            LocalBroadcastManager.getInstance(AppUtil.getApplication()).sendBroadcast(intent);
        }
    }

    public static void changeToHeadset() {
        if (FloatViewManager.getInstance().getInWindowMode()) {
            VideoEngine.getInstance().setEnableSpeakerphone(false);
        } else {
            Intent intent = new Intent("HEAD_SET_EVENT");
            intent.putExtra("HEAD_SET_MSG", true);
            LocalBroadcastManager.getInstance(AppUtil.getApplication()).sendBroadcast(intent);
        }
    }
}
