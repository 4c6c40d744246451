package com.taobao.message.chat.component.messageflow.menuitem.recognize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.wireless.im.init.MemberSignIn;
import com.alibaba.wireless.nav.NavnReset;
import com.taobao.android.nav.Nav;
import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.dynamic.container.DynamicContainer;
import com.taobao.message.launcher.api.LocalGroupMemberService;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMember;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * In a group chat, the picture search menu item opens the search page once, naming the group's seller.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecognizeMenuPluginTest {

    @Test
    public void aGroupPictureOpensTheSearchOnceWithTheSeller() {
        Application app = RuntimeEnvironment.getApplication();
        String signedIn = MemberSignIn.signIn(app);
        NavnReset.startWithAppConfig(app);
        Target group = Target.obtain("3", "g1");
        GroupMember seller = new GroupMember();
        seller.setGroup(group);
        seller.setTargetId("2401");
        seller.setGroupRole("2");
        ((LocalGroupMemberService) MsgSdkAPI.getInstance().getDataService(signedIn, "im_cc").getGroupMemberService()).add(seller);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Bundle param = new Bundle();
        param.putString("datasourceType", "im_cc");
        param.putInt("bizType", 1);
        param.putSerializable("target", group);
        RecognizeMenuPlugin plugin = new RecognizeMenuPlugin();
        plugin.onCreate(new RuntimeContext(new DynamicContainer(activity, signedIn), param));
        plugin.componentWillMount(null);
        Message message = new Message(new MsgCode("p1", "p1"));
        message.setMsgType(102);
        message.getOriginalData().put("url", "http://img.example/p1.jpg");
        BubbleEvent<Message> click = new BubbleEvent<>("event.message.msgflow.menuitem.click", message);
        click.intArg0 = plugin.onBind(message).itemId;
        // the pages one navigation to the search opens (each of the app's hookers may open it)
        Nav.from(activity).toUri("http://h5.m.taobao.com/tusou/image_editor/index.html");
        int once = opened(activity).size();
        assertTrue(plugin.handleEvent(click));

        List<Uri> opened = opened(activity);
        assertEquals(once, opened.size());
        assertEquals("2401", opened.get(0).getQueryParameter("seller_id"));
    }

    private static List<Uri> opened(FragmentActivity activity) {
        List<Uri> opened = new ArrayList<>();
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            opened.add(started.getData());
        }
        return opened;
    }
}
