package com.alibaba.wireless.winport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.alibaba.mro.R;
import com.alibaba.mro.home.HomeActivity;
import com.alibaba.wireless.core.ServiceConfig;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.ServiceManagerReset;
import com.alibaba.wireless.im.init.MemberSignIn;
import com.alibaba.wireless.nav.NavnReset;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.shop.utils.ShopUtils;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.winport.activity.WNIndexActivity;
import com.alibaba.wireless.winport.activity.WNSearchActivity;
import com.alibaba.wireless.winport.uikit.widget.index.behavior.WNAppBarLayoutBehavior;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import mtopsdk.mtop.intf.LocalGateway;

/**
 * The native shop: the shop router's intent opens the shop index, which shows the shop the
 * home data names with one tab per menu entry; its search box opens the shop's search, and its
 * wangwang button opens the signed-in member's chat with the shop, and its follow button follows
 * the shop whichever of the head and icon replies comes first; its more menu's 首页 opens the home screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WNIndexActivityTest {

    private static final String SHOP_URL = "https://winport.m.1688.com/page/index.htm?memberId=b2b-22001";

    @After
    public void tearDown() {
        NavnReset.reset();
        LocalGateway.clear();
    }

    @Test
    public void shopIndexShowsTheShopAndOpensItsSearch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        ServiceConfig config = new ServiceConfig();
        config.put(NetService.class.toString(), new NotLoggedIn());
        ServiceManagerReset.reset();
        ServiceManager.init(app, config);
        LocalGateway.clear();
        String page = "https://winport.m.1688.com/page/offerlist.html?memberId=b2b-22001";
        LocalGateway.put("mtop.1688.winport.home.data", "1.0", "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"content\":{"
                + "\"memberId\":\"b2b-22001\",\"loginId\":\"lamp maker\",\"companyName\":\"Bright Lamps Co.\","
                + "\"companyId\":\"77\",\"beFavedCount\":\"1200\",\"hasWinport\":true,\"winportStatus\":\"enable\",\"name\":\"top\",\"subs\":["
                + "{\"name\":\"Home\",\"action\":{\"name\":\"Home\",\"uri\":\"" + page + "#home\"}},"
                + "{\"name\":\"Offers\",\"action\":{\"name\":\"Offers\",\"uri\":\"" + page + "\"}}]}}}");

        ShopUtils.navToOldShop(app, SHOP_URL);
        Intent sent = shadowOf(app).getNextStartedActivity();
        Intent shop = new Intent(sent).setComponent(sent.resolveActivity(app.getPackageManager()));
        assertEquals(WNIndexActivity.class.getName(), shop.getComponent().getClassName());

        ActivityController<WNIndexActivity> controller = Robolectric.buildActivity(WNIndexActivity.class, shop).setup();
        WNIndexActivity activity = controller.get();
        TextView name = activity.findViewById(R.id.widget_wn_index_logo_name);
        TabLayout tabs = activity.findViewById(R.id.activity_wn_home_tab_layout);
        for (int i = 0; i < 250 && (tabs.getTabCount() == 0 || name.getText().length() == 0); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("Bright Lamps Co.", name.getText().toString());
        assertEquals(2, tabs.getTabCount());

        activity.findViewById(R.id.widget_wn_navigator_search).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(WNSearchActivity.class.getName(), search.getComponent().getClassName());
        assertTrue(search.getStringExtra("URL"), search.getStringExtra("URL").contains("memberId=b2b-22001"));
        controller.pause().stop().destroy();
    }

    @Test
    public void wangwangOpensTheChatWithTheShop() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MemberSignIn.signIn(app);
        NavnReset.startWithAppConfig(app);
        LocalGateway.clear();
        LocalGateway.put("mtop.1688.winport.home.data", "1.0", "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"content\":{"
                + "\"memberId\":\"b2b-22001\",\"loginId\":\"lampmaker\",\"companyName\":\"Bright Lamps Co.\",\"hasWinport\":true,\"winportStatus\":\"enable\","
                + "\"subs\":[{\"name\":\"Offers\",\"action\":{\"name\":\"Offers\",\"uri\":\"https://winport.m.1688.com/page/offerlist.html?memberId=b2b-22001\"}}]}}}");

        ShopUtils.navToOldShop(app, SHOP_URL);
        Intent sent = shadowOf(app).getNextStartedActivity();
        ActivityController<WNIndexActivity> controller = Robolectric.buildActivity(WNIndexActivity.class,
                new Intent(sent).setComponent(sent.resolveActivity(app.getPackageManager()))).setup();
        WNIndexActivity activity = controller.get();
        TextView name = activity.findViewById(R.id.widget_wn_index_logo_name);
        for (int i = 0; i < 250 && name.getText().length() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        while (shadowOf(app).getNextStartedActivity() != null) {
        }

        activity.findViewById(R.id.widget_wn_navigator_wang).performClick();
        ShadowLooper.idleMainLooper();
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals("com.taobao.message.chat.page.chat.ChatActivity", chat.getComponent().getClassName());
        assertEquals("cnalichnlampmaker", chat.getStringExtra("targetId"));
        controller.pause().stop().destroy();
    }

    @Test
    public void followSendsTheFollowWhenTheHeadReplyComesLast() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MemberSignIn.signIn(app);
        NavnReset.startWithAppConfig(app);
        LocalGateway.clear();
        LocalGateway.put("mtop.1688.winport.home.data", "1.0", "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"content\":{"
                + "\"memberId\":\"b2b-22001\",\"companyName\":\"Bright Lamps Co.\",\"companyId\":\"77\","
                + "\"hasWinport\":true,\"winportStatus\":\"enable\",\"subs\":[]}}}");
        LocalGateway.holdBack(request -> request.getData().contains("WinportHead"));

        ShopUtils.navToOldShop(app, SHOP_URL);
        Intent sent = shadowOf(app).getNextStartedActivity();
        ActivityController<WNIndexActivity> controller = Robolectric.buildActivity(WNIndexActivity.class,
                new Intent(sent).setComponent(sent.resolveActivity(app.getPackageManager()))).setup();
        WNIndexActivity activity = controller.get();
        TextView name = activity.findViewById(R.id.widget_wn_index_logo_name);
        for (int i = 0; i < 250 && name.getText().length() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("Bright Lamps Co.", name.getText().toString());
        // the icons have shown; the head reply comes now, and its callback then asks for the sign video
        LocalGateway.release();
        for (int i = 0; i < 250 && LocalGateway.requests().stream().noneMatch(r -> r.getData().contains("signVideo")); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        activity.findViewById(R.id.widget_wn_index_concern).performClick();
        for (int i = 0; i < 100 && LocalGateway.requests().stream().noneMatch(r -> "mtop.1688.winport.favorite".equals(r.getApiName())); i++) {
            Thread.sleep(20);
        }
        assertTrue(LocalGateway.requests().stream().anyMatch(r -> "mtop.1688.winport.favorite".equals(r.getApiName())
                && r.getData().contains("77")));
        controller.pause().stop().destroy();
    }

    @Test
    public void moreMenuHomeOpensTheHomeScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        NotLoggedIn.startServices(app);
        NavnReset.startWithAppConfig(app);
        LocalGateway.clear();
        LocalGateway.put("mtop.1688.winport.home.data", "1.0", "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"content\":{"
                + "\"memberId\":\"b2b-22001\",\"companyName\":\"Bright Lamps Co.\",\"hasWinport\":true,\"winportStatus\":\"enable\",\"subs\":[]}}}");

        ShopUtils.navToOldShop(app, SHOP_URL);
        Intent sent = shadowOf(app).getNextStartedActivity();
        ActivityController<WNIndexActivity> controller = Robolectric.buildActivity(WNIndexActivity.class,
                new Intent(sent).setComponent(sent.resolveActivity(app.getPackageManager()))).setup();
        WNIndexActivity activity = controller.get();

        // the more menu's first item, 首页
        activity.findViewById(R.id.widget_wn_navigator_more).performClick();
        ListView menu = findList(shadowOf(app).getLatestPopupWindow().getContentView());
        menu.performItemClick(null, 0, 0);
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), app.getPackageManager().resolveActivity(home, 0).activityInfo.name);
        controller.pause().stop().destroy();
    }

    @Test
    public void pushingUpPastTheStretchLeavesTheHeaderAtItsHeight() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        NotLoggedIn.startServices(app);
        LocalGateway.clear();
        LocalGateway.put("mtop.1688.winport.home.data", "1.0", "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"content\":{"
                + "\"memberId\":\"b2b-22001\",\"companyName\":\"Bright Lamps Co.\",\"hasWinport\":true,\"winportStatus\":\"enable\",\"subs\":[]}}}");
        LocalGateway.put("mtop.1688.winport.module.data", null, "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"content\":{\"video\":{\"videoUrl\":\"https://v.example/sign.mp4\"}}}}");

        ShopUtils.navToOldShop(app, SHOP_URL);
        Intent sent = shadowOf(app).getNextStartedActivity();
        ActivityController<WNIndexActivity> controller = Robolectric.buildActivity(WNIndexActivity.class,
                new Intent(sent).setComponent(sent.resolveActivity(app.getPackageManager()))).setup();
        AppBarLayout bar = controller.get().findViewById(R.id.activity_wn_home_appbar);
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) bar.getLayoutParams();
        for (int i = 0; i < 250 && !(params.getBehavior() instanceof WNAppBarLayoutBehavior); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        WNAppBarLayoutBehavior behavior = (WNAppBarLayoutBehavior) params.getBehavior();
        int height = bar.getBottom();
        View pager = controller.get().findViewById(R.id.activity_wn_home_viewpager);
        // pulled down by 10, then pushed up by 30 in one step
        behavior.onNestedPreScroll((CoordinatorLayout) bar.getParent(), bar, pager, 0, -10, new int[2]);
        behavior.onNestedPreScroll((CoordinatorLayout) bar.getParent(), bar, pager, 0, 30, new int[2]);
        assertEquals(height, bar.getBottom());
        controller.pause().stop().destroy();
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
