package com.alibaba.wireless.im.service.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.alibaba.mro.R;
import com.alibaba.wireless.util.AppBaseUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageServiceImplTest {

    @Test
    public void signedOutThereIsNoSoundOrVibrationAndSettingsAreNotKept() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppBaseUtil.setApplication(app);
        MessageServiceImpl service = MessageServiceImpl.getInstance();

        service.setMessageNotificationSound(true);
        service.setMessageNotificationVibrate(true);
        assertFalse(service.getMessageNotificationSound());
        assertFalse(service.getMessageNotificationVibrate());

        // The chat sound is the app's own im_push sound, and it can be opened.
        assertEquals("android.resource://" + app.getPackageName() + "/" + R.raw.im_push,
                service.getSoundUri().toString());
        try (InputStream sound = app.getResources().openRawResource(R.raw.im_push)) {
            assertEquals('R', sound.read());
        }
    }
}
