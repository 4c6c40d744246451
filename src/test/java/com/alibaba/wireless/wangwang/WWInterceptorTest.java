package com.alibaba.wireless.wangwang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.wireless.im.init.MemberSignIn;
import com.alibaba.wireless.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WWInterceptorTest {

    @Test
    public void chatLinksAreTakenAndOpenNoChatWithoutASignedInMember() {
        AppUtil.setApplication(RuntimeEnvironment.getApplication());
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        WWInterceptor interceptor = new WWInterceptor();

        Uri chat = Uri.parse("http://wangwang.m.1688.com/chat?clientID=shop01");
        assertTrue(interceptor.intercept(home, chat, new Intent(Intent.ACTION_VIEW, chat)));
        Uri other = Uri.parse("http://home.m.example/index.htm");
        assertFalse(interceptor.intercept(home, other, new Intent(Intent.ACTION_VIEW, other)));

        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void aGroupChatLinkWithoutALoginIdOpensTheGroupChat() {
        String member = MemberSignIn.signIn(RuntimeEnvironment.getApplication());
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();

        Uri group = Uri.parse("http://wangwang.m.1688.com/chat?conversationId=tribe123");
        assertTrue(new WWInterceptor().intercept(home, group, new Intent(Intent.ACTION_VIEW, group)));

        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals("123", started.getStringExtra("targetId"));
        assertEquals(member, started.getStringExtra("userId"));
    }

    @Test
    public void aChatLinkKeepsAnOfferTitleWithAnAmpersandWhole() {
        MemberSignIn.signIn(RuntimeEnvironment.getApplication());
        Activity offer = Robolectric.buildActivity(Activity.class).setup().get();

        Uri chat = Uri.parse("http://chat.example/chat?clientID=shop01&offerTitle=" + Uri.encode("螺栓&螺母 #8") + "&offerPrice=9");
        assertTrue(new WWInterceptor().intercept(offer, chat, new Intent(Intent.ACTION_VIEW, chat)));

        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(offer).getNextStartedActivity();
        assertEquals("螺栓&螺母 #8", started.getStringExtra("offerTitle"));
        assertEquals("9", started.getStringExtra("offerPrice"));
    }
}
