package com.alibaba.wireless.live.business.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.live.LiveSDKInitializer;
import com.alibaba.wireless.live.core.LiveDataProvider;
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
import com.taobao.taolive.sdk.core.interfaces.ILiveDataProvider;
import com.taobao.taolive.sdk.core.interfaces.IVideoStatusChangeListener;
import com.taobao.taolive.sdk.model.TBLiveDataModel;
import com.taobao.taolive.sdk.model.common.VideoInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import com.alibaba.wireless.livecore.common.Constants;
import com.alibaba.wireless.livecore.component.BottomReplayComponent;
import com.alibaba.wireless.livecore.component.ButtonsComponentData;
import com.alibaba.wireless.livecore.core.LiveDataManager;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.event.LiveEventCenter;
import com.alibaba.wireless.livecore.mtop.detail.AliLiveDetailExtraData;
import com.alibaba.wireless.livecore.util.StreamerLiveroomUtil;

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
        LiveDataManager.getInstance().destroy();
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
    public void aRoomOpenedFromALinkWithAnEscapedPercentSwitchesToTheNextRoom() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(from).to(Uri.parse(Constants.LIVE_HOST_H5 + "?liveId=7001&userId=9001&title=50%25off"));
        ActivityController<LiveVideoActivity> room = Robolectric.buildActivity(LiveVideoActivity.class,
                shadowOf(from).getNextStartedActivity()).setup();
        ShadowLooper.idleMainLooper();

        // the swipe to the next room reports the last link's query, "50%off" once decoded
        Nav.from(from).to(Uri.parse(Constants.LIVE_HOST_H5 + "?liveId=7002&userId=9002"));
        room.newIntent(shadowOf(from).getNextStartedActivity());
        idle(() -> askedForRoom("7002"));
        assertTrue(askedForRoom("7002"));
    }

    private static boolean askedForRoom(String feedId) {
        for (MtopRequest request : LocalGateway.requests()) {
            if ("mtop.1688.wbc.wirelessliveservice.getlivefeed".equals(request.getApiName())
                    && String.valueOf(request.getData()).contains("\"" + feedId + "\"")) {
                return true;
            }
        }
        return false;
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

    private static final String OFFERS = "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"currentPage\":1,\"total_count\":2,\"offerList\":["
            + "{\"offerId\":\"66\",\"subject\":\"M8 bolt\",\"minPrice\":\"1.20\",\"index\":\"1\",\"selection\":{\"selectionPlayUrl\":\"m8.flv\"}},"
            + "{\"offerId\":\"67\",\"subject\":\"M10 nut\",\"minPrice\":\"0.80\",\"index\":\"2\"}]}}";

    /** Opens the room from its link with a room reply of the given status and waits for its frames. */
    private LiveVideoActivity openRoom(int status, int frameView) throws Exception {
        LocalGateway.put("mtop.1688.wbc.wirelessliveservice.getlivefeed", null, "{\"ret\":[\"SUCCESS::ok\"],\"data\":{"
                + "\"resultModel\":{\"success\":true},\"feedModel\":{\"id\":\"7001\",\"feedId\":\"7001\",\"loginId\":\"factory\"},"
                + "\"tvStarModel\":{\"companyName\":\"Bolt Factory\"},"
                + "\"liveVideoDO\":{\"liveId\":\"7001\",\"status\":" + status + ",\"replayUrl\":\"replay.m3u8\",\"title\":\"Bolts\"}}}");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(from).to(Uri.parse(Constants.LIVE_HOST_H5 + "?liveId=7001&userId=9001"));
        LiveVideoActivity room = Robolectric.buildActivity(LiveVideoActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        idle(() -> room.findViewById(frameView) != null && room.findViewById(frameView).isShown());
        return room;
    }

    private static void idle(java.util.function.BooleanSupplier until) throws Exception {
        for (int i = 0; i < 200 && !until.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    private void assertOpensTheSellersChat(View wangwang) throws Exception {
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        wangwang.performClick();
        ShadowLooper.idleMainLooper();
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals("com.taobao.message.chat.page.chat.ChatActivity", chat.getComponent().getClassName());
        assertEquals("cnalichnfactory", chat.getStringExtra("targetId"));
    }

    @Test
    public void theLiveRoomShowsItsAnnouncement() throws Exception {
        LocalGateway.put("mtop.alibaba.cybert.getLayoutProtocols", null, "{\"data\":{\"components\":[{\"componentType\":"
                + "\"amlive_liveroom_announcement\",\"componentId\":\"notice\",\"renderType\":\"native\",\"dataBinding\":{\"apiType\":\"local\"},"
                + "\"componentData\":\"{\\\"announcement\\\":{\\\"content\\\":\\\"今晚八点上新\\\"}}\"}]}}");
        LiveVideoActivity room = openRoom(0, R.id.taolive_notice);
        TextView notice = room.findViewById(R.id.taolive_notice);
        assertTrue(notice.isShown());
        assertEquals("今晚八点上新", notice.getText().toString());
    }

    @Test
    public void theLiveRoomsGoodsListPlaysAnOffersExplanationAndOpensTheSellersChat() throws Exception {
        LocalGateway.put("mtop.alibaba.cybert.getLayoutProtocols", null, "{\"data\":{\"components\":[{\"componentType\":"
                + "\"amlive_liveroom_offerlist\",\"componentId\":\"offers\",\"renderType\":\"native\",\"dataBinding\":{\"apiType\":\"local\"},"
                + "\"componentData\":\"{\\\"topOffer\\\":{\\\"offerId\\\":\\\"66\\\",\\\"count\\\":2}}\"}]}}");
        LocalGateway.put("mtop.alibaba.wireless.live.queryPageLiveOfferList", null, OFFERS);
        LiveVideoActivity room = openRoom(0, R.id.leftIcon);
        room.findViewById(R.id.leftIcon).performClick();
        Dialog goods = ShadowDialog.getLatestDialog();
        ViewGroup list = goods.findViewById(R.id.live_goods_list);
        idle(() -> list.getChildCount() > 0);
        assertEquals("M8 bolt", ((TextView) list.getChildAt(0).findViewById(R.id.live_goods_des)).getText().toString());

        // the first offer's recorded explanation plays in the room, its offer in the time-shift slot
        list.getChildAt(0).findViewById(R.id.live_goods_look).performClick();
        View timeShift = room.findViewById(R.id.live_bottom_oneoffer_lay_timeshift);
        assertEquals(View.VISIBLE, timeShift.getVisibility());
        assertEquals("M8 bolt", ((TextView) timeShift.findViewById(R.id.live_goods_des)).getText().toString());
        assertOpensTheSellersChat(timeShift.findViewById(R.id.live_goods_to_ww));
    }

    @Test
    public void theReplaysGoodsListAndTimeShiftProductsShowAndOpenTheSellersChat() throws Exception {
        LocalGateway.put("mtop.alibaba.cybert.getLayoutProtocols", null, "{\"data\":{\"components\":[]}}");
        LocalGateway.put("mtop.alibaba.wireless.live.queryLiveOfferList", null, OFFERS);
        LocalGateway.put("mtop.alibaba.wireless.live.ondemand", null, "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"selectionList\":["
                + "{\"index\":\"1\",\"title\":\"M8 bolt\",\"offerId\":\"66\",\"offsetTime\":12}]}}");
        LiveVideoActivity room = openRoom(1, R.id.taolive_replay_time_shift_product_list);
        ViewGroup timeShift = room.findViewById(R.id.taolive_replay_time_shift_product_list);
        assertEquals("M8 bolt", ((TextView) timeShift.getChildAt(0).findViewById(R.id.live_goods_title)).getText().toString());
        assertOpensTheSellersChat(timeShift.getChildAt(0).findViewById(R.id.live_goods_chat));

        room.findViewById(R.id.taolive_product_2_layout).performClick();
        idle(() -> ShadowDialog.getLatestDialog() != null);
        Dialog goods = ShadowDialog.getLatestDialog();
        assertTrue(goods.isShowing());
        assertEquals("共2款直播商品", ((TextView) goods.findViewById(R.id.live_goods_count)).getText().toString());
    }

    @Test
    public void theReplaySharesTheServersPercentEncodedShareUrl() throws Exception {
        LocalGateway.put("mtop.alibaba.cybert.getLayoutProtocols", null, "{\"data\":{\"components\":[]}}");
        LiveVideoActivity room = openRoom(1, R.id.taolive_replay_time_shift_product_list);
        AliLiveDetailExtraData extra = new AliLiveDetailExtraData();
        extra.shareUrl = "https://view.shop.example/live.html?title=50%25off";
        LiveDataManager.getInstance().setAliLiveDetailExtraData(extra);
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        room.findViewById(R.id.taolive_share_btn).performClick();
        ShareModel model = (ShareModel) shadowOf(app).getNextStartedActivity().getSerializableExtra("shareModel");
        assertEquals("https://view.shop.example/live.html?title=50%25off&living=false", model.getShareUrl());
    }

    @Test
    public void theStreamerConfigWithoutItsHighlightReachesTheChat() throws Exception {
        LocalGateway.put("mtop.taobao.widgetService.getJsonComponent", null, "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"rocketText\":\"20\"}}");
        final List<String> conf = new ArrayList<>();
        StreamerLiveroomUtil.getStreamerLiveroomConf(new StreamerLiveroomUtil.DataListener() {
            @Override
            public void onDataArrive(String rocketText, String duration, String keywords, boolean isExhibition) {
                conf.add(rocketText + "," + duration + "," + keywords + "," + isExhibition);
            }
        });
        idle(() -> !conf.isEmpty());
        assertEquals("[20,null,null,false]", conf.toString());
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

    @Test
    public void theButtonsShareTheServersPercentEncodedShareUrl() throws Exception {
        startRoomEngine(0);

        LiveVideoActivity.registerComponent();
        RocUIComponent buttons = ComponentRegister.get("amlive_liveroom_buttons");
        buttons.setRocComponent(new RocComponent(new ComponentContext(new PageContext(app)), new ComponentDO()));
        View share = buttons.getView().findViewById(R.id.taolive_share_btn);
        ButtonsComponentData data = new ButtonsComponentData();
        data.functionalZoneInfo = new ButtonsComponentData.FunctionalZoneInfo();
        data.functionalZoneInfo.shareUrl = "https://view.shop.example/live.html?title=50%25off";
        buttons.bindData(data);
        share.performClick();
        ShareModel model = (ShareModel) shadowOf(app).getNextStartedActivity().getSerializableExtra("shareModel");
        assertEquals("https://view.shop.example/live.html?title=50%25off", model.getShareUrl());
    }

    @Test
    public void theReplayComponentSharesTheServersPercentEncodedShareUrl() throws Exception {
        startRoomEngine(1);

        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        BottomReplayComponent replay = new BottomReplayComponent(room);
        replay.setRocComponent(new RocComponent(new ComponentContext(new PageContext(app)), new ComponentDO()));
        AliLiveDetailExtraData extra = new AliLiveDetailExtraData();
        extra.shareUrl = "https://view.shop.example/live.html?title=50%25off";
        LiveDataManager.getInstance().setAliLiveDetailExtraData(extra);
        replay.getView().findViewById(R.id.taolive_share_btn).performClick();
        ShareModel model = (ShareModel) shadowOf(room).getNextStartedActivity().getSerializableExtra("shareModel");
        assertEquals("https://view.shop.example/live.html?title=50%25off&living=false", model.getShareUrl());
    }

    @Test
    public void aDestroyedReplayBarNoLongerGetsLiveEvents() {
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        final List<InteractiveEvent> heard = new ArrayList<>();
        BottomReplayComponent replay = new BottomReplayComponent(room) {
            @Override
            public void onEvent(InteractiveEvent event) {
                heard.add(event);
            }
        };
        replay.setRocComponent(new RocComponent(new ComponentContext(new PageContext(app)), new ComponentDO()));
        replay.getView();
        replay.onDestroy();
        LiveEventCenter.getDefault().post(new InteractiveEvent<>(InteractiveEvent.MSG_TYPE_FAVOR, null));
        assertTrue(heard.isEmpty());
    }

    @Test
    public void overlappingRoomRequestsEachAnswerTheirOwnListener() throws Exception {
        LocalGateway.holdBack(request -> "mtop.1688.wbc.wirelessliveservice.getlivefeed".equals(request.getApiName())
                && String.valueOf(request.getData()).contains("\"7001\""));
        final List<String> first = new ArrayList<>();
        final List<String> second = new ArrayList<>();
        LiveDataProvider provider = new LiveDataProvider();
        provider.getVideoInfo("7001", "9001", null, null, null, roomsInto(first));
        idle(() -> askedForRoom("7001"));
        LocalGateway.put("mtop.1688.wbc.wirelessliveservice.getlivefeed", null, room("7002"));
        provider.getVideoInfo("7002", "9002", null, null, null, roomsInto(second));
        idle(() -> !second.isEmpty());

        // the first room's reply comes last, and reaches the first request's listener alone
        LocalGateway.put("mtop.1688.wbc.wirelessliveservice.getlivefeed", null, room("7001"));
        LocalGateway.release();
        idle(() -> !first.isEmpty());
        assertEquals("[7001]", first.toString());
        assertEquals("[7002]", second.toString());
    }

    private static String room(String liveId) {
        return "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"resultModel\":{\"success\":true},\"feedModel\":{\"id\":\"" + liveId
                + "\",\"loginId\":\"factory\"},\"tvStarModel\":{\"companyName\":\"Bolt Factory\"},"
                + "\"liveVideoDO\":{\"liveId\":\"" + liveId + "\",\"status\":0,\"title\":\"Bolts\"}}}";
    }

    private static ILiveDataProvider.IGetVideoInfoListener roomsInto(final List<String> rooms) {
        return new ILiveDataProvider.IGetVideoInfoListener() {
            @Override
            public void onGetVideoInfoSuccess(VideoInfo videoInfo, String raw) {
                rooms.add(videoInfo.liveId);
            }

            @Override
            public void onGetVideoInfoFail(String errorCode) {
                rooms.add(errorCode);
            }
        };
    }

    /** Starts the live engine on a room reply of the given status and waits for the room. */
    private static void startRoomEngine(int status) throws Exception {
        LocalGateway.put("mtop.1688.wbc.wirelessliveservice.getlivefeed", null, "{\"ret\":[\"SUCCESS::ok\"],\"data\":{"
                + "\"resultModel\":{\"success\":true},\"feedModel\":{\"id\":\"7001\",\"loginId\":\"factory\"},"
                + "\"tvStarModel\":{\"companyName\":\"Bolt Factory\"},"
                + "\"liveVideoDO\":{\"liveId\":\"7001\",\"status\":" + status + ",\"title\":\"Bolts\",\"coverImg\":\"cover.png\"}}}");
        TBLiveVideoEngine engine = TBLiveVideoEngine.getInstance();
        LiveSDKInitializer.getInstance().init();
        engine.setParams("7001", "9001", null, null, null);
        engine.start();
        idle(() -> engine.getLiveDataModel() != null && engine.getLiveDataModel().mVideoInfo != null);
    }
}
