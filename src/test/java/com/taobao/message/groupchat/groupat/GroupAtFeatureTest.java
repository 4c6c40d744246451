package com.taobao.message.groupchat.groupat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.wireless.im.init.MemberSignIn;
import com.taobao.message.chat.component.composeinput.ChatComponent;
import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.container.dynamic.container.DynamicContainer;
import com.taobao.message.launcher.api.LocalGroupMemberService;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMember;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.List;

/**
 * In a group chat, typing '@' opens the member picker for result 2004 with the group's members.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GroupAtFeatureTest {

    private static GroupMember member(Target group, String id, String name) {
        GroupMember member = new GroupMember();
        member.setGroup(group);
        member.setTargetId(id);
        member.setDisplayName(name);
        return member;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void typingAtInAGroupChatOpensThePicker() {
        Application app = RuntimeEnvironment.getApplication();
        String signedIn = MemberSignIn.signIn(app);
        Target group = Target.obtain("3", "g1");
        LocalGroupMemberService members = (LocalGroupMemberService) MsgSdkAPI.getInstance().getDataService(signedIn, "im_cc").getGroupMemberService();
        members.add(member(group, "2401", "张三"));
        members.add(member(group, "2402", "李四"));

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Bundle param = new Bundle();
        param.putString("entityType", "G");
        param.putString("datasourceType", "im_cc");
        param.putString("targetType", "3");
        param.putString("targetId", "g1");
        ChatComponent page = new ChatComponent();
        page.onCreate(new RuntimeContext(new DynamicContainer(activity, signedIn), param));
        page.addExtension(new GroupAtFeature());
        page.componentWillMount(null);
        ChatComponent chat = new ChatComponent();
        chat.setId("DefaultChatComponent");
        page.assembleComponent(chat);
        ShadowLooper.idleMainLooper();

        BubbleEvent<Object> typed = new BubbleEvent<>("event.message.input.texChanged");
        typed.data = new HashMap<>();
        typed.data.put("charsequence", "@");
        typed.data.put("start", 0);
        typed.data.put("before", 0);
        typed.data.put("count", 1);
        chat.dispatch(typed);

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(2004, started.requestCode);
        assertEquals(GroupAtActivity.class.getName(), started.intent.getComponent().getClassName());
        List<MessageBoxShareContact> offered = (List<MessageBoxShareContact>) started.intent.getSerializableExtra(GroupAtActivity.GROUP_MEMBER_LIST);
        assertEquals(2, offered.size());
        assertEquals("李四", offered.get(1).getDisplayName());
    }

    @Test
    public void aMemberPickedForAnAtTypedMidTextIsMentionedAtIt() {
        String signedIn = MemberSignIn.signIn(RuntimeEnvironment.getApplication());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Bundle param = new Bundle();
        param.putString("entityType", "G");
        param.putString("datasourceType", "im_cc");
        ChatComponent page = new ChatComponent();
        page.onCreate(new RuntimeContext(new DynamicContainer(activity, signedIn), param));
        GroupAtFeature feature = new GroupAtFeature();
        page.addExtension(feature);
        page.componentWillMount(null);
        ChatComponent chat = new ChatComponent();
        chat.setId("DefaultChatComponent");
        page.assembleComponent(chat);
        ShadowLooper.idleMainLooper();

        chat.getInputInterface().setInputText("hi @, ok");
        BubbleEvent<Object> typed = new BubbleEvent<>("event.message.input.texChanged");
        typed.data = new HashMap<>();
        typed.data.put("charsequence", "hi @, ok");
        typed.data.put("start", 3);
        typed.data.put("before", 0);
        typed.data.put("count", 1);
        chat.dispatch(typed);
        NotifyEvent<Intent> picked = new NotifyEvent<>("event.base.container.onActivityResult",
                new Intent().putExtra("userId", "2402").putExtra("nickName", "李四"));
        picked.intArg0 = 2004;
        feature.onReceive(picked);
        assertEquals("hi @李四 , ok", chat.getInputInterface().getInputText());
    }
}
