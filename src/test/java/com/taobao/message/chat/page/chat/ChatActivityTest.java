package com.taobao.message.chat.page.chat;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.message.kit.util.Env;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The chat page needs its IM account logged in: opened (as a chat link opens it) while the account
 * is signed out and no login can be asked for, it closes, and goes down cleanly.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatActivityTest {

    @Test
    public void aSignedOutChatPageCloses() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        Env.init(app, false);
        NotLoggedIn.startServices(app);
        Intent intent = new Intent(app, ChatActivity.class)
                .putExtra("targetId", "cnalichnshop01")
                .putExtra("userId", "2200")
                .putExtra("targetType", "8");
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();

        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void aChatPageWithUnreadableExtrasCloses() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        Env.init(app, false);
        Intent intent = new Intent(app, ChatActivity.class) {
            @Override
            public android.os.Bundle getExtras() {
                throw new android.os.BadParcelableException("unreadable");
            }
        };
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, intent).create();

        assertTrue(controller.get().isFinishing());
        controller.destroy();
    }
}
