package com.alibaba.wireless.live.business.slice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.livecore.common.Constants;
import com.alibaba.wireless.nav.FilterChain;
import com.alibaba.wireless.nav.Nav;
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

import java.lang.reflect.Field;
import java.util.List;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.LocalGateway;

/**
 * A slice link, mapped by the nav config to the slice action, opens the slice page, which loads the
 * slice from the gateway and shows its streamer in the top frame.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SliceActivityTest {

    @Before
    public void setUp() {
        NavnReset.reset();
        Application app = RuntimeEnvironment.getApplication();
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
    public void aSliceLinkOpensThePageWithTheSliceFromTheGateway() throws Exception {
        LocalGateway.put("mtop.alibaba.wireless.live.shortvideoplayer", null, "{\"ret\":[\"SUCCESS::ok\"],\"data\":{"
                + "\"videoModel\":{\"liveId\":\"7001\",\"feedId\":\"7001\",\"playUrl\":\"https://video.example/s.mp4\"},"
                + "\"streamerModel\":{\"userId\":\"9001\",\"companyName\":\"Bolt Factory\"}}}");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(from).to(Uri.parse(Constants.LIVE_SLICE + "?streamerLoginId=factory&shortVideoId=55&offerId=66"));
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(SliceActivity.class.getName(),
                from.getPackageManager().resolveActivity(started, 0).activityInfo.name);

        SliceActivity page = Robolectric.buildActivity(SliceActivity.class, started).setup().get();
        TextView nick = page.findViewById(R.id.taolive_nickname_view);
        for (int i = 0; i < 200 && !"Bolt Factory".contentEquals(nick.getText()); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("Bolt Factory", nick.getText().toString());
        boolean asked = false;
        for (MtopRequest request : LocalGateway.requests()) {
            asked |= "mtop.alibaba.wireless.live.shortvideoplayer".equals(request.getApiName()) && request.getData().contains("55");
        }
        assertTrue(asked);
    }

    @Test
    public void theSlicesOfferCardHidesWithTheControlsShowingAndATapOnItOpensTheOffer() throws Exception {
        LocalGateway.put("mtop.alibaba.wireless.live.shortvideoplayer", null, "{\"ret\":[\"SUCCESS::ok\"],\"data\":{"
                + "\"videoModel\":{\"liveId\":\"7001\",\"feedId\":\"7001\",\"playUrl\":\"https://video.example/s.mp4\"},"
                + "\"offerModel\":{\"id\":\"66\",\"title\":\"M8 bolt\",\"price\":\"1.20\",\"offerDetailUrl\":\"https://offer.example/66.html\"},"
                + "\"streamerModel\":{\"userId\":\"9001\",\"companyName\":\"Bolt Factory\"}}}");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(from).to(Uri.parse(Constants.LIVE_SLICE + "?streamerLoginId=factory&shortVideoId=55&offerId=66"));
        SliceActivity page = Robolectric.buildActivity(SliceActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        TextView offer = page.findViewById(R.id.live_goods_des);
        for (int i = 0; i < 200 && !"M8 bolt".contentEquals(offer.getText()); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        View window = page.getWindow().getDecorView();
        window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 1080, 1920);
        assertTrue(offer.isShown());

        // taps on the video switch between the controls and the offer card
        View video = page.findViewById(R.id.live_slice_root);
        video.performClick();
        assertEquals(View.GONE, page.findViewById(R.id.controller_root).getVisibility());
        video.performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.controller_root).getVisibility());
        assertFalse(offer.isShown());
        video.performClick();
        assertTrue(offer.isShown());

        // a tap on the card's offer opens it
        window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 1080, 1920);
        int[] at = new int[2];
        offer.getLocationInWindow(at);
        float x = at[0] + offer.getWidth() / 2f;
        float y = at[1] + offer.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(String.valueOf(opened.getExtras()), String.valueOf(opened.getExtras()).contains("https://offer.example/66.html"));
    }
}
