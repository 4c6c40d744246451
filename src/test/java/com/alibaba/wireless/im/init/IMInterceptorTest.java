package com.alibaba.wireless.im.init;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.nav.NavnReset;
import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.message.chat.page.chat.ChatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The offer page's chat link, through the interceptor the launcher's nav task registers, opens the
 * chat page with the seller's conversation for the signed-in member.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IMInterceptorTest {

    @Before
    public void setUp() {
        NavnReset.reset();
        AppUtil.setApplication(RuntimeEnvironment.getApplication());
        NotLoggedIn.startServices(RuntimeEnvironment.getApplication());
        IMInterceptor interceptor = new IMInterceptor();
        Navn.from().registeInterceptor(interceptor.getKey(), interceptor);
    }

    @After
    public void tearDown() {
        NavnReset.reset();
    }

    @Test
    public void theOfferChatLinkOpensTheSellersChat() {
        AliMemberHelper.getService().login(true);
        ShadowLooper.idleMainLooper();
        Activity offer = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(offer).to(Uri.parse("http://wangwang.m.1688.com/chat?siteid=cnalichn&clientid=shop01&offerId=77"));
        ShadowLooper.idleMainLooper();

        Intent started = shadowOf(offer).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("cnalichnshop01", started.getStringExtra("targetId"));
        assertEquals("2300", started.getStringExtra("userId"));
        assertEquals("77", started.getStringExtra("itemid"));
    }
}
