package com.alibaba.wireless.im.service.innerpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.application.common.ApmManager;
import com.taobao.message.kit.util.Env;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The in-app notice of a one-to-one wangwang conversation shows the sender and the message as a
 * banner on the screen in front; a conversation that does not remind shows none.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InnerNotificaitonFactoryTest {

    private static Conversation conversation(int remindType) {
        Conversation conversation = new Conversation();
        conversation.setConversationCode("c1");
        conversation.setConversationIdentifier(new ConversationIdentifier(Target.obtain("8", "cnalichnshop01"), "11152", "U"));
        conversation.setChannelType("im_bc");
        conversation.setRemindType(remindType);
        return conversation;
    }

    @Test
    public void aRemindingConversationShowsItsBanner() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        Env.init(app, false);
        NotLoggedIn.startServices(app);
        ApmManager.watch(app);
        Robolectric.buildActivity(Activity.class).setup();

        MsgCenterInnerNotification silent = InnerNotificaitonFactory.createNotification(conversation(1), "shop01", "在吗", "m0", new Bundle());
        silent.performNotify();
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(app).getLatestPopupWindow());

        MsgCenterInnerNotification notice = InnerNotificaitonFactory.createNotification(conversation(0), "shop01", "在吗", "m1", new Bundle());
        assertTrue(notice instanceof WxPrivateNotification);
        notice.performNotify();
        ShadowLooper.idleMainLooper();
        PopupWindow banner = shadowOf(app).getLatestPopupWindow();
        assertTrue(banner.isShowing());
        assertEquals("shop01：在吗", ((TextView) banner.getContentView()).getText().toString());
    }
}
