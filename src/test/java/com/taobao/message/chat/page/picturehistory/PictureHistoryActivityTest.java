package com.taobao.message.chat.page.picturehistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mro.R;
import com.alibaba.wireless.im.init.MemberSignIn;
import com.taobao.message.launcher.api.LocalMessageService;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * The picture history page, opened from its manifest entry with a conversation's extras, lists the
 * conversation's picture and video messages from the IM stand-in under a date header; text
 * messages stay out. Signed out, the page then closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PictureHistoryActivityTest {

    private static Message message(String id, int type, long time) {
        Message message = new Message();
        message.setCode(new MsgCode(id, id));
        message.setConversationCode("pic-c1");
        message.setSender(Target.obtain("8", "shop01"));
        message.setMsgType(type);
        message.setSendTime(time);
        message.setSortTimeMicrosecond(time * 1000);
        message.getOriginalData().put("url", "file:///sdcard/" + id + ".jpg");
        message.getOriginalData().put("pic", "file:///sdcard/" + id + ".jpg");
        return message;
    }

    @Test
    public void listsTheConversationsPicturesAndVideos() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String member = MemberSignIn.signIn(app);
        long now = System.currentTimeMillis();
        LocalMessageService service = (LocalMessageService) MsgSdkAPI.getInstance().getDataService(member, "im_bc").getMessageService();
        service.arrive(Arrays.asList(message("p1", 102, now - 2000), message("t1", 101, now - 1000), message("v1", 105, now)));

        Intent intent = new Intent(app, PictureHistoryActivity.class)
                .putExtra("userId", member)
                .putExtra("targetId", "shop01")
                .putExtra("targetType", "8")
                .putExtra("bizType", "11001")
                .putExtra("conversationId", "pic-c1");
        ActivityController<PictureHistoryActivity> controller = Robolectric.buildActivity(PictureHistoryActivity.class, intent).setup();
        RecyclerView list = null;
        for (int i = 0; i < 50 && (list == null || list.getAdapter().getItemCount() < 3); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            list = findList(controller.get().findViewById(R.id.grid_layout));
            Thread.sleep(50);
        }

        // the "this week" header, the picture and the video
        assertEquals(3, list.getAdapter().getItemCount());
        assertFalse(controller.get().isFinishing());
    }

    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
