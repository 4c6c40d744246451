package com.alibaba.wireless.im.ui.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mro.R;
import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The contacts screen's group entry opens the friend groups, which a signed-out user sees empty.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IMContactFriendGroupActivityTest {

    @Test
    public void theGroupEntryOpensTheFriendGroups() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        NotLoggedIn.startServices(app);
        ContactActivity page = Robolectric.buildActivity(ContactActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView list = page.findViewById(R.id.contacts_listview);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        View groups = list.getChildAt(0).findViewById(R.id.group_layout);
        groups.performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(IMContactFriendGroupActivity.class.getName(), intent.getComponent().getClassName());
        IMContactFriendGroupActivity friendGroups = Robolectric.buildActivity(IMContactFriendGroupActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        // signed out, the IM account has no friend groups to list
        ExpandableListView groupList = friendGroups.findViewById(R.id.contacts_listview);
        assertTrue(groupList.getExpandableListAdapter().getGroupCount() < 1);
        assertFalse(friendGroups.isFinishing());
    }

    @Test
    public void anAccountWithNoGroupsStopsTheLoadingView() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        NotLoggedIn.startServices(app);
        IMContactFriendGroupActivity friendGroups = Robolectric.buildActivity(IMContactFriendGroupActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        View loading = friendGroups.findViewById(R.id.loading_layout);
        for (int i = 0; i < 250 && loading.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.GONE, loading.getVisibility());
    }
}
