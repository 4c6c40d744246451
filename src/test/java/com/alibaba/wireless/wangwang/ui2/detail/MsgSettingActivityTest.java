package com.alibaba.wireless.wangwang.ui2.detail;

import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.widget.CompoundButton;

import com.alibaba.mro.R;
import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The message settings page from the my-page settings: with no member signed in every switch
 * shows off, and turning one on keeps nothing, so it shows off again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MsgSettingActivityTest {

    @Test
    public void signedOutTheSwitchesStayOff() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        NotLoggedIn.startServices(app);

        MsgSettingActivity page = Robolectric.buildActivity(MsgSettingActivity.class).setup().get();
        CompoundButton chatSound = page.findViewById(R.id.ww_msg_setting_conversation_ding);
        CompoundButton systemSound = page.findViewById(R.id.ww_msg_setting_system_ding);
        assertFalse(chatSound.isChecked());
        assertFalse(systemSound.isChecked());

        chatSound.performClick();
        systemSound.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(chatSound.isChecked());
        assertFalse(systemSound.isChecked());
    }
}
