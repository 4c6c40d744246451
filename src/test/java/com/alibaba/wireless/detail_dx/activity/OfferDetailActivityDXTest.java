package com.alibaba.wireless.detail_dx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.AliAppInfo;
import com.alibaba.mro.R;
import com.alibaba.mro.home.HomeActivity;
import com.alibaba.mro.home.HomeBarView;
import com.alibaba.mro.search.inputv2.MroSearchInputActivity;
import com.alibaba.wireless.container.windvane.AliWindvaneActivity;
import com.alibaba.wireless.detail.activity.OfferErrorActivity;
import com.alibaba.wireless.detail.nav.OfferDetailInterceptor;
import com.alibaba.wireless.detail.util.SkuUtil;
import com.alibaba.wireless.detail_dx.bottombar.view.ButtonView;
import com.alibaba.wireless.detail_dx.dxui.imagebanner.ImageBannerView;
import com.alibaba.wireless.detail_dx.dxui.widgetnode.banner.MainImagerVM;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.photopicker.ui.PreViewActivity;
import com.alibaba.wireless.roc.data.DinamicComponentData;
import com.taobao.android.dinamic.Dinamic;
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoView;
import com.taobao.android.dinamic.DinamicViewHelper;
import com.taobao.android.dinamic.dinamic.DinamicViewAdvancedConstructor;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuOfferModel;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.nav.NavnReset;
import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.sku.activity.SkuSelectActivity;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.util.AppUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.LocalGateway;

/**
 * An offer URL opens the detail screen, which loads the offer's detail data from the gateway and
 * renders its page: the bottom bar's add-to-cart and the page's SKU row open the SKU picker, whose
 * choice goes into the purchase list, after which same-store offers pop up; buy now asks a signed-out buyer to sign in and
 * then opens the order page with the picker's choice, and with nothing picked asks for spec and quantity, or over the offer's purchase limit shows the limit, and opens no order, and under the minimum opens it once the mixed batch's amount is met; the shop and chat icons open the shop and the seller chat;
 * the favorite icon adds and removes the offer, and a signed-in member's favorite icon shows the offer's favorite state; the title bar's share menu shares the offer
 * and its more menu's 搜索 opens the search input page and 消息 the home screen's 消息 tab; the phone button dials the number the seller gives; the SKU picker names
 * both specs of a two-spec offer's rows; with no detail data the offer error page shows, whose 返回首页 opens the home screen; the image banner the detail registers shows the offer's
 * images and opens their preview; the certificate event the detail registers pops up the offer's certificates; the SKU row shows
 * the picker's choice; the template's refresh loads the offer again; the service event the detail registers pops up the offer's services; the end of
 * the countdown the detail registers loads the offer again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OfferDetailActivityDXTest {

    /** The detail data: the offer, its order params, and a page layout holding the bottom bar. */
    private static String detailAnswer() {
        return detailAnswer("{}");
    }

    private static String detailAnswer(String skuModel) {
        return detailAnswer(skuModel, "");
    }

    /** The detail data with these operation buttons after the bar's own ones. */
    private static String detailAnswer(String skuModel, String moreOperations) {
        JSONObject bar = JSON.parseObject("{\"offerId\":\"5521\",\"sellerMemberId\":\"b2b-88\",\"winportUrl\":\"https://shop.m.example/winport\","
                + "\"iconBtnItems\":[{\"type\":\"shop\"},{\"type\":\"wangwang\"},{\"type\":\"favor\",\"icon\":\"https://img.example/favor.png\","
                + "\"selectedIcon\":\"https://img.example/favored.png\"}],\"operationItems\":[{\"type\":\"addCart\",\"name\":\"加入进货单\"},"
                + "{\"type\":\"order\",\"name\":\"立即订购\"},{\"type\":\"consign\",\"name\":\"一键铺货\"}" + moreOperations + "]}");
        JSONObject component = JSON.parseObject("{\"componentType\":\"od_bottom_bar\",\"componentId\":\"bar\","
                + "\"renderType\":\"native\",\"styleBinding\":{\"layoutType\":\"bottom\"},\"dataBinding\":{\"apiType\":\"local\"}}");
        component.put("componentData", new JSONObject().fluentPut("data", bar).toJSONString());
        JSONObject sku = JSON.parseObject("{\"componentType\":\"chtOfferSku\",\"componentId\":\"sku\","
                + "\"renderType\":\"native\",\"dataBinding\":{\"apiType\":\"local\"}}");
        JSONObject layout = new JSONObject().fluentPut("components", new JSONArray().fluentAdd(sku).fluentAdd(component));
        JSONObject data = JSON.parseObject("{\"tempModel\":{\"offerId\":\"5521\",\"offerTitle\":\"不锈钢螺栓\",\"sellerUserId\":\"88\",\"sellerLoginId\":\"wujin\"},"
                + "\"shareModel\":{\"offerId\":\"5521\",\"subject\":\"不锈钢螺栓\",\"companyName\":\"五金厂\",\"sk\":\"k9\"},"
                + "\"skuModel\":" + skuModel + ",\"orderParamModel\":{\"orderParam\":{\"flow\":\"general\",\"beginNum\":1,\"canBookedAmount\":500}}}");
        data.put("layoutProtocol", layout.toJSONString());
        return new JSONObject().fluentPut("ret", new JSONArray().fluentAdd("SUCCESS::ok")).fluentPut("data", data).toJSONString();
    }

    private Activity from;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        NotLoggedIn.startServices(app);
        LocalGateway.clear();
        NavnReset.reset();
        OfferDetailInterceptor interceptor = new OfferDetailInterceptor();
        Navn.from().registeInterceptor(interceptor.getKey(), interceptor);
        from = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        AppUtil.setAppInfo(null);
        LocalGateway.clear();
        NavnReset.reset();
    }

    /** Opens the offer URL and waits until the page shows its bottom bar. */
    private OfferDetailActivityDX openOffer() throws InterruptedException {
        LocalGateway.put("mtop.1688.wosc.offerdetailservice.queryCbuOfferDetail", "1.0", detailAnswer());
        return openUrl();
    }

    private OfferDetailActivityDX openUrl() throws InterruptedException {
        Nav.from(from).to(Uri.parse("https://native.m.1688.com/detail/page/index.html?offerId=5521"));
        Intent open = shadowOf(from).getNextStartedActivity();
        OfferDetailActivityDX page = Robolectric.buildActivity(OfferDetailActivityDX.class, open).setup().get();
        ViewGroup bottom = page.findViewById(R.id.od_dx_bottom);
        for (int i = 0; i < 200 && findText(bottom, "加入进货单") == null && !page.isFinishing(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return page;
    }

    /** Taps the bottom bar button that shows this text. */
    private static void tapButton(OfferDetailActivityDX page, String text) {
        View title = findText(page.findViewById(R.id.od_dx_bottom), text);
        assertNotNull("no " + text + " button on the bottom bar", title);
        View button = title;
        while (!(button instanceof ButtonView)) {
            button = (View) button.getParent();
        }
        button.performClick();
    }

    @Test
    public void anOfferUrlShowsItsPageWithTheBottomBarAndAddToCartOpensTheSkuPicker() throws Exception {
        OfferDetailActivityDX page = openOffer();

        assertEquals("不锈钢螺栓", page.getOfferDetailData().getTempModel().getOfferTitle());
        assertNotNull(findText(page.findViewById(R.id.od_dx_bottom), "立即订购"));
        tapButton(page, "加入进货单");

        Intent sku = shadowOf(page).getNextStartedActivity();
        assertEquals(SkuSelectActivity.class.getName(), sku.getComponent().getClassName());
        SkuOfferModel model = (SkuOfferModel) sku.getSerializableExtra("sku_offer_info");
        assertEquals(5521L, model.getOfferId());
        assertEquals(page.getOfferDetailData().getBusinessKey(), model.getBusinessKey());
    }

    @Test
    public void theSkuPickersChoiceGoesIntoThePurchaseListAndSameStoreOffersPopUp() throws Exception {
        LocalGateway.put("mtop.1688.wosc.purchaselist.addcart", "1.0", "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"success\":true}}");
        LocalGateway.put("mtop.1688.wosc.wlofferreadservice.queryOfferSlaveData", "3.0", "{\"ret\":[\"SUCCESS::ok\"],"
                + "\"data\":{\"resultModel\":{\"success\":true},\"slaveOfferModel\":{\"marketRecModel\":[{\"offerList\":"
                + "[{\"title\":\"不锈钢螺母\",\"price\":\"0.5\",\"offerUrl\":\"https://detail.example/6621\"}]}]}}}");
        OfferDetailActivityDX page = openOffer();
        tapButton(page, "加入进货单");
        Intent skuIntent = shadowOf(page).getNextStartedActivity();
        SkuSelectActivity picker = Robolectric.buildActivity(SkuSelectActivity.class, skuIntent).setup().get();

        ViewGroup list = picker.findViewById(R.id.sku_select_list);
        list.getChildAt(0).performClick();
        list.getChildAt(0).performClick();
        picker.findViewById(R.id.sku_select_confirm).performClick();
        View root = page.findViewById(R.id.od_dx_root);
        for (int i = 0; i < 200 && findText(root, "不锈钢螺母") == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            measure(root);
        }

        assertTrue(picker.isFinishing());
        assertTrue(toastShows("加入进货单成功"));
        MtopRequest cart = LocalGateway.requests().get(1);
        assertEquals("mtop.1688.wosc.purchaselist.addcart", cart.getApiName());
        assertTrue(cart.getData(), cart.getData().contains("5521") && cart.getData().contains("NONSKU")
                && cart.getData().contains("amount"));
        assertNotNull(findText(root, "不锈钢螺母"));
    }

    private static void measure(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    @Test
    public void buyNowAsksTheSignedOutBuyerToSignInAndThenOpensTheOrderWithThePickersChoice() throws Exception {
        OfferDetailActivityDX page = openOffer();
        tapButton(page, "立即订购");
        Intent skuIntent = shadowOf(page).getNextStartedActivity();
        assertEquals(SkuUtil.ACTION_BUY, skuIntent.getIntExtra("user_operate_action", -1));
        SkuSelectActivity picker = Robolectric.buildActivity(SkuSelectActivity.class, skuIntent).setup().get();

        assertFalse(AliMemberHelper.getService().isLogin());
        ViewGroup list = picker.findViewById(R.id.sku_select_list);
        list.getChildAt(0).performClick();
        picker.findViewById(R.id.sku_select_confirm).performClick();
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < 100 && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        // the order asked for a sign-in, which signed the member in, and then opened the order page
        assertTrue(picker.isFinishing());
        assertTrue(AliMemberHelper.getService().isLogin());
        Intent order = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AliWindvaneActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(order, 0).activityInfo.name);
        assertEquals("https://checkout-b.shop.example/page/placeOrder.html", order.getStringExtra("URL"));
        String params = order.getStringExtra("PARAMS");
        assertTrue(params, params.contains("5521") && params.contains("general"));
    }

    @Test
    public void buyNowWithNothingPickedOrOverTheOffersPurchaseLimitSaysSoAndOpensNoOrder() throws Exception {
        LocalGateway.put("mtop.1688.wosc.offerdetailservice.queryCbuOfferDetail", "1.0", detailAnswer()
                .replace("\"canBookedAmount\":500", "\"canBookedAmount\":500,\"limitParam\":{\"limitType\":\"noExc\",\"limitNum\":2}")
                .replace("\"sellerLoginId\":\"wujin\"", "\"sellerLoginId\":\"wujin\",\"offerUnit\":\"件\""));
        OfferDetailActivityDX page = openUrl();
        tapButton(page, "立即订购");
        SkuSelectActivity picker = Robolectric.buildActivity(SkuSelectActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        picker.findViewById(R.id.sku_select_confirm).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(toastShows("请选择规格和数量"));

        View row = ((ViewGroup) picker.findViewById(R.id.sku_select_list)).getChildAt(0);
        row.performClick();
        row.performClick();
        row.performClick();
        picker.findViewById(R.id.sku_select_confirm).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(toastShows("该商品限购2件"));
        assertFalse(picker.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void buyNowUnderTheMinimumButOverTheMixedBatchAmountOpensTheOrder() throws Exception {
        LocalGateway.put("mtop.1688.wosc.offerdetailservice.queryCbuOfferDetail", "1.0", detailAnswer()
                .replace("\"beginNum\":1", "\"beginNum\":10,\"mixParam\":{\"supportMix\":true,\"mixNum\":-1,\"mixAmount\":20},"
                        + "\"skuParam\":{\"skuPriceType\":\"rangePrice\",\"skuRangePrices\":[{\"startAmount\":1,\"price\":\"5.00\"}]}")
                .replace("\"sellerLoginId\":\"wujin\"", "\"sellerLoginId\":\"wujin\",\"offerUnit\":\"件\""));
        OfferDetailActivityDX page = openUrl();
        tapButton(page, "立即订购");
        SkuSelectActivity picker = Robolectric.buildActivity(SkuSelectActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        View row = ((ViewGroup) picker.findViewById(R.id.sku_select_list)).getChildAt(0);

        // 3 at 5.00 is under the mixed batch's 20
        for (int i = 0; i < 3; i++) {
            row.performClick();
        }
        picker.findViewById(R.id.sku_select_confirm).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(toastShows("最少采购10件"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        // 5 at 5.00 makes 25, enough for the mixed batch though under the minimum of 10
        row.performClick();
        row.performClick();
        picker.findViewById(R.id.sku_select_confirm).performClick();
        for (int i = 0; i < 100 && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(picker.isFinishing());
        assertEquals("https://checkout-b.shop.example/page/placeOrder.html",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("URL"));
    }

    @Test
    public void theSkuRowShowsTheOffersSkusAndOpensThePicker() throws Exception {
        OfferDetailActivityDX page = openOffer();
        View list = page.findViewById(R.id.cybertron_recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        TextView line1 = page.findViewById(R.id.sku_line1);
        assertEquals("默认", line1.getText().toString());
        page.findViewById(R.id.sku_container).performClick();

        Intent picker = shadowOf(page).getNextStartedActivity();
        assertEquals(SkuSelectActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(SkuUtil.ACTION_SELECT, picker.getIntExtra("user_operate_action", -1));
    }

    @Test
    public void theSkuRowShowsTheNamesOfTheOffersSkus() throws Exception {
        LocalGateway.put("mtop.1688.wosc.offerdetailservice.queryCbuOfferDetail", "1.0",
                detailAnswer("{\"skuProps\":[{\"prop\":\"颜色\",\"value\":[{\"name\":\"红色\"},{\"name\":\"蓝色\"}]}]}"));
        OfferDetailActivityDX page = openUrl();
        View list = page.findViewById(R.id.cybertron_recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        assertEquals("红色 | 蓝色", ((TextView) page.findViewById(R.id.sku_line1)).getText().toString());
    }

    @Test
    public void theSkuRowShowsThePickersChoice() throws Exception {
        LocalGateway.put("mtop.1688.wosc.offerdetailservice.queryCbuOfferDetail", "1.0", detailAnswer("{\"skuProps\":"
                + "[{\"prop\":\"颜色\",\"value\":[{\"name\":\"红色\"},{\"name\":\"蓝色\"}]}],"
                + "\"skuInfoMap\":{\"红色\":{\"specId\":\"s1\"},\"蓝色\":{\"specId\":\"s2\"}}}"));
        OfferDetailActivityDX page = openUrl();
        measure(page.findViewById(R.id.cybertron_recyclerView));
        page.findViewById(R.id.sku_container).performClick();
        SkuSelectActivity picker = Robolectric.buildActivity(SkuSelectActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();

        ((ViewGroup) picker.findViewById(R.id.sku_select_list)).getChildAt(1).performClick();
        picker.findViewById(R.id.sku_select_confirm).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("选择: 颜色/蓝色; ", ((TextView) page.findViewById(R.id.sku_line1)).getText().toString());
    }

    @Test
    public void buyNowUnderTheMixedBatchCountOfAShopWithoutAShopCountSaysSo() throws Exception {
        LocalGateway.put("mtop.1688.wosc.offerdetailservice.queryCbuOfferDetail", "1.0", detailAnswer()
                .replace("\"beginNum\":1", "\"beginNum\":10,\"mixParam\":{\"supportMix\":true,\"mixNum\":5}")
                .replace("\"sellerLoginId\":\"wujin\"", "\"sellerLoginId\":\"wujin\",\"offerUnit\":\"件\""));
        OfferDetailActivityDX page = openUrl();
        tapButton(page, "立即订购");
        SkuSelectActivity picker = Robolectric.buildActivity(SkuSelectActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();

        // 3 is under both the minimum of 10 and the mixed batch's 5
        View row = ((ViewGroup) picker.findViewById(R.id.sku_select_list)).getChildAt(0);
        for (int i = 0; i < 3; i++) {
            row.performClick();
        }
        picker.findViewById(R.id.sku_select_confirm).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(toastShows("最少采购10件"));
        assertFalse(picker.isFinishing());
    }

    @Test
    public void withNoSameStoreOffersThePurchaseListAddStillSucceeds() throws Exception {
        LocalGateway.put("mtop.1688.wosc.purchaselist.addcart", "1.0", "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"success\":true}}");
        LocalGateway.put("mtop.1688.wosc.wlofferreadservice.queryOfferSlaveData", "3.0", "{\"ret\":[\"SUCCESS::ok\"],"
                + "\"data\":{\"resultModel\":{\"success\":true},\"slaveOfferModel\":{\"marketRecModel\":[]}}}");
        // another offer, so no same-store answer cached for 5521 comes back
        LocalGateway.put("mtop.1688.wosc.offerdetailservice.queryCbuOfferDetail", "1.0", detailAnswer().replace("5521", "5530"));
        OfferDetailActivityDX page = openUrl();
        tapButton(page, "加入进货单");
        SkuSelectActivity picker = Robolectric.buildActivity(SkuSelectActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        ((ViewGroup) picker.findViewById(R.id.sku_select_list)).getChildAt(0).performClick();
        picker.findViewById(R.id.sku_select_confirm).performClick();
        waitForRequest("mtop.1688.wosc.wlofferreadservice.queryOfferSlaveData");

        assertTrue(toastShows("加入进货单成功"));
    }

    @Test
    public void theDxOrderButtonOfAnOfferWithoutItsTempModelOpensThePicker() throws Exception {
        LocalGateway.put("mtop.1688.wosc.offerdetailservice.queryCbuOfferDetail", "1.0",
                detailAnswer("{}", ",{\"type\":\"dxOrder\",\"name\":\"代销下单\"}").replaceFirst("\"tempModel\":\\{[^}]*\\},", ""));
        OfferDetailActivityDX page = openUrl();

        tapButton(page, "代销下单");

        assertEquals(SkuSelectActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theCaiyuanbaoPopupWithoutALinkStillSendsTheSceneRestore() throws Exception {
        LocalGateway.put("mtop.1688.wosc.offerdetailservice.queryCbuOfferDetail", "1.0", detailAnswer().replace("\"flow\":\"general\"",
                "\"flow\":\"general\",\"bizType\":\"cybImport\",\"displayUrl\":\"https://img.example/cyb.png\",\"btnImgUrl\":\"https://img.example/go.png\""));
        android.content.pm.PackageInfo app = new android.content.pm.PackageInfo();
        app.packageName = "com.alibaba.wireless.microsupply";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
        OfferDetailActivityDX page = openUrl();
        // the first tap signs the buyer in, the second shows the Caiyuanbao popup
        tapButton(page, "一键铺货");
        ShadowLooper.idleMainLooper();
        tapButton(page, "一键铺货");

        findCyb(page.getWindow().getDecorView()).performClick();
        for (int i = 0; i < 500 && !"mtop.1688.wl.microsupply.growth.scenerestore".equals(lastRequest().getApiName()); i++) {
            Thread.sleep(20);
        }

        assertEquals("mtop.1688.wl.microsupply.growth.scenerestore", lastRequest().getApiName());
    }

    private static View findCyb(View view) {
        if (view instanceof com.alibaba.wireless.detail.widget.PopupCybView) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findCyb(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theTemplatesRefreshLoadsTheOfferAgain() throws Exception {
        OfferDetailActivityDX page = openOffer();
        LocalGateway.put("mtop.1688.wosc.offerdetailservice.queryCbuOfferDetail", "1.0",
                detailAnswer().replace("不锈钢螺栓", "不锈钢螺栓 M8"));

        // the offer template's refresh names the offer, as a countdown's end does
        Dinamic.getEventHandler("od_refresh").handleEvent(page.findViewById(R.id.od_dx_page), "od_refresh",
                java.util.Collections.singletonList("5521"), null, null);
        for (int i = 0; i < 200 && !"不锈钢螺栓 M8".equals(page.getOfferDetailData().getTempModel().getOfferTitle()); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        assertEquals("不锈钢螺栓 M8", page.getOfferDetailData().getTempModel().getOfferTitle());
        assertEquals(1, ((ViewGroup) page.findViewById(R.id.od_dx_page)).getChildCount());
    }

    @Test
    public void theShopAndChatIconsOpenTheShopAndTheSellerChat() throws Exception {
        OfferDetailActivityDX page = openOffer();
        ViewGroup icons = page.findViewById(R.id.icon_container);

        AtomicReference<Uri> shop = NavnReset.catchHost("shop.m.example");
        icons.getChildAt(0).performClick();
        assertEquals("https://shop.m.example/winport", String.valueOf(shop.get()));

        AtomicReference<Uri> chat = NavnReset.catchHost("chat.example");
        icons.getChildAt(1).performClick();
        assertEquals("wujin", chat.get().getQueryParameter("clientid"));
        assertEquals("88", chat.get().getQueryParameter("sellerId"));
    }

    @Test
    public void theFavoriteIconAddsTheOfferToFavoritesAndASecondTapRemovesIt() throws Exception {
        LocalGateway.put("mtop.1688.buyertoos.favorite.addoffer", "1.0", "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"tagList\":[]}}");
        LocalGateway.put("mtop.1688.buyertoos.favorite.deleteoffer", "1.0", "{\"ret\":[\"SUCCESS::ok\"],\"data\":{}}");
        OfferDetailActivityDX page = openOffer();
        View favor = ((ViewGroup) page.findViewById(R.id.icon_container)).getChildAt(2);

        favor.performClick();
        waitForRequest("mtop.1688.buyertoos.favorite.addoffer");
        favor.performClick();
        for (int i = 0; i < 200 && !toastShows("取消收藏成功"); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        assertTrue(toastShows("取消收藏成功"));
        assertTrue(lastRequest().getData(), lastRequest().getApiName().equals("mtop.1688.buyertoos.favorite.deleteoffer")
                && lastRequest().getData().contains("5521"));
    }

    @Test
    public void afterASignInTheFavoriteIconShowsWhetherTheOfferIsAFavorite() throws Exception {
        String status = "com.alibaba.china.buy.service.favorite.MtopFavoriteService.queryFavoriteStatus";
        LocalGateway.put(status, "1.0", "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":\"true\"}}");
        OfferDetailActivityDX page = openOffer();
        // 一键铺货 of a signed-out buyer asks for the sign-in, which signs the member in
        tapButton(page, "一键铺货");
        ShadowLooper.idleMainLooper();
        assertTrue(AliMemberHelper.getService().isLogin());

        OfferDetailActivityDX again = openUrl();
        AlibabaImageView favor = (AlibabaImageView) ((ViewGroup) again.findViewById(R.id.icon_container)).getChildAt(2);
        for (int i = 0; i < 200 && !String.valueOf(favor.getImageUrl()).contains("favored.png"); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        // only the signed-in member's page asked for the state, and its icon shows the favorite one
        assertEquals(1, LocalGateway.requests().stream().filter(r -> status.equals(r.getApiName())).count());
        assertTrue(favor.getImageUrl(), favor.getImageUrl().contains("favored.png"));
    }

    @Test
    public void withoutDetailDataTheOfferErrorPageShowsInstead() throws Exception {
        OfferDetailActivityDX page = openUrl();

        assertTrue(page.isFinishing());
        assertEquals(0, ((ViewGroup) page.findViewById(R.id.od_dx_page)).getChildCount());
        Intent error = shadowOf(page).getNextStartedActivity();
        assertEquals(OfferErrorActivity.class.getName(), error.getComponent().getClassName());
    }

    @Test
    public void theErrorPagesHomeButtonOpensTheHomeScreen() throws Exception {
        NavnReset.startWithAppConfig(RuntimeEnvironment.getApplication());
        OfferDetailActivityDX page = openUrl();
        OfferErrorActivity error = Robolectric.buildActivity(OfferErrorActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();

        clickText(error.getWindow().getDecorView(), "返回首页");

        assertEquals(HomeActivity.class.getName(), resolve(shadowOf(error).getNextStartedActivity()));
    }

    @Test
    public void theMoreMenusSearchOpensTheSearchInputPage() throws Exception {
        NavnReset.startWithAppConfig(RuntimeEnvironment.getApplication());
        OfferDetailActivityDX page = openOffer();

        page.findViewById(R.id.v5_common_more_btn).performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        measure(menu);
        clickText(menu, "搜索");

        assertEquals(MroSearchInputActivity.class.getName(), resolve(shadowOf(page).getNextStartedActivity()));
    }

    @Test
    public void theMoreMenusMessagesOpensTheHomeScreensMessagesTab() throws Exception {
        // the app's info, as the start's configuration sets it: its package name, which the menu's intent names
        AliAppInfo appInfo = new AliAppInfo();
        appInfo.setApplication(RuntimeEnvironment.getApplication());
        AppUtil.setAppInfo(appInfo);
        NavnReset.startWithAppConfig(RuntimeEnvironment.getApplication());
        OfferDetailActivityDX page = openOffer();

        page.findViewById(R.id.v5_common_more_btn).performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        measure(menu);
        clickText(menu, "消息");
        Intent messages = shadowOf(page).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), resolve(messages));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, messages).setup().get();

        // the bar's second tab, 消息
        assertEquals(1, ((HomeBarView) home.findViewById(R.id.v5_home_bar)).getCurrentBar());
    }

    @Test
    public void thePhoneButtonDialsTheNumberTheSellerGives() throws Exception {
        LocalGateway.put("mtop.1688.wosc.offerdetailservice.queryCbuOfferDetail", "1.0",
                detailAnswer("{}", ",{\"type\":\"phone_call\",\"name\":\"电话\"}"));
        LocalGateway.put("mtop.taobao.widgetService.getJsonComponent", "1.0",
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"phoneNum\":\"057188880000\"}}");
        OfferDetailActivityDX page = openUrl();

        // the bar asks for the seller's number as it shows the button; a tap before the answer dials nothing
        Intent dial = null;
        for (int i = 0; i < 200 && dial == null; i++) {
            tapButton(page, "电话");
            dial = shadowOf(page).getNextStartedActivity();
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        assertTrue(LocalGateway.requests().stream().anyMatch(r -> r.getData().contains("b2b-88")));
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:057188880000", dial.getDataString());
    }

    @Test
    public void theSkuPickerNamesBothSpecsOfEachRow() throws Exception {
        LocalGateway.put("mtop.1688.wosc.offerdetailservice.queryCbuOfferDetail", "1.0", detailAnswer("{\"skuProps\":["
                + "{\"prop\":\"颜色\",\"value\":[{\"name\":\"红色\"},{\"name\":\"蓝色\"}]},{\"prop\":\"规格\",\"value\":[{\"name\":\"M6\"}]}],"
                + "\"skuInfoMap\":{\"红色&gt;M6\":{\"specId\":\"s1\"},\"蓝色&gt;M6\":{\"specId\":\"s2\"}}}"));
        OfferDetailActivityDX page = openUrl();
        tapButton(page, "加入进货单");
        SkuSelectActivity picker = Robolectric.buildActivity(SkuSelectActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();

        ViewGroup list = picker.findViewById(R.id.sku_select_list);
        assertEquals("红色/M6  x0", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("蓝色/M6  x0", ((TextView) list.getChildAt(1)).getText().toString());
    }

    private static String resolve(Intent intent) {
        return RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
    }

    /** Taps the view that shows this text, or the nearest clickable view holding it. */
    private static void clickText(View root, String text) {
        View view = findText(root, text);
        assertNotNull("no " + text, view);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theImageBannerTheDetailRegistersShowsTheOffersImagesAndOpensTheirPreview() throws Exception {
        JSONObject answer = JSON.parseObject(detailAnswer());
        JSONObject data = answer.getJSONObject("data");
        JSONObject layout = JSON.parseObject(data.getString("layoutProtocol"));
        JSONObject images = JSON.parseObject("{\"ImageData\":{\"offerImg\":[\"https://img.example/1.jpg\","
                + "\"https://img.example/2.jpg\",\"https://img.example/3.jpg\"],\"offerInfoModel\":{\"offerId\":\"5521\"}}}");
        layout.getJSONArray("components").add(0, JSON.parseObject("{\"componentType\":\"od_main_image\",\"componentId\":\"banner\","
                + "\"renderType\":\"dinamic\",\"dataBinding\":{\"apiType\":\"local\"}}").fluentPut("componentData", images.toJSONString()));
        data.put("layoutProtocol", layout.toJSONString());
        LocalGateway.put("mtop.1688.wosc.offerdetailservice.queryCbuOfferDetail", "1.0", answer.toJSONString());
        OfferDetailActivityDX page = openUrl();

        // the Dinamic engine makes the banner node's view with the constructor the detail registered
        // and hands it the node's ImageData from the page's data
        JSONObject banner = JSON.parseObject(page.getOfferDetailData().getLayoutProtocol()).getJSONArray("components").getJSONObject(0);
        Map<String, Object> attrs = new HashMap<>(JSON.parseObject(banner.getString("componentData")));
        DinamicViewAdvancedConstructor constructor = DinamicViewHelper.getViewConstructor(ImageBannerView.KEY);
        View view = constructor.initializeView(ImageBannerView.KEY, page, null);
        constructor.setAttributes(view, attrs, new ArrayList<>(attrs.keySet()), null);
        ViewGroup root = page.findViewById(R.id.od_dx_page);
        root.addView(view);
        measure(root);

        assertEquals("1/3", ((TextView) view.findViewById(R.id.index)).getText().toString());
        androidx.viewpager.widget.ViewPager pager = view.findViewById(R.id.banner_viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(1, false);
        measure(root);
        assertEquals("2/3", ((TextView) view.findViewById(R.id.index)).getText().toString());
        View shown = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() - pager.getScrollX() == 0) {
                shown = child;
            }
        }
        shown.findViewById(R.id.image).performClick();

        Intent preview = shadowOf(page).getNextStartedActivity();
        assertEquals(PreViewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(1, preview.getIntExtra("show_index", -1));
        assertEquals(3, preview.getStringArrayListExtra("imglist").size());
    }

    @Test
    public void theBannerOfAnOfferWithAVideoPreviewsTheTappedImage() {
        ImageBannerView banner = new ImageBannerView(from);
        banner.setData(JSON.parseObject("{\"offerImg\":[\"https://img.example/1.jpg\",\"https://img.example/2.jpg\"],"
                + "\"videoUrl\":\"https://v.example/clip.mp4\",\"offerInfoModel\":{\"offerId\":\"5521\"}}", MainImagerVM.class));
        androidx.viewpager.widget.ViewPager pager = banner.findViewById(R.id.banner_viewpager);

        // page 0 is the video, so the second image is page 2, in the banner as in the preview
        ((View) pager.getAdapter().instantiateItem(pager, 2)).findViewById(R.id.image).performClick();

        Intent preview = shadowOf(from).getNextStartedActivity();
        assertEquals("https://img.example/2.jpg",
                preview.getStringArrayListExtra("imglist").get(preview.getIntExtra("show_index", -1)));
    }

    @Test
    public void closingThePageReleasesItsBannersVideo() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        ImageBannerView banner = new ImageBannerView(controller.get());
        banner.setData(JSON.parseObject("{\"offerImg\":[\"https://img.example/1.jpg\"],"
                + "\"videoUrl\":\"https://v.example/clip.mp4\",\"offerInfoModel\":{\"offerId\":\"5521\"}}", MainImagerVM.class));
        controller.get().setContentView(banner);
        measure(banner);
        TaoLiveVideoView player = banner.findViewById(R.id.image_banner_video_view);

        controller.pause().stop().destroy();

        player.start(); // a released player has no video left to start
        assertFalse(player.isPlaying());
    }

    @Test
    public void theCertificateEventPopsUpTheOffersCertificates() throws Exception {
        OfferDetailActivityDX page = openOffer();
        DinamicComponentData row = new DinamicComponentData();
        row.put("data", JSON.parseArray("[{\"certName\":\"ISO 9001\",\"certOrganization\":\"质量认证中心\","
                + "\"iconUrl\":\"https://img.example/cert.png\"}]"));

        // the offer template's certificate row calls the handler the detail registered, with the row's data
        Dinamic.getEventHandler("od_certificate").handleEvent(page.findViewById(R.id.od_dx_page), "od_certificate", null, row, null);
        View window = page.getWindow().getDecorView();
        measure(window);

        assertNotNull(findText(window, "产品证书"));
        assertNotNull(findText(window, "ISO 9001"));
        assertNotNull(findText(window, "质量认证中心"));
    }

    @Test
    public void theServiceEventPopsUpTheOffersServices() throws Exception {
        OfferDetailActivityDX page = openOffer();

        Dinamic.getEventHandler("od_service").handleEvent(page.findViewById(R.id.od_dx_page), "od_service", null, JSON.parseObject(
                "{\"data\":{\"serviceDetail\":\"[{\\\"serviceName\\\":\\\"七天无理由\\\",\\\"description\\\":\\\"7 days\\\"}]\"}}"), null);
        View window = page.getWindow().getDecorView();
        measure(window);

        assertNotNull(findText(window, "服务保障"));
        assertNotNull(findText(window, "七天无理由"));
    }

    @Test
    public void theEndOfTheCountdownTheDetailRegistersLoadsTheOfferAgain() throws Exception {
        OfferDetailActivityDX page = openOffer();
        LocalGateway.put("mtop.1688.wosc.offerdetailservice.queryCbuOfferDetail", "1.0",
                detailAnswer().replace("不锈钢螺栓", "不锈钢螺栓 M8"));

        // the offer template's countdown node, made by the constructor the detail registered, runs one second
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("dOfferId", "5521");
        attrs.put("countDownCurrentTime", "0");
        attrs.put("countDownBatchEndTime", "1000");
        DinamicViewAdvancedConstructor constructor = DinamicViewHelper.getViewConstructor("ChtCountDownTimer");
        View view = constructor.initializeView("ChtCountDownTimer", page, null);
        constructor.setAttributes(view, attrs, new ArrayList<>(attrs.keySet()), null);
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        for (int i = 0; i < 200 && !"不锈钢螺栓 M8".equals(page.getOfferDetailData().getTempModel().getOfferTitle()); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        assertEquals("不锈钢螺栓 M8", page.getOfferDetailData().getTempModel().getOfferTitle());
    }

    private static MtopRequest lastRequest() {
        return LocalGateway.requests().get(LocalGateway.requests().size() - 1);
    }

    private static void waitForRequest(String api) throws InterruptedException {
        for (int i = 0; i < 200 && !api.equals(lastRequest().getApiName()); i++) {
            Thread.sleep(20);
        }
        Thread.sleep(50);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theShareMenuSharesTheOfferLink() throws Exception {
        OfferDetailActivityDX page = openOffer();

        page.findViewById(R.id.title_bar_menu_2).performClick();

        Intent share = shadowOf(page).getNextStartedActivity();
        assertEquals("com.alibaba.android.share.ShareActivity", share.getAction());
        ShareModel model = (ShareModel) share.getSerializableExtra("shareModel");
        assertEquals("不锈钢螺栓", model.getShareTitle());
        assertTrue(model.getShareUrl(), model.getShareUrl().contains("5521") && model.getShareUrl().endsWith("&sk=k9"));
    }

    @Test
    public void theShareMenuOfAnOfferWithoutShareDataSharesNothing() throws Exception {
        LocalGateway.put("mtop.1688.wosc.offerdetailservice.queryCbuOfferDetail", "1.0", detailAnswer().replace(
                "\"shareModel\":{\"offerId\":\"5521\",\"subject\":\"不锈钢螺栓\",\"companyName\":\"五金厂\",\"sk\":\"k9\"},", ""));
        OfferDetailActivityDX page = openUrl();

        page.findViewById(R.id.title_bar_menu_2).performClick();

        assertNull(page.getOfferDetailData().getShareModel());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    private static boolean toastShows(String text) {
        return ShadowToast.getLatestToast() != null && findText(ShadowToast.getLatestToast().getView(), text) != null;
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
}
