package com.alibaba.mro.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mro.AliAppInfo;
import com.alibaba.mro.R;
import com.alibaba.mro.home.HomeActivity;
import com.alibaba.mro.home.HomeBarView;
import com.alibaba.wireless.im.init.MemberSignIn;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.nav.NavnReset;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.widget.pager.LazyViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;

import mtopsdk.mtop.intf.LocalGateway;

/**
 * The cart tab's purchase list. Signed in, from the home screen's 进货单 tab with a list of a seller
 * (a shop offer and an offer in two sizes) and an offer no longer on sale: the page opens on a
 * notched screen, the order bar shows under the list and edit mode hides the totals and the
 * counters, the out-of-sale row has no seller line, the shop offer's label opens the offer, the header
 * tip shows and its close hides it, and the empty list's button goes to the home screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MroPurchaseFragmentTest {

    private static final String SERVICE = "com.alibaba.china.buy.service.purchase.MtopVersionOnePurchaseService.";
    private static final String LIST = "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":{\"effectivePurchaseListViewModel\":[{"
            + "\"purchaseMemberModel\":{\"memberId\":\"m1\",\"userId\":\"2001\",\"companyName\":\"五金厂\",\"promotionTemplates\":[\"满100减10\"]},"
            + "\"cargoList\":[{\"cargoIdentity\":\"501\",\"name\":\"扳手\",\"sellerUserId\":\"2001\",\"unit\":\"把\",\"skuModels\":["
            + "{\"cartId\":\"c1\",\"specId\":\"s1\",\"quantity\":2,\"maxQuantity\":99,\"unitPrice\":1000,\"price\":1000,\"totalPrice\":2000,"
            + "\"specList\":[{\"specName\":\"尺寸\",\"specValue\":\"大\"}]},"
            + "{\"cartId\":\"c2\",\"specId\":\"s2\",\"quantity\":1,\"maxQuantity\":99,\"unitPrice\":800,\"price\":800,\"totalPrice\":800,"
            + "\"specList\":[{\"specName\":\"尺寸\",\"specValue\":\"小\"}]}]}]}],"
            + "\"nonEffectivePurchaseListViewModel\":[{\"purchaseMemberModel\":{\"memberId\":\"m2\",\"userId\":\"2002\",\"companyName\":\"旧厂\"},"
            + "\"cargoList\":[{\"cargoIdentity\":\"601\",\"name\":\"旧货\",\"sellerUserId\":\"2002\",\"unit\":\"个\",\"invalidReason\":\"已下架\","
            + "\"skuModels\":[{\"cartId\":\"c9\",\"specId\":\"s9\",\"quantity\":1,\"maxQuantity\":9}]}]}]}}}";

    @After
    public void tearDown() {
        NavnReset.reset();
        LocalGateway.clear();
        AppUtil.setAppInfo(null);
    }

    @Test
    public void theCartTabShowsThePurchaseList() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        // the API configs the purchase list's requests are made from
        MtopApiManager.instance().init(app);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // made as the home screen's tab manager makes it
        MroPurchaseFragment fragment = MroPurchaseFragment.newInstance_2();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment, "cart").commitNow();
        ShadowLooper.idleMainLooper();

        assertTrue(fragment.getView().isShown());
        // the purchase list pager with its item pages, and the order bar under it
        LazyViewPager pager = fragment.getView().findViewById(R.id.purchase_viewpager);
        assertNotNull(pager.getAdapter());
        assertTrue(pager.getAdapter().getCount() > 0);
        assertNotNull(fragment.getView().findViewById(R.id.purchase_btn_submit));
    }

    /** Signs in, opens the home screen's 进货单 tab with the list reply and waits for the list. */
    private HomeActivity openCartTab(Application app, String list) throws InterruptedException {
        return openCartTab(app, list, null);
    }

    /** As above, with the reply to the list's header tip request. */
    private HomeActivity openCartTab(Application app, String list, String tip) throws InterruptedException {
        AliAppInfo appInfo = new AliAppInfo();
        appInfo.setApplication(app);
        AppUtil.setAppInfo(appInfo);
        MemberSignIn.signIn(app);
        NavnReset.startWithAppConfig(app);
        MtopApiManager.instance().init(app);
        LocalGateway.clear();
        LocalGateway.put(SERVICE + "queryPurchaseModelForNative", "1.0", list);
        LocalGateway.put(SERVICE + "queryVolumeForNative", "1.0", "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":{}}}");
        if (tip != null) {
            // any version: the app's start registers this API as 2.0 (MtopApiConst), the asset config has it as 1.0
            LocalGateway.put("mtop.taobao.widgetService.getJsonComponentRequireLogin", null, tip);
        }
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((HomeBarView) home.findViewById(R.id.v5_home_bar)).getChildAt(3).performClick();
        // until the list (a seller's row or the empty page) shows, at least a second
        for (int i = 0; i < 250 && (i < 50 || !(shown(home, R.id.purchase_company_name) || shown(home, R.id.v5_try_btn_nodata))); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return home;
    }

    private static boolean shown(HomeActivity home, int id) {
        View view = home.findViewById(id);
        return view != null && view.isShown();
    }

    private static boolean onScreen(View view) {
        return view.getGlobalVisibleRect(new Rect());
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theCartTabOpensOnANotchedScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        // an OPPO phone whose screen has a notch: the header makes room for the status bar
        ShadowBuild.setManufacturer("OPPO");
        shadowOf(app.getPackageManager()).setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
        HomeActivity home = openCartTab(app, LIST);

        assertEquals("五金厂", ((TextView) home.findViewById(R.id.purchase_company_name)).getText().toString());
    }

    @Test
    public void theOrderBarShowsUnderTheListAndEditModeHidesTotalsAndCounters() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        HomeActivity home = openCartTab(app, LIST);
        assertTrue(onScreen(home.findViewById(R.id.purchase_btn_submit)));
        assertTrue(onScreen(home.findViewById(R.id.purchase_total_checked_price)));
        assertTrue(home.findViewById(R.id.purchase_sku_increase).isShown());

        home.findViewById(R.id.purchase_btn_edit).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(onScreen(home.findViewById(R.id.purchase_btn_remove)));
        assertFalse(home.findViewById(R.id.purchase_total_checked_price).isShown());
        // the offer's sizes show their quantities in place of the counters
        assertFalse(home.findViewById(R.id.purchase_sku_increase).isShown());
        assertEquals("2把", ((TextView) home.findViewById(R.id.purchase_sku_quantity)).getText().toString());

        home.findViewById(R.id.purchase_btn_edit).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("编辑", ((TextView) home.findViewById(R.id.purchase_btn_edit)).getText().toString());
    }

    @Test
    public void theOutOfSaleRowHasNoSellerLineAndTheShopOfferOpens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        HomeActivity home = openCartTab(app, LIST);
        RecyclerView list = home.findViewById(R.id.purchase_recycleview);
        // the out-of-sale row (after the 清空失效宝贝 line)
        list.scrollToPosition(2);
        ShadowLooper.idleMainLooper();
        View out = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View same = list.getChildAt(i).findViewById(R.id.purchase_offer_btn_search_same_kind);
            out = same != null && same.isShown() ? list.getChildAt(i) : out;
        }
        assertNotNull(out);
        assertFalse(out.findViewById(R.id.purchase_company_volume).isShown());
        assertFalse(out.findViewById(R.id.purchase_company_checkbox).isShown());

        list.scrollToPosition(0);
        ShadowLooper.idleMainLooper();
        TextView offer = home.findViewById(R.id.purchase_company_promotion);
        assertEquals("店铺优惠", offer.getText().toString());
        offer.performClick();
        PopupWindow sheet = shadowOf(app).getLatestPopupWindow();
        assertNotNull(findText(sheet.getContentView(), "店铺优惠"));
        assertNotNull(findText(sheet.getContentView(), "满100减10"));
        sheet.dismiss();
    }

    @Test
    public void aSellersTagWithAColourWrittenWithoutItsHashStillShows() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        HomeActivity home = openCartTab(app, LIST.replace("\"promotionTemplates\"",
                "\"memberTxtTagList\":[{\"type\":3,\"txt\":\"满2件9折\",\"fontColor\":\"ff6000\"}],\"promotionTemplates\""));
        assertNotNull(findText(home.findViewById(R.id.purchase_discount_tag), "满2件9折"));
    }

    @Test
    public void theHeaderTipShowsAndItsCloseHidesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        HomeActivity home = openCartTab(app, LIST,
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"resultType\":\"cartProp\",\"txt\":\"补全身份信息，享受更多优惠\"}}");
        TextView tip = home.findViewById(R.id.purchase_header_notify_info_txt);
        // the tip's reply comes on its own request, in no fixed order with the list's
        for (int i = 0; i < 250 && !tip.isShown(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(tip.isShown());
        assertEquals("补全身份信息，享受更多优惠", tip.getText().toString());

        home.findViewById(R.id.purchase_header_notify_info_icon_cloase).performClick();
        assertFalse(tip.isShown());
        assertFalse(home.findViewById(R.id.purchase_header_notify_info_icon_cloase).isShown());
    }

    @Test
    public void theEmptyListsButtonOpensTheHomeScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        HomeActivity home = openCartTab(app, "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":{\"effectivePurchaseListViewModel\":[]}}}");
        TextView goHome = home.findViewById(R.id.v5_try_btn_nodata);
        assertEquals("去首页逛逛", goHome.getText().toString());

        goHome.performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), app.getPackageManager().resolveActivity(started, 0).activityInfo.name);
        assertEquals("tag_skip_home", started.getStringExtra("tag_skip"));
    }
}
