package com.alibaba.wireless.im.init;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.taobao.message.launcher.api.LocalMessageService;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageDataArrivedManagerTest {

    private static Message message(String id, String ccode, String sender, String text, Map<String, Object> bizData) {
        Message message = new Message();
        message.setCode(new MsgCode(id, id));
        message.setConversationCode(ccode);
        message.setSender(Target.obtain("8", sender));
        message.setMsgType(101);
        message.setSummary(text);
        if (bizData != null) {
            message.getExt().put("bizData", bizData);
        }
        return message;
    }

    @Test
    public void eachConversationWithNewMessagesGetsOneNotificationAndSilentOnesNone() throws Exception {
        String member = MemberSignIn.signIn(RuntimeEnvironment.getApplication());
        Map<String, Object> silent = new HashMap<>();
        silent.put("silent", "1");
        LocalMessageService service = (LocalMessageService) MsgSdkAPI.getInstance().getDataService(member, "im_bc").getMessageService();
        service.arrive(Arrays.asList(
                message("1", "c1", "shop01", "在吗", null),
                message("2", "c1", "shop01", "有货", null),
                message("3", "c2", "shop02", "促销", silent)));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager shadow = shadowOf(manager);
        for (int i = 0; i < 50 && shadow.size() == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, shadow.size());
        Notification notification = shadow.getNotification("c1", 0);
        assertEquals("有货", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void aMessageAnotherMemberRecalledIsNotifiedAsRecalledByThem() throws Exception {
        String member = MemberSignIn.signIn(RuntimeEnvironment.getApplication());
        Message recall = message("1", "c1", "shop01", null, null);
        recall.setMsgType(108);
        LocalMessageService service = (LocalMessageService) MsgSdkAPI.getInstance().getDataService(member, "im_bc").getMessageService();
        service.arrive(Arrays.asList(recall));

        ShadowNotificationManager shadow = shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
        for (int i = 0; i < 50 && shadow.size() == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("对方撤回了一条消息", shadow.getNotification("c1", 0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
