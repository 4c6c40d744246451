package com.alibaba.wireless.live.business.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.mro.R;
import com.alibaba.wireless.cybertron.CybertronConfig;
import com.alibaba.wireless.cybertron.CybertronReset;
import com.alibaba.wireless.launcher.biz.task.InitLiveManagerTask;
import com.alibaba.wireless.launcher.biz.task.InitLiveTask;
import com.alibaba.wireless.live.LiveManager;
import com.alibaba.wireless.live.dinamicx.DXLive_subscribe_eventEventHandler;
import com.alibaba.wireless.livecore.common.Constants;
import com.alibaba.wireless.livecore.component.livebanner.LiveBannerManager;
import com.alibaba.wireless.livecore.component.livebanner.data.LiveBannerComponentData;
import com.alibaba.wireless.livecore.component.livebanner.view.RotationView;
import com.alibaba.wireless.nav.FilterChain;
import com.alibaba.wireless.nav.NavnReset;
import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.roc.data.DinamicComponentData;
import com.alibaba.wireless.util.AppUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.LocalGateway;

/**
 * The live list screen, declared in the manifest: it hosts its live list page, which asks for its
 * scene's layout.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveListActivityTest {

    @After
    public void tearDown() throws Exception {
        CybertronReset.reset();
        LocalGateway.clear();
        LiveBannerManager.getInstance().destory();
        Field init = LiveManager.class.getDeclaredField("sInit");
        init.setAccessible(true);
        init.setBoolean(null, false);
        NavnReset.reset();
        Field filters = FilterChain.class.getDeclaredField("chain");
        filters.setAccessible(true);
        ((List<?>) filters.get(null)).clear();
    }

    @Test
    public void theScreenHostsTheLiveListThatAsksForItsLayout() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        NotLoggedIn.startServices(app);
        LocalGateway.clear();
        CybertronConfig.init(app);
        Intent intent = new Intent(app, LiveListActivity.class)
                .putExtra("URL", "https://live.m.market.example/list.html");
        assertNotNull(app.getPackageManager().resolveActivity(intent, 0));

        LiveListActivity page = Robolectric.buildActivity(LiveListActivity.class, intent).setup().get();
        assertTrue(page.getSupportFragmentManager().findFragmentByTag("cybertron") instanceof LiveListFrag);
        for (int i = 0; i < 100 && LocalGateway.requests().isEmpty(); i++) {
            Thread.sleep(20);
        }
        // the live list's own scene
        assertEquals("mtop.alibaba.cybert.getLayoutProtocols", LocalGateway.requests().get(0).getApiName());
        assertTrue(LocalGateway.requests().get(0).getData().contains("native_livestream_588485"));
    }

    @Test
    public void aRoomInTheLiveCardsStripOpensThatRoom() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        NotLoggedIn.startServices(app);
        LocalGateway.clear();
        NavnReset.startWithAppConfig(app);
        CybertronConfig.init(app);
        new InitLiveTask("InitLiveTask").run(app, new HashMap<>());
        new InitLiveManagerTask("InitLiveManagerTask").run(app, new HashMap<>());
        String tabs = "{\\\"tabs\\\":[{\\\"title\\\":\\\"推荐\\\",\\\"url\\\":\\\"https://cybert.m.1688.com/live/index.html?sceneName=live_rec\\\"}]}";
        LocalGateway.put("mtop.alibaba.cybert.getLayoutProtocols", null, "{\"data\":{\"components\":[{\"componentType\":"
                + "\"livestream_tab_component\",\"componentId\":\"tabs\",\"renderType\":\"native\",\"componentData\":\"" + tabs + "\"}]}}");
        Intent intent = new Intent(app, LiveListActivity.class).putExtra("URL", "https://live.m.market.example/list.html");
        // the list's scene and its tab's scene ask the same API: the tab's scene is held back until
        // the list shows its tab, then gets the live card
        LocalGateway.holdBack(request -> "mtop.alibaba.cybert.getLayoutProtocols".equals(request.getApiName())
                && !request.getData().contains("native_livestream_588485"));
        LiveListActivity page = Robolectric.buildActivity(LiveListActivity.class, intent).setup().get();
        for (int i = 0; i < 500 && layoutRequests() < 2; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        String room = "{\\\"linkUrl\\\":\\\"" + Constants.LIVE_HOST_H5 + "?liveId=%s&userId=9001\\\",\\\"liveUri\\\":\\\"https://video.example/%s.flv\\\","
                + "\\\"sellerInfo\\\":{\\\"companyName\\\":\\\"%s\\\"}}";
        LocalGateway.put("mtop.alibaba.cybert.getLayoutProtocols", null, "{\"data\":{\"components\":[{\"componentType\":"
                + "\"__list_cbu_live_banner\",\"componentId\":\"rooms\",\"renderType\":\"native\",\"dataBinding\":{\"apiType\":\"local\"},"
                + "\"componentData\":\"{\\\"list\\\":[" + String.format(room, "7001", "7001", "Bolt Factory") + ","
                + String.format(room, "7002", "7002", "Nut Factory") + "]}\"}]}}");
        LocalGateway.release();
        View window = page.getWindow().getDecorView();
        for (int i = 0; i < 500 && findStrip(window) == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 1080, 1920);

        // the card's strip lists both rooms; a tap on the second one opens that room
        RotationView strip = findStrip(window);
        View second = strip.findViewById(R.id.title_2);
        assertEquals("Nut Factory", ((TextView) second).getText().toString());
        int[] at = new int[2];
        int[] origin = new int[2];
        second.getLocationInWindow(at);
        strip.getLocationInWindow(origin);
        float x = at[0] - origin[0] + second.getWidth() / 2f;
        float y = at[1] - origin[1] + second.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("android.intent.action.alibaba.live", opened.getAction());
        assertTrue(opened.toUri(0), opened.toUri(0).contains("7002"));
    }

    @Test
    public void theSharedStripShowsEveryRoomOfALongerListPlayedAfterAShorterOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        NotLoggedIn.startServices(app);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        View strip = LiveBannerManager.getInstance().getLiveEmbedView(page).genVideoView();
        String bolt = "{\"sellerInfo\":{\"companyName\":\"Bolt Factory\"}}";
        String nut = "{\"sellerInfo\":{\"companyName\":\"Nut Factory\"}}";
        LiveBannerManager.getInstance().play(JSON.parseObject("{\"list\":[" + bolt + "]}", LiveBannerComponentData.class));
        LiveBannerManager.getInstance().play(JSON.parseObject("{\"list\":[" + bolt + "," + nut + "]}", LiveBannerComponentData.class));
        assertEquals("Nut Factory", ((TextView) strip.findViewById(R.id.title_2)).getText().toString());
        assertEquals(View.VISIBLE, strip.findViewById(R.id.area_2).getVisibility());
    }

    @Test
    public void aLiveRowWithNoStartTimeStaysUnsubscribedWhenItsSubscribeIsTapped() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        NotLoggedIn.startServices(app);
        DinamicComponentData row = new DinamicComponentData();
        row.put("subscribed", "false");
        row.put("id", "7001");
        new DXLive_subscribe_eventEventHandler().handleEvent(null, new Object[]{row}, null);
        assertEquals("false", row.getString("subscribed"));
        assertTrue(LocalGateway.requests().isEmpty());
    }

    private static int layoutRequests() {
        int count = 0;
        for (MtopRequest request : LocalGateway.requests()) {
            if ("mtop.alibaba.cybert.getLayoutProtocols".equals(request.getApiName())) {
                count++;
            }
        }
        return count;
    }

    private static RotationView findStrip(View view) {
        if (view instanceof RotationView) {
            return (RotationView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RotationView found = findStrip(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
