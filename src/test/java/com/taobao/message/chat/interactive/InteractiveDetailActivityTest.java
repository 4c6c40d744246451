package com.taobao.message.chat.interactive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.mro.R;
import com.alibaba.wireless.im.init.MemberSignIn;
import com.taobao.message.chat.page.picturehistory.PictureHistoryActivity;
import com.taobao.message.launcher.api.LocalMessageService;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.message.uibiz.mediaviewer.view.videoplayer.VideoProxyView;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * A picture tapped in the picture history opens the interactive media viewer through the media
 * viewer service the IM SDK start registers; the viewer shows that picture, a long press on it
 * shows the menu of the plug-ins the SDK start registers, and a tapped video plays in its video
 * player.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InteractiveDetailActivityTest {

    @Test
    public void aTappedHistoryPictureOpensInTheViewer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String member = MemberSignIn.signIn(app);
        long now = System.currentTimeMillis();
        LocalMessageService service = (LocalMessageService) MsgSdkAPI.getInstance().getDataService(member, "im_bc").getMessageService();
        service.arrive(Arrays.asList(message("ip1", 102, now - 1000), message("iv1", 105, now)));

        Intent history = new Intent(app, PictureHistoryActivity.class)
                .putExtra("userId", member)
                .putExtra("targetId", "shop02")
                .putExtra("targetType", "8")
                .putExtra("bizType", "11001")
                .putExtra("conversationId", "ia-c1");
        ActivityController<PictureHistoryActivity> controller = Robolectric.buildActivity(PictureHistoryActivity.class, history).setup();
        RecyclerView list = null;
        for (int i = 0; i < 50 && (list == null || list.getAdapter().getItemCount() < 3); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            list = find(controller.get().findViewById(R.id.grid_layout), RecyclerView.class);
            Thread.sleep(50);
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        ShadowActivity.IntentForResult opened = shadowOf(controller.get()).getNextStartedActivityForResult();
        assertEquals(InteractiveDetailActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(4617, opened.requestCode);

        InteractiveDetailActivity viewer = Robolectric.buildActivity(InteractiveDetailActivity.class, opened.intent).setup().windowFocusChanged(true).get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = find(viewer.getWindow().getDecorView(), ViewPager.class);
        assertEquals(1, pager.getAdapter().getCount());
        TUrlImageView shown = find(pager, TUrlImageView.class);
        assertTrue(shown.getImageUrl(), shown.getImageUrl().contains("/sdcard/ip1.jpg"));

        // a long press on the picture shows the menu of the interactive menu plug-ins that take it
        shown.performLongClick();
        ListView menu = null;
        for (int i = 0; i < 60 && menu == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            menu = ShadowDialog.getLatestDialog() == null ? null : find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        }
        assertEquals(2, menu.getAdapter().getCount());
        assertEquals("保存", menu.getAdapter().getItem(0));
        assertEquals("定位到聊天位置", menu.getAdapter().getItem(1));

        viewer.onBackPressed();
        assertTrue(viewer.isFinishing());

        // a video plays in the viewer's video player over its cover
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        InteractiveDetailActivity video = Robolectric.buildActivity(InteractiveDetailActivity.class,
                shadowOf(controller.get()).getNextStartedActivityForResult().intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(find(video.getWindow().getDecorView(), VideoProxyView.class));
    }

    private static Message message(String id, int type, long time) {
        Message message = new Message();
        message.setCode(new MsgCode(id, id));
        message.setConversationCode("ia-c1");
        message.setSender(Target.obtain("8", "shop02"));
        message.setMsgType(type);
        message.setSendTime(time);
        message.setSortTimeMicrosecond(time * 1000);
        message.getOriginalData().put("url", "file:///sdcard/" + id + ".jpg");
        message.getOriginalData().put("pic", "file:///sdcard/" + id + ".jpg");
        return message;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
