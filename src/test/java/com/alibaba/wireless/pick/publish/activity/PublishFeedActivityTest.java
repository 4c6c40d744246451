package com.alibaba.wireless.pick.publish.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.nav.FilterChain;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.nav.NavnReset;
import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.photopicker.util.PhotoPickBroadcastManager;
import com.alibaba.wireless.pick.publish.view.AddPicItemView;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.LoginListener;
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

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.LocalGateway;

/**
 * The pick feed's publish link, mapped by the nav config to the publish action, opens the publish
 * screen: text enables sending, a picked picture lands in the picture row, and sending with nobody
 * signed in asks for sign-in and sends no post.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PublishFeedActivityTest {

    private Application app;

    @Before
    public void setUp() {
        NavnReset.reset();
        app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        LocalGateway.clear();
        NotLoggedIn.startServices(app);
        NavnReset.startWithAppConfig(app);
    }

    @After
    public void tearDown() throws Exception {
        NavnReset.reset();
        Field filters = FilterChain.class.getDeclaredField("chain");
        filters.setAccessible(true);
        ((List<?>) filters.get(null)).clear();
        LocalGateway.clear();
    }

    @Test
    public void thePublishLinkOpensTheScreenWhereTextPicturesAndSendWork() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(from).to(Uri.parse("http://pickgoods.m.1688.com/public.htm?hasPublishVideoAuthority=false"));
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(PublishFeedActivity.class.getName(),
                from.getPackageManager().resolveActivity(started, 0).activityInfo.name);

        PublishFeedActivity page = Robolectric.buildActivity(PublishFeedActivity.class, started).setup().get();
        LinearLayout rows = page.findViewById(R.id.select_content);
        assertEquals(2, rows.getChildCount()); // pictures and offer, no video without the authority
        TextView send = page.findViewById(R.id.commit);
        assertFalse(send.isEnabled());

        ((EditText) page.findViewById(R.id.summary)).setText("New bolts in stock");
        assertTrue(send.isEnabled());

        ArrayList<String> picked = new ArrayList<>();
        picked.add("/sdcard/bolt.jpg");
        PhotoPickBroadcastManager.sendPickedPhotoListBroadcast(page, picked, true);
        ShadowLooper.idleMainLooper();
        AddPicItemView pictures = (AddPicItemView) rows.getChildAt(0);
        assertEquals("还可以添加2张", ((TextView) pictures.findViewById(R.id.publish_item_desc)).getText().toString());
        assertTrue(pictures.getResult().hasResult());

        // the send is gated on sign-in: signed out, the tap asks for sign-in, which fails here,
        // and no post goes out
        final List<String> signIn = new ArrayList<>();
        AliMemberHelper.getService().addLoginListener(new LoginListener() {
            public void success() { signIn.add("success"); }
            public void failured() { signIn.add("failed"); }
            public void cancel() { signIn.add("cancel"); }
            public void weedout() { signIn.add("weedout"); }
            public boolean isOnlyCallback() { return true; }
        });
        send.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("failed"), signIn);
        assertFalse(page.isFinishing());
        for (MtopRequest request : LocalGateway.requests()) {
            assertFalse(request.getApiName().contains("createfeed"));
        }
    }
}
