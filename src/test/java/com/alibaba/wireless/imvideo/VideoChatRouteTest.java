package com.alibaba.wireless.imvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.mro.R;
import com.alibaba.wireless.imvideo.core.VideoEngine;
import com.alibaba.wireless.imvideo.utils.VideoChatDataManager;
import com.alibaba.wireless.imvideo.utils.VideoChatInterceptor;
import com.alibaba.wireless.imvideo.view.CallFragment;
import com.alibaba.wireless.imvideo.view.VideoChatActivity;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.nav.NavnReset;
import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.util.AppUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import mtopsdk.mtop.intf.LocalGateway;

/**
 * The video-chat page URL, through the interceptor the launcher registers, opens the call screen
 * on the calling page for the user and chat type the URL names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoChatRouteTest {

    @Before
    public void setUp() {
        NavnReset.reset();
        AppUtil.setApplication(RuntimeEnvironment.getApplication());
        VideoChatInterceptor interceptor = new VideoChatInterceptor();
        Navn.from().registeInterceptor(interceptor.getKey(), interceptor);
    }

    @After
    public void tearDown() {
        VideoEngine.getInstance().leaveChannel();
        NavnReset.reset();
    }

    @Test
    public void theChatUrlOpensTheCallingPage() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(from).to(Uri.parse("https://imvideo.m.market.example/index.html?extra_target_login_id=seller1"
                + "&extra_chat_type=audio&extra_not_shunt=true&extra_target_user_id=2201"));

        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(VideoChatActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("CALL", started.getStringExtra("extra_open_type"));

        VideoChatActivity chat = Robolectric.buildActivity(VideoChatActivity.class, started).setup().get();
        assertTrue(chat.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof CallFragment);
        assertEquals("2201", VideoEngine.getInstance().getTargetId());
        assertTrue(VideoEngine.getInstance().isVoiceChat());
    }

    @Test
    public void noCallWaitingSinceTheAppWasAwayOpensNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotLoggedIn.startServices(app);
        LocalGateway.clear();
        LocalGateway.put("mtop.taobao.widgetService.getJsonComponent", "1.0", "{\"data\":{\"success\":true,\"data\":[]}}");
        VideoChatDataManager.requestOffInfo();
        // the reply is handed to the main thread
        for (int i = 0; i < 500 && shadowOf(android.os.Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
        assertEquals(1, LocalGateway.requests().size());
        assertNull(shadowOf(app).getNextStartedActivity());
        LocalGateway.clear();
    }
}
