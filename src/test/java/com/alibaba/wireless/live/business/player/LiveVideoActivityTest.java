package com.alibaba.wireless.live.business.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.live.LiveSDKInitializer;
import com.alibaba.wireless.nav.FilterChain;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.nav.NavnReset;
import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.roc.component.ComponentContext;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.roc.model.ComponentDO;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.register.ComponentRegister;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.core.interfaces.IVideoStatusChangeListener;
import com.taobao.taolive.sdk.model.TBLiveDataModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import com.alibaba.wireless.livecore.common.Constants;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.LocalGateway;

/**
 * A live card's room link, mapped by the nav config to the live room's action, opens the room, which
 * signs the member in, builds its layout and asks for the room; the room's engine loads the room from
 * the gateway through the live module's data provider, and the room's buttons component shares it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveVideoActivityTest {

    private Application app;

    @Before
    public void setUp() {
        NavnReset.reset();
        app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        LocalGateway.clear();
        NotLoggedIn.startServices(app);
        MtopApiManager.instance().init(app);
        NavnReset.startWithAppConfig(app);
    }

    @After
    public void tearDown() throws Exception {
        NavnReset.reset();
        Field filters = FilterChain.class.getDeclaredField("chain");
        filters.setAccessible(true);
        ((List<?>) filters.get(null)).clear();
        LiveSDKInitializer.getInstance().destroy();
        TBLiveVideoEngine.getInstance().destroy();
        LocalGateway.clear();
    }

    @Test
    public void aLiveCardOpensTheRoomWhichSignsInBuildsItsLayoutAndAsksForTheRoom() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(from).to(Uri.parse(Constants.LIVE_HOST_H5 + "?liveId=7001&userId=9001"));
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(LiveVideoActivity.class.getName(),
                from.getPackageManager().resolveActivity(started, 0).activityInfo.name);
        assertEquals("7001", started.getStringExtra("liveId"));

        // signed out, the room asks for sign-in; the member signs in and the room builds its
        // layout and asks for the room's data
        LiveVideoActivity room = Robolectric.buildActivity(LiveVideoActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(AliMemberHelper.getService().isLogin());
        assertFalse(room.isFinishing());
        assertNotNull(room.findViewById(R.id.taolive_scrollable_layout));
        for (int i = 0; i < 200 && !asked("mtop.1688.wbc.wirelessliveservice.getlivefeed"); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(asked("mtop.1688.wbc.wirelessliveservice.getlivefeed"));
    }

    @Test
    public void aRoomGivenALiveOrAReplayReplyShowsItsRoom() throws Exception {
        // the live room shows its room info through its cybertron layer, the replay through its top frame
        LocalGateway.put("mtop.alibaba.cybert.getLayoutProtocols", null, "{\"data\":{\"components\":["
                + "{\"componentType\":\"amlive_liveroom_roominfo\",\"componentId\":\"top\",\"renderType\":\"native\"}]}}");
        String[][] replies = {{"\"status\":0", "Bolt Factory"}, {"\"status\":1,\"replayUrl\":\"replay.m3u8\"", "Nut Factory"}};
        for (String[] reply : replies) {
            LocalGateway.put("mtop.1688.wbc.wirelessliveservice.getlivefeed", null, "{\"ret\":[\"SUCCESS::ok\"],\"data\":{"
                    + "\"resultModel\":{\"success\":true},\"feedModel\":{\"id\":\"7001\",\"loginId\":\"factory\"},"
                    + "\"tvStarModel\":{\"companyName\":\"" + reply[1] + "\",\"houseNo\":\"88\"},"
                    + "\"liveVideoDO\":{\"liveId\":\"7001\"," + reply[0] + ",\"title\":\"Bolts\"}}}");
            Activity from = Robolectric.buildActivity(Activity.class).setup().get();
            Nav.from(from).to(Uri.parse(Constants.LIVE_HOST_H5 + "?liveId=7001&userId=9001"));
            LiveVideoActivity room = Robolectric.buildActivity(LiveVideoActivity.class,
                    shadowOf(from).getNextStartedActivity()).setup().get();
            TextView name = null;
            for (int i = 0; i < 200 && (name == null || !reply[1].contentEquals(name.getText())); i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
                name = room.findViewById(R.id.taolive_nickname_view);
            }
            assertEquals(reply[1], name.getText().toString());
        }
    }

    private static boolean asked(String api) {
        for (MtopRequest request : LocalGateway.requests()) {
            if (api.equals(request.getApiName())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theEngineLoadsTheRoomFromTheGatewayAndTheButtonsShareIt() throws Exception {
        LocalGateway.put("mtop.1688.wbc.wirelessliveservice.getlivefeed", null, "{\"ret\":[\"SUCCESS::ok\"],\"data\":{"
                + "\"resultModel\":{\"success\":true},\"feedModel\":{\"id\":\"7001\",\"loginId\":\"factory\"},"
                + "\"tvStarModel\":{\"companyName\":\"Bolt Factory\",\"houseNo\":\"88\"},"
                + "\"liveVideoDO\":{\"liveId\":\"7001\",\"status\":0,\"title\":\"Bolts\",\"coverImg\":\"cover.png\"}}}");
        final List<Integer> statuses = new ArrayList<>();
        TBLiveVideoEngine engine = TBLiveVideoEngine.getInstance();
        engine.registerStatusChangeListener(new IVideoStatusChangeListener() {
            @Override
            public void onStatusChange(int status, Object data) {
                statuses.add(status);
            }
        });
        LiveSDKInitializer.getInstance().init();
        engine.setParams("7001", "9001", null, null, null);
        engine.start();
        for (int i = 0; i < 200 && !statuses.contains(1) && !statuses.contains(2); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, (int) statuses.get(statuses.size() - 1));
        TBLiveDataModel room = engine.getLiveDataModel();
        assertEquals("Bolt Factory", room.mVideoInfo.broadCaster.accountName);

        LiveVideoActivity.registerComponent();
        RocUIComponent buttons = ComponentRegister.get("amlive_liveroom_buttons");
        buttons.setRocComponent(new RocComponent(new ComponentContext(new PageContext(app)), new ComponentDO()));
        ImageView share = buttons.getView().findViewById(R.id.taolive_share_btn);
        share.performClick();
        Intent shared = shadowOf(app).getNextStartedActivity();
        assertEquals("com.alibaba.android.share.ShareActivity", shared.getAction());
        ShareModel model = (ShareModel) shared.getSerializableExtra("shareModel");
        assertEquals("https://view.shop.example/cms/mobile/live.html?userId=9001&feedId=7001&rpg_link=sh_lv.7001", model.getShareUrl());
    }
}
