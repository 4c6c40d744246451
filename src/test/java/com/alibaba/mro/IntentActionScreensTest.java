package com.alibaba.mro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.mro.developer.DeveloperSettingActivity;
import com.alibaba.mro.home.HomeActivity;
import com.alibaba.mro.home.HomeBarView;
import com.alibaba.wireless.container.adapter.h5adapter.H5AdapterInitializer;
import com.alibaba.wireless.core.ServiceConfig;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.ServiceManagerReset;
import com.alibaba.wireless.detail_dx.util.MenuInfoUtil;
import com.alibaba.wireless.divine_purchase.activity.PurchaseMainActivity;
import com.alibaba.wireless.event.service.EventHandlerRegister;
import com.alibaba.wireless.divine_purchase.holder.OfferViewHolder;
import com.alibaba.wireless.divine_purchase.mtop.model.PCargoModel;
import com.alibaba.wireless.divine_purchase.mtop.model.PCompanyModel;
import com.alibaba.wireless.favorite.FavoriteInit;
import com.alibaba.wireless.favorite.offer.activity.FavoriteSameOfferActivity;
import com.alibaba.wireless.favorite.offer.activity.FavoriteSimilarOfferActivity;
import com.alibaba.wireless.favorite.offer.activity.v2.find.FavoriteSameOfferActivityV2;
import com.alibaba.wireless.favorite.offer.activity.v2.find.FavoriteSimilarOfferActivityV2;
import com.alibaba.wireless.launcher.biz.nav.UrlFilter;
import com.alibaba.wireless.launcher.biz.task.InitMtopApiTask;
import com.alibaba.wireless.launcher.biz.task.InitViewSyncTask;
import com.alibaba.wireless.live.business.list.LiveListActivity;
import com.alibaba.wireless.ma.MaActivity;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.nav.NavnReset;
import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.roc.app.NativeRocActivity;
import com.alibaba.wireless.roc.debug.DinamicDebugInfoActivity;
import com.alibaba.wireless.search.v5search.model.SearchOfferModel;
import com.alibaba.wireless.search.v6search.model.V6SearchItemModel;
import com.alibaba.wireless.search.v6search.model.V6SearchOfferModel;
import com.alibaba.wireless.spacex.monitor.developer.SpaceXEgg;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.video.shortvideo.VideoPlayActivity;
import com.alibaba.wireless.wangwang.ui2.talking.PositionActivity;
import com.alibaba.wireless.weex.AliWXSDKEngine;
import com.alibaba.wireless.weex.analyzer.AnalyzerDemoActivity;
import com.alibaba.wireless.widget.layout.MenuInfo;
import com.alibaba.wireless.windvane.forwing.jsapi.MediaHandler;
import com.alibaba.wireless.workbench.myali.FeedbackActivity;
import com.alibaba.wireless.workbench.myali.MyAliAboutActivity;
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;

import mtopsdk.mtop.intf.LocalGateway;

/**
 * Screens the code starts by an intent action, each from the button, menu item, bridge call or
 * address that starts it: the action resolves to the screen its manifest entry declares it on,
 * and the screen opened with the starter's intent reads the intent's extras.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IntentActionScreensTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        // the app's info, as the start's configuration sets it: its package name, which the starters pin
        AliAppInfo appInfo = new AliAppInfo();
        appInfo.setApplication(app);
        AppUtil.setAppInfo(appInfo);
        LocalGateway.clear();
        NotLoggedIn.startServices(app);
        NavnReset.startWithAppConfig(app);
    }

    @After
    public void tearDown() {
        // the app info names this test's application; later tests bring their own
        AppUtil.setAppInfo(null);
        NavnReset.reset();
        LocalGateway.clear();
    }

    /** The screen an implicit start of this intent opens, as startActivity resolves it. */
    private String screen(Intent started) {
        return app.getPackageManager().resolveActivity(started, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name;
    }

    private static void idle() throws InterruptedException {
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the screen with the started intent; it asks the gateway for the offer it was given. */
    private void opensForOffer(Intent started, Class<? extends Activity> screenClass, String offerId) throws Exception {
        assertEquals(screenClass.getName(), screen(started));
        LocalGateway.clear();
        ActivityController<? extends Activity> page = Robolectric.buildActivity(screenClass, started).setup();
        for (int i = 0; i < 100 && LocalGateway.requests().isEmpty(); i++) {
            idle();
        }
        assertTrue(LocalGateway.requests().get(0).getData(), LocalGateway.requests().get(0).getData().contains(offerId));
        page.pause().stop().destroy();
    }

    /** Taps the item of this name in the title bar's "more" menu. */
    private void tapMoreItem(Activity page, String name) {
        page.findViewById(R.id.v5_common_more_btn).performClick();
        RecyclerView items = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.pop_menu_content_list);
        items.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        items.layout(0, 0, 1080, items.getMeasuredHeight());
        for (int i = 0; i < items.getChildCount(); i++) {
            View item = items.getChildAt(i);
            if (name.contentEquals(((TextView) item.findViewById(R.id.pop_item_title)).getText())) {
                item.performClick();
                return;
            }
        }
        fail("no menu item " + name);
    }

    @Test
    public void findSameAndSimilarButtonsOpenTheFindScreensForTheirOffer() throws Exception {
        new InitMtopApiTask("mtop").run(app, new HashMap<String, Object>());
        new InitViewSyncTask("sync").run(app, new HashMap<String, Object>());
        FavoriteInit.init();

        // 找同款 on a purchase list offer that is no longer on sale
        Activity purchase = Robolectric.buildActivity(Activity.class).setup().get();
        View row = LayoutInflater.from(purchase).inflate(R.layout.purchase_offer_item, new FrameLayout(purchase), false);
        OfferViewHolder holder = new OfferViewHolder(purchase, row, null);
        PCompanyModel company = new PCompanyModel();
        company.type = PCompanyModel.TYPE_OUT;
        PCargoModel cargo = new PCargoModel();
        cargo.cargoIdentity = "41";
        cargo.name = "Steel bolt";
        holder.initData(company, cargo);
        row.findViewById(R.id.purchase_offer_btn_search_same_kind).performClick();
        holder.unRegist();
        opensForOffer(shadowOf(app).getNextStartedActivity(), FavoriteSameOfferActivity.class, "41");

        // 找相似 of a v5 search result, 找同款 and 找相似 of a v6 one
        SearchOfferModel offer = new SearchOfferModel();
        offer.setOfferID(42);
        offer.setSimilarDesign(new SearchOfferModel.DesignModel());
        offer.getSimilarDesign().setEnable(true);
        TextView similar = new TextView(purchase);
        com.alibaba.wireless.search.v5search.util.SearchOfferUtil.updateStyleView(similar, 1, offer);
        similar.performClick();
        opensForOffer(shadowOf(app).getNextStartedActivity(), FavoriteSimilarOfferActivity.class, "42");

        V6SearchOfferModel v6Offer = new V6SearchOfferModel();
        v6Offer.setOfferID(43);
        v6Offer.setSameDesign(offer.getSimilarDesign());
        v6Offer.setSimilarDesign(offer.getSimilarDesign());
        V6SearchItemModel item = new V6SearchItemModel();
        item.setSearchOfferModel(v6Offer);
        TextView v6Same = new TextView(purchase);
        TextView v6Similar = new TextView(purchase);
        com.alibaba.wireless.search.v6search.util.SearchOfferUtil.updateStyleView(v6Same, 0, item);
        com.alibaba.wireless.search.v6search.util.SearchOfferUtil.updateStyleView(v6Similar, 1, item);
        v6Same.performClick();
        opensForOffer(shadowOf(app).getNextStartedActivity(), FavoriteSameOfferActivityV2.class, "43");
        v6Similar.performClick();
        opensForOffer(shadowOf(app).getNextStartedActivity(), FavoriteSimilarOfferActivityV2.class, "43");
    }

    @Test
    public void aHomeAddressAndTheMapsHomeItemOpenTheHomeScreenOnTheirTab() {
        Nav.from(null).to(Uri.parse("http://home.m.shop.example/index.htm?tag_skip=tag_skip_my_ali"));
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), screen(home));
        HomeActivity page = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(4, ((HomeBarView) page.findViewById(R.id.v5_home_bar)).getCurrentBar());

        PositionActivity map = Robolectric.buildActivity(PositionActivity.class, new Intent(app, PositionActivity.class)
                .putExtra("latitude", 30.27).putExtra("longitude", 120.15)).setup().get();
        tapMoreItem(map, "首页");
        Intent fromMap = shadowOf(map).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), screen(fromMap));
        assertEquals("tag_skip_home", fromMap.getStringExtra("tag_skip"));
    }

    @Test
    public void theOfferMenusFeedbackItemOpensTheFeedbackScreen() {
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        // the item as the offer page's menu makes it (the title bar shows its own 反馈/举报 in its place)
        for (MenuInfo item : MenuInfoUtil.createNormalMenuItems(detail, new DXOfferDetailData())) {
            if ("意见反馈".equals(item.getMenuName())) {
                item.getClickListener().OnClickListener(item.getTagId());
            }
        }
        assertEquals(FeedbackActivity.class.getName(), screen(shadowOf(detail).getNextStartedActivity()));
    }

    @Test
    public void aPagesPlayVideoOpensThePlayerOnItsVideo() {
        new MediaHandler().execute("playvideo", "{\"videoUrl\":\"https://v.example/clip.mp4\"}", null);
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), screen(play));

        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, play).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((TaoLiveVideoView) ((FrameLayout) player.findViewById(R.id.player_view)).getChildAt(0)).isPlaying());
    }

    @Test
    public void aboutAndDeveloperSettingsOpenTheDeveloperScreens() {
        ServiceManagerReset.reset();
        ServiceManager.init(app, new ServiceConfig());
        MyAliAboutActivity about = Robolectric.buildActivity(MyAliAboutActivity.class).setup().get();
        for (int i = 0; i < 7; i++) {
            about.findViewById(R.id.copy_right).performClick();
        }
        Intent developer = shadowOf(about).getNextStartedActivity();
        assertEquals(DeveloperSettingActivity.class.getName(), screen(developer));

        DeveloperSettingActivity settings = Robolectric.buildActivity(DeveloperSettingActivity.class, developer).setup().get();
        ListView rows = settings.findViewById(R.id.d_setting_list);
        String[][] tools = {{"spaceX彩蛋", SpaceXEgg.class.getName()}, {"weex资源预推分析", AnalyzerDemoActivity.class.getName()}};
        for (String[] tool : tools) {
            for (int i = 0; i < rows.getAdapter().getCount(); i++) {
                View row = rows.getAdapter().getView(i, null, rows);
                if (tool[0].contentEquals(((TextView) row.findViewById(R.id.p_item_txt)).getText())) {
                    row.performClick();
                }
            }
            assertEquals(tool[1], screen(shadowOf(settings).getNextStartedActivity()));
        }
    }

    @Test
    public void urlFilterOpensTheLiveListAndTheNativeCart() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        String live = "http://view.1688.com/cms/mobile/1688live.html";
        new UrlFilter().doFilter(from, new Intent("com.alibaba.android.browser").putExtra("URL", live), null);
        Intent list = shadowOf(from).getNextStartedActivity();
        assertEquals(LiveListActivity.class.getName(), screen(list));
        assertEquals(live, list.getStringExtra("URL"));

        // Nav hands the address's query over as extras
        new UrlFilter().doFilter(from, new Intent("com.alibaba.android.browser")
                .putExtra("URL", "http://cart.m.1688.com/page/popCart.html?scene=tao").putExtra("scene", "tao"), null);
        Intent cart = shadowOf(from).getNextStartedActivity();
        assertEquals(PurchaseMainActivity.class.getName(), screen(cart));
        MtopApiManager.instance().init(app);
        PurchaseMainActivity purchase = Robolectric.buildActivity(PurchaseMainActivity.class, cart).setup().get();
        ShadowLooper.idleMainLooper();
        // the tao cart
        assertEquals(1, ((ViewPager) purchase.findViewById(R.id.purchase_viewpager)).getCurrentItem());
    }

    @Test
    public void aNativeRocAddressAndTheRocDebugLabelOpenTheirPages() {
        ServiceManagerReset.reset();
        ServiceManager.init(app, new ServiceConfig());
        // the start's Weex task; without it the container takes every page as degraded
        AliWXSDKEngine.initSDKEngine();
        Nav.from(null).to(Uri.parse("http://view.m.1688.com/native/home.html?__native__=true&__positionId__=tools&__pageId__=9"));
        Intent rocPage = shadowOf(app).getNextStartedActivity();
        assertEquals(NativeRocActivity.class.getName(), screen(rocPage));
        NativeRocActivity page = Robolectric.buildActivity(NativeRocActivity.class, rocPage).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("tools", page.getSupportFragmentManager().findFragmentByTag("weex").getArguments().getString("__positionId__"));

        // the intent RocUIComponent's debug label starts
        Intent debug = new Intent("com.alibaba.android.roc.debug.activity").setPackage(app.getPackageName())
                .putExtra("protocol", "{\"componentType\":\"banner\"}").putExtra("data", "{\"items\":[1]}");
        assertEquals(DinamicDebugInfoActivity.class.getName(), screen(debug));
        DinamicDebugInfoActivity info = Robolectric.buildActivity(DinamicDebugInfoActivity.class, debug).setup().get();
        assertTrue(((TextView) info.findViewById(R.id.component_protocol)).getText().toString().contains("\"componentType\""));
    }

    @Test
    public void aPagesScanCallOpensTheScanner() {
        // the bridge and the event plug-ins as the container's start registers them
        H5AdapterInitializer.init(app);
        EventHandlerRegister.registerPlugin();
        WVUCWebView page = new WVUCWebView(app);
        WVJsBridge.getInstance().callMethod(page.getEntryManager(), page,
                "hybrid://TBoot:1/call?" + Uri.encode("{\"pluginName\":\"scan\",\"method\":\"scan\",\"params\":{}}"));
        Intent scan = shadowOf(app).getNextStartedActivity();
        assertEquals(MaActivity.class.getName(), screen(scan));

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        MaActivity scanner = Robolectric.buildActivity(MaActivity.class, scan).setup().get();
        assertTrue(scanner.findViewById(R.id.viewfinder_view).isShown());
    }
}
