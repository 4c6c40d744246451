package com.alibaba.wireless.divine_purchase.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.mro.AliAppInfo;
import com.alibaba.mro.R;
import com.alibaba.mro.purchase.MroPurchaseFragment;
import com.alibaba.wireless.divine_purchase.detail.activity.GetCouponActivity;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.util.AppUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.LocalGateway;

/**
 * The cart tab's purchase list: a seller with coupons in the coupon reply shows 领券, which starts
 * the coupon action; the coupon sheet it opens lists that seller's coupons and takes one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PurchaseItemFragmentCouponTest {

    private static final String SERVICE = "com.alibaba.china.buy.service.purchase.MtopVersionOnePurchaseService.";

    @After
    public void tearDown() {
        LocalGateway.clear();
        AppUtil.setAppInfo(null);
    }

    private static void waitUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250 && !done.call(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void theRowsCouponEntryOpensTheSellersCouponsAndTakesOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        // the app's info, as the start sets it: the coupon action is started within the app's package
        AliAppInfo appInfo = new AliAppInfo();
        appInfo.setApplication(app);
        AppUtil.setAppInfo(appInfo);
        NotLoggedIn.startServices(app);
        MtopApiManager.instance().init(app);
        LocalGateway.clear();
        LocalGateway.put(SERVICE + "queryPurchaseModelForNative", "1.0", "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":"
                + "{\"effectivePurchaseListViewModel\":[{\"type\":0,\"purchaseMemberModel\":{\"memberId\":\"m1\",\"userId\":\"2001\","
                + "\"companyName\":\"五金厂\"},\"cargoList\":[]}]}}}");
        LocalGateway.put(SERVICE + "queryVolumeForNative", "1.0", "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":{\"2001\":[{\"type\":1,"
                + "\"couponId\":31,\"couponName\":\"¥10\",\"couponDesc\":\"满100元可用\",\"couponType\":\"店铺券\",\"condition\":\"全店通用\","
                + "\"validTime\":\"2026.01.01-2026.12.31\",\"userId\":2001,\"applyStatus\":false}]}}}");
        LocalGateway.put("com.alibaba.china.marketing.mtop.MtopCouponService.applyCoupon", "1.0",
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":{\"status\":true}}}");

        FragmentActivity cart = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        cart.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, MroPurchaseFragment.newInstance_2(), "cart").commitNow();
        waitUntil(() -> {
            View entry = cart.findViewById(R.id.purchase_company_volume);
            return entry != null && entry.isShown();
        });
        cart.findViewById(R.id.purchase_company_volume).performClick();
        ShadowLooper.idleMainLooper();

        Intent started = shadowOf(cart).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("android.alibaba.action.web.get_coupon", started.getAction());
        assertEquals(GetCouponActivity.class.getName(), app.getPackageManager().resolveActivity(started, 0).activityInfo.name);

        GetCouponActivity sheet = Robolectric.buildActivity(GetCouponActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("¥10", ((TextView) sheet.findViewById(R.id.coupon_money)).getText().toString());
        assertEquals("满100元可用", ((TextView) sheet.findViewById(R.id.coupon_desc)).getText().toString());
        TextView take = sheet.findViewById(R.id.coupon_action);
        assertEquals("立即领取", take.getText().toString());

        take.performClick();
        waitUntil(() -> ShadowToast.showedCustomToast("领取成功", R.id.toast_text));
        assertTrue(ShadowToast.showedCustomToast("领取成功", R.id.toast_text));
        MtopRequest apply = LocalGateway.requests().get(LocalGateway.requests().size() - 1);
        assertEquals("com.alibaba.china.marketing.mtop.MtopCouponService.applyCoupon", apply.getApiName());
        assertTrue(apply.getData(), apply.getData().contains("\"couponId\":31") || apply.getData().contains("\"couponId\":\"31\""));
        assertTrue(apply.getData(), apply.getData().contains("2001"));
    }
}
