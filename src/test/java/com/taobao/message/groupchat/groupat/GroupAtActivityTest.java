package com.taobao.message.groupchat.groupat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.taobao.message.chat.component.forward.ForwardingData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The group @ picker lists the members it is handed and answers the tapped one to the chat.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GroupAtActivityTest {

    @Test
    public void aTappedMemberIsHandedBack() {
        Application app = RuntimeEnvironment.getApplication();
        ArrayList<MessageBoxShareContact> members = new ArrayList<>(Arrays.asList(
                new MessageBoxShareContact(1, "2201", null, 0, "张三", "zhangsan", "http://img.example/a.png", 0),
                new MessageBoxShareContact(1, "2202", null, 0, "李四", "lisi", "http://img.example/b.png", 0)));
        Intent intent = new Intent().setClassName(app, GroupAtActivity.class.getName())
                .putExtra(GroupAtActivity.GROUP_MEMBER_LIST, members);
        assertEquals(GroupAtActivity.class.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        GroupAtActivity picker = Robolectric.buildActivity(GroupAtActivity.class, intent).setup().get();
        assertEquals("选择提醒的人", picker.getSupportActionBar().getTitle().toString());

        ListView list = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);

        assertTrue(picker.isFinishing());
        ShadowActivity shadow = shadowOf(picker);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        ForwardingData picked = shadow.getResultIntent().getParcelableExtra("msg_return_share_profile_card");
        assertEquals("2202", picked.getUserId());
        assertEquals("李四", picked.getName());
    }
}
