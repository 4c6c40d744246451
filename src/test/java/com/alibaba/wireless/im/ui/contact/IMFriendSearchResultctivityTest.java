package com.alibaba.wireless.im.ui.contact;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mro.R;
import com.alibaba.wireless.im.service.contact.IMContactModel;
import com.alibaba.wireless.nav.NavnReset;
import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.util.AppUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The friend search results: each found member is listed by the name in its login id, not yet
 * added, and opens that member's profile; no results show the no-data view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IMFriendSearchResultctivityTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        NotLoggedIn.startServices(app);
        NavnReset.reset();
    }

    @After
    public void tearDown() {
        NavnReset.reset();
    }

    @Test
    public void aFoundMemberIsListedAndOpensTheirProfile() {
        AtomicReference<Uri> profile = NavnReset.catchHost("flutter.m.1688.com");
        IMContactModel found = new IMContactModel();
        found.setLoginId("cnalichnshop01");
        found.setUserId("2201");
        ArrayList<IMContactModel> data = new ArrayList<>();
        data.add(found);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IMFriendSearchResultctivity.class)
                .putExtra("data", data);
        IMFriendSearchResultctivity page = Robolectric.buildActivity(IMFriendSearchResultctivity.class, intent).setup().get();
        RecyclerView list = page.findViewById(R.id.friend_listview);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        ShadowLooper.idleMainLooper();

        View row = list.getChildAt(0);
        assertEquals("shop01", ((TextView) row.findViewById(R.id.middle_text)).getText().toString());
        assertEquals("添加", ((TextView) row.findViewById(R.id.button)).getText().toString());
        row.performClick();
        assertEquals("cnalichnshop01", profile.get().getQueryParameter("targetNick"));
        assertEquals("2201", profile.get().getQueryParameter("targetUserId"));
    }

    @Test
    public void noResultsShowTheNoDataView() {
        IMFriendSearchResultctivity page = Robolectric.buildActivity(IMFriendSearchResultctivity.class).setup().get();
        assertEquals(View.VISIBLE, page.findViewById(R.id.commonview).getVisibility());
    }
}
