package com.alibaba.wireless.wangwang.ui2.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;

import com.alibaba.wireless.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The message check's reading of the phone's ringer: vibration is on only in vibrate mode.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageMonitorUtilTest {

    @Test
    public void thePhoneVibratesOnlyInVibrateMode() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);

        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        assertTrue(MessageMonitorUtil.hasVirbateInSys());
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        assertFalse(MessageMonitorUtil.hasVirbateInSys());
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        assertFalse(MessageMonitorUtil.hasVirbateInSys());
    }
}
