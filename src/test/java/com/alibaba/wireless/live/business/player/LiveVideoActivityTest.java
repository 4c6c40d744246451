package com.alibaba.wireless.live.business.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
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
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.user.LoginListener;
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
import java.util.Arrays;
import java.util.List;

import mtopsdk.mtop.intf.LocalGateway;

/**
 * A live card's room link, mapped by the nav config to the live room's action, opens the room; the
 * room's engine loads the room from the gateway through the live module's data provider, and the
 * room's buttons component shares that room.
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
    public void aLiveCardOpensTheRoomWhichAsksForSignIn() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(from).to(Uri.parse(Constants.LIVE_HOST_H5 + "?liveId=7001&userId=9001"));
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(LiveVideoActivity.class.getName(),
                from.getPackageManager().resolveActivity(started, 0).activityInfo.name);
        assertEquals("7001", started.getStringExtra("liveId"));

        // nobody is signed in here: the room asks for sign-in, and when that fails it closes
        // without building its views
        final List<String> signIn = new ArrayList<>();
        ((AliMemberService) ServiceManager.get(AliMemberService.class)).addLoginListener(new LoginListener() {
            public void success() { signIn.add("success"); }
            public void failured() { signIn.add("failed"); }
            public void cancel() { signIn.add("cancel"); }
            public void weedout() { signIn.add("weedout"); }
            public boolean isOnlyCallback() { return true; }
        });
        LiveVideoActivity room = Robolectric.buildActivity(LiveVideoActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("failed"), signIn);
        assertTrue(room.isFinishing());
        assertNull(room.findViewById(R.id.taolive_scrollable_layout));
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
