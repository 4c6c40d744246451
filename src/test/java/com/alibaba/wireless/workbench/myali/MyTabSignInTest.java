package com.alibaba.wireless.workbench.myali;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.AliAppInfo;
import com.alibaba.mro.R;
import com.alibaba.mro.footprint.MroFootPrintActivity;
import com.alibaba.mro.home.HomeActivity;
import com.alibaba.mro.home.HomeBarView;
import com.alibaba.mro.my.MroMyFragment;
import com.alibaba.wireless.common.user.mobile.data.b2b.B2BMutilLoginFragment;
import com.alibaba.wireless.cybertron.CybertronConfig;
import com.alibaba.wireless.cybertron.CybertronReset;
import com.alibaba.wireless.im.init.MemberSignIn;
import com.alibaba.wireless.launcher.biz.task.InitViewSyncTask;
import com.alibaba.wireless.live.business.player.LiveVideoActivity;
import com.alibaba.wireless.nav.NavnReset;
import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.workbench.bundle.WorkbenchImpl;
import com.alibaba.wireless.workbench.component.activity.ScaleLayoutManager;
import com.taobao.uikit.feature.view.TRecyclerView;
import com.taobao.login4android.membercenter.account.AccountPageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.LocalGateway;

/**
 * The 我的 tab of a signed-out member shows the log-in card; its tap signs the member in through the
 * app's sign-in, and the page loads again with the member's card. Signed in, the card's settings show
 * the logout row, the account entries open the account pages and the Alipay row asks for the bound
 * account; logout signs the member out and closes settings. The page's registration-activities card shows its list;
 * an entry card shows its entries, each opening its page, and the member's card opens the member centre. A seller's
 * cards show their data: the followed lives open their rooms, the rankings show, the activity entrance opens its page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyTabSignInTest {

    private static final String PAGE_API = "mtop.1688.industry.app.workbench";

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        AliAppInfo appInfo = new AliAppInfo();
        appInfo.setApplication(app);
        AppUtil.setAppInfo(appInfo);
        NotLoggedIn.startServices(app);
        LocalGateway.clear();
        CybertronConfig.init(app);
        // the workbench's components, as the start's ComponentInitTask registers them
        new WorkbenchImpl().registerComponents();
    }

    @After
    public void tearDown() throws InterruptedException {
        // the home page's load (started with the activity, again on sign-in and logout) lands
        // here, not on the main looper of the next test class
        idle();
        CybertronReset.reset();
        NavnReset.reset();
        LocalGateway.clear();
        AppUtil.setAppInfo(null);
    }

    private static JSONObject card(String type, String data) {
        return new JSONObject().fluentPut("componentType", type).fluentPut("componentId", type).fluentPut("renderType", "native")
                .fluentPut("dataBinding", new JSONObject().fluentPut("apiType", "local")).fluentPut("componentData", data);
    }

    private static void page(JSONObject... cards) {
        JSONArray components = new JSONArray();
        for (JSONObject card : cards) {
            components.add(card);
        }
        LocalGateway.put(PAGE_API, "1.0", new JSONObject().fluentPut("data", new JSONObject().fluentPut("components", components)).toJSONString());
    }

    private static int requests(String api) {
        int count = 0;
        for (MtopRequest request : LocalGateway.requests()) {
            count += api.equals(request.getApiName()) ? 1 : 0;
        }
        return count;
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the 我的 tab signed out and signs in from its log-in card; answers the 我的 page. */
    private Fragment signInFromMyTab() throws InterruptedException {
        page(card("workbench_user_profile_v10", "{\"userProfile\":{\"member\":{}}}"),
                card("myAli_loginToUnlock", "{\"content\":[{\"name\":\"登录后查看订单\"}]}"));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        HomeBarView bar = home.findViewById(R.id.v5_home_bar);
        bar.getChildAt(4).performClick();
        idle();
        Fragment my = home.getSupportFragmentManager().findFragmentByTag("HomeManager:4").getChildFragmentManager().getFragments().get(0);
        assertTrue(my instanceof MroMyFragment);
        assertFalse(AliMemberHelper.getService().isLogin());

        page(card("workbench_user_profile_v10", "{\"userProfile\":{\"member\":{\"memberName\":\"mro_member\"}}}"));
        int asked = requests(PAGE_API);
        View loginCard = findText(my.getView(), "登录后查看订单");
        assertNotNull(loginCard);
        ((View) loginCard.getParent()).performClick();
        idle();
        assertTrue(AliMemberHelper.getService().isLogin());
        assertEquals("2300", AliMemberHelper.getService().getUserId());
        // the page asked again, now for the member
        assertTrue(requests(PAGE_API) > asked);
        return my;
    }

    @Test
    public void theLogInCardSignsTheMemberInAndThePageShowsTheMember() throws Exception {
        Fragment my = signInFromMyTab();

        // the member's card in place of the log-in card
        assertEquals("mro_member", ((TextView) my.getView().findViewById(R.id.member_name)).getText().toString());
        assertNull(findText(my.getView(), "登录后查看订单"));
    }

    @Test
    public void theRegistrationActivitiesCardShowsItsList() throws Exception {
        page(card("myAli_registrationActivities", "{\"result\":[{\"name\":\"春季采购节\","
                + "\"enrollBegin\":\"2020-01-05 10:00:00\",\"enrollEnd\":\"2020-02-01 00:00:00\"}]}"));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((HomeBarView) home.findViewById(R.id.v5_home_bar)).getChildAt(4).performClick();
        idle();
        Fragment my = home.getSupportFragmentManager().findFragmentByTag("HomeManager:4").getChildFragmentManager().getFragments().get(0);

        // the card's list, laid out by the card's own scaling layout manager
        TRecyclerView list = my.getView().findViewById(R.id.activity_list);
        assertTrue(list.getLayoutManager() instanceof ScaleLayoutManager);
    }

    @Test
    public void signedInSettingsOpenTheAccountPagesAndLogoutSignsOut() throws Exception {
        Fragment my = signInFromMyTab();
        LocalGateway.put("mtop.alibaba.member.findMemberByUserId", "1.0",
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"httpStatusCode\":200,\"model\":{}}}");
        my.getView().findViewById(R.id.btn_settings).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        MyAliSettingActivity settings = Robolectric.buildActivity(MyAliSettingActivity.class,
                open.setClassName(app, app.getPackageManager().resolveActivity(open, 0).activityInfo.name)).setup().get();
        idle();

        // the Alipay row asks the gateway for the member's bound account and shows the answer
        assertEquals(1, requests("mtop.alibaba.member.findMemberByUserId"));
        TextView alipay = settings.findViewById(R.id.myali_setting_alipay).findViewById(R.id.setting_item_description);
        assertEquals("未绑定", alipay.getText().toString());
        View logout = settings.findViewById(R.id.myali_logout);
        assertEquals(View.VISIBLE, logout.getVisibility());

        // 账号与安全: the account page, with the signed-in account
        settings.findViewById(R.id.myali_setting_secruity).performClick();
        Intent account = shadowOf(settings).getNextStartedActivity();
        assertEquals(AccountPageActivity.class.getName(), app.getPackageManager().resolveActivity(account, 0).activityInfo.name);
        FragmentActivity accountPage = Robolectric.buildActivity(AccountPageActivity.class, account).setup().get();
        assertNotNull(findText(accountPage.getWindow().getDecorView(), "mro_member"));

        // 多账号管理: the multi-account page is the app's own fragment, listing the signed-in account
        settings.findViewById(R.id.myali_setting_multiaccount).performClick();
        Intent multi = shadowOf(settings).getNextStartedActivity();
        FragmentActivity multiPage = Robolectric.buildActivity(AccountPageActivity.class, multi).setup().get();
        Fragment accounts = multiPage.getSupportFragmentManager().getFragments().get(0);
        assertTrue(accounts instanceof B2BMutilLoginFragment);
        ListView list = accounts.getView().findViewById(R.id.accountListView);
        assertEquals("mro_member", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
        assertFalse(settings.isFinishing());

        // logout: the exit choice, then the member service's logout
        logout.performClick();
        settings.findViewById(R.id.btn_current_logout).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(AliMemberHelper.getService().isLogin());
        assertEquals(View.GONE, logout.getVisibility());
        assertTrue(settings.isFinishing());
    }

    /** Signs in, then opens the 我的 tab from the home screen as the start leaves it: view syncs and nav config in place. */
    private Fragment openMyTabSignedIn() throws InterruptedException {
        MemberSignIn.signIn(app);
        new InitViewSyncTask("InitViewSyncTask").run(app, new HashMap<String, Object>());
        NavnReset.startWithAppConfig(app);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((HomeBarView) home.findViewById(R.id.v5_home_bar)).getChildAt(4).performClick();
        idle();
        return home.getSupportFragmentManager().findFragmentByTag("HomeManager:4").getChildFragmentManager().getFragments().get(0);
    }

    @Test
    public void anEntryCardShowsItsEntriesAndAnEntryOpensItsPage() throws Exception {
        page(card("myAli_commonTools", "{\"content\":[{\"name\":\"收货地址\",\"key\":\"address\","
                + "\"homeUrl\":\"https://lift2.m.1688.com/page/receiveAddressList.html\"},{\"name\":\"我的足迹\",\"key\":\"trace\","
                + "\"homeUrl\":\"http://mytrace.m.1688.com/home.html\"}],\"style\":{\"title\":\"常用工具\",\"row\":4}}"));
        Fragment my = openMyTabSignedIn();

        assertNotNull(findText(my.getView(), "常用工具"));
        assertNotNull(findText(my.getView(), "收货地址"));
        ((View) findText(my.getView(), "我的足迹").getParent()).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MroFootPrintActivity.class.getName(), app.getPackageManager().resolveActivity(opened, 0).activityInfo.name);
    }

    @Test
    public void anEntryCardWithoutEntriesStillShowsItsTitle() throws Exception {
        page(card("myAli_commonTools", "{\"style\":{\"title\":\"常用工具\",\"row\":4}}"));
        Fragment my = openMyTabSignedIn();

        assertNotNull(findText(my.getView(), "常用工具"));
    }

    @Test
    public void aLivesCardWhoseStyleHasNoTitleShowsNoNullTitle() throws Exception {
        page(card("myAli_concernedLiver", "{\"feedList\":[{\"title\":\"新品直播\",\"status\":2},{\"title\":\"工具回放\",\"status\":3}]}")
                .fluentPut("styleBinding", new JSONObject().fluentPut("row", "2")));
        Fragment my = openMyTabSignedIn();

        assertNotNull(findText(my.getView(), "工具回放"));
        assertNull(findText(my.getView(), "null"));
    }

    @Test
    public void theMembersCardOpensTheMemberCentre() throws Exception {
        page(card("workbench_user_profile_v10", "{\"userProfile\":{\"member\":{\"memberName\":\"mro_member\"},"
                + "\"memberCenter\":{\"content\":\"会员中心\",\"url\":\"https://member.m.1688.com/center.html\"}}}"));
        Fragment my = openMyTabSignedIn();

        findText(my.getView(), "会员中心").performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("https://member.m.1688.com/center.html", opened.getStringExtra("URL"));
    }

    @Test
    public void theSellersCardsShowTheirDataAndOpenTheirPages() throws Exception {
        page(card("myAli_activityEntrance", "{\"content\":{\"mainTitle\":\"报名中心\",\"linkUrl\":\"https://sale.1688.com/enroll.html\"}}"),
                card("myAli_concernedLiver", "{\"feedList\":[{\"title\":\"新品直播\",\"firstName\":\"五金厂\",\"status\":2,"
                        + "\"feedUrl\":\"https://view.shop.example/cms/mobile/live.html?liveId=7001\"},{\"title\":\"工具回放\",\"firstName\":\"工具厂\","
                        + "\"status\":3,\"feedUrl\":\"https://view.shop.example/cms/mobile/live.html?liveId=7002\"}]}")
                        .fluentPut("styleBinding", new JSONObject().fluentPut("title", "关注的直播")),
                card("myAli_shopGoodsPerformance", "{\"pvList\":[{\"pvAmount\":\"120\"}],\"saleList\":[{\"saleAmount\":\"8\"}]}"));
        Fragment my = openMyTabSignedIn();

        assertNotNull(findText(my.getView(), "浏览冠军"));
        assertNotNull(findText(my.getView(), "销售量 8"));
        assertNotNull(findText(my.getView(), "关注的直播"));
        // the second live (回放) opens its room
        ((View) findText(my.getView(), "工具回放").getParent()).performClick();
        Intent room = shadowOf(app).getNextStartedActivity();
        assertEquals(LiveVideoActivity.class.getName(), app.getPackageManager().resolveActivity(room, 0).activityInfo.name);
        assertEquals("7002", room.getStringExtra("liveId"));
        ((View) findText(my.getView(), "报名中心").getParent().getParent()).performClick();
        assertEquals("https://sale.1688.com/enroll.html", shadowOf(app).getNextStartedActivity().getStringExtra("URL"));
    }
}
