package com.alibaba.wireless.pick.publish.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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
import com.alibaba.wireless.im.init.MemberSignIn;
import com.alibaba.wireless.nav.FilterChain;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.nav.NavnReset;
import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.photopicker.util.PhotoPickBroadcastManager;
import com.alibaba.wireless.pick.publish.view.AddPicItemView;
import com.alibaba.wireless.user.AliMemberHelper;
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
import java.util.List;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.LocalGateway;

/**
 * The pick feed's publish link, mapped by the nav config to the publish action, opens the publish
 * screen: text enables sending, a picked picture lands in the picture row, and 发送 signs the member
 * in through the app's gate, after which the post goes out as the createfeed request.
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
    public void thePublishLinkOpensTheScreenWhereTextPicturesAndSendWork() throws Exception {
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

        // signed out, 发送 asks for sign-in, which signs the member in; the tap itself is dropped,
        // so the member taps 发送 again and the createfeed request goes out with the typed text
        send.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(AliMemberHelper.getService().isLogin());
        assertNull(createFeed());
        send.performClick();
        for (int i = 0; i < 500 && createFeed() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // the picture's upload fails (no file service here), so the post goes out without it
        String sent = createFeed().getData();
        assertTrue(sent, sent.contains("\"content\":\"New bolts in stock\""));
        assertTrue(sent, sent.contains("\"imageList\":\"[]\""));
    }

    @Test
    public void aPublishedPostOpensTheMembersFeedsPageNatively() throws Exception {
        MemberSignIn.signIn(app);
        LocalGateway.put("mtop.1688.wbc.feed.feedcontentwrite.createfeed", null,
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"success\":true}}");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(from).to(Uri.parse("http://pickgoods.m.1688.com/public.htm?hasPublishVideoAuthority=false"));
        PublishFeedActivity page = Robolectric.buildActivity(PublishFeedActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();

        ((EditText) page.findViewById(R.id.summary)).setText("New bolts in stock");
        page.findViewById(R.id.commit).performClick();
        for (int i = 0; i < 500 && !page.isFinishing(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // 发布成功 goes on to the member's own feeds, the tiaohuo page the Cybertron interceptor opens
        Intent feeds = shadowOf(app).getNextStartedActivity();
        assertEquals("com.alibaba.android.cybertron.activity", feeds.getAction());
        assertEquals("tiaohuo_my_feeds", feeds.getStringExtra("sceneName"));
    }

    private static MtopRequest createFeed() {
        for (MtopRequest request : LocalGateway.requests()) {
            if ("mtop.1688.wbc.feed.feedcontentwrite.createfeed".equals(request.getApiName())) {
                return request;
            }
        }
        return null;
    }
}
