package com.alibaba.wireless.im.service.sound;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.alibaba.mro.R;
import com.alibaba.wireless.util.AppUtil;

/**
 * Rings a notice's sound and vibrates once, for an in-app notice of new messages.
 */
public class VibratorAndMediaManager {
    private static final long VIBRATE_TIME = 200;
    private static final VibratorAndMediaManager sInstance = new VibratorAndMediaManager();

    public static VibratorAndMediaManager getInstance() {
        return sInstance;
    }

    public void vibrateAndRing() {
        vibrateAndRing(R.raw.im_push);
    }

    /** Plays the raw sound resId and vibrates, where the device can. */
    public void vibrateAndRing(int resId) {
        Context context = AppUtil.getApplication();
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(VIBRATE_TIME);
        }
        MediaPlayer player = MediaPlayer.create(context, resId);
        if (player != null) {
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            player.start();
        }
    }
}
