package com.alibaba.wireless.detail.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;

import com.alibaba.mro.R;
import com.alibaba.wireless.cybertron.CybertronConfig;
import com.alibaba.wireless.cybertron.CybertronReset;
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

import java.util.concurrent.TimeUnit;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.LocalGateway;

/**
 * The detail's coupon layer, opened with the offer's coupon data: it asks the gateway for the
 * coupon page's layout, shows the rendered page in its sheet, and its close button closes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GetCouponActivityTest {

    @After
    public void tearDown() {
        CybertronReset.reset();
        LocalGateway.clear();
    }

    @Test
    public void showsTheCouponPageAndClosesFromItsButton() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        LocalGateway.clear();
        NotLoggedIn.startServices(app);
        CybertronConfig.init(app);
        LocalGateway.put("mtop.alibaba.cybert.getLayoutProtocols", null, "{\"data\":{\"components\":["
                + "{\"componentType\":\"CyberTBanner\",\"componentId\":\"c1\",\"renderType\":\"native\",\"children\":[{\"componentType\":\"coupon_item\",\"renderType\":\"dinamic\"}]}]}}");
        Intent intent = new Intent(app, GetCouponActivity.class)
                .putExtra(GetCouponActivity.COUPON_DATA_KEY, "{\"coupons\":[{\"couponId\":\"31\",\"title\":\"满100减10\"}]}");
        GetCouponActivity activity = Robolectric.buildActivity(GetCouponActivity.class, intent).setup().get();
        ViewGroup container = activity.findViewById(R.id.get_coupon_container);
        for (int i = 0; i < 200 && container.getChildCount() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        MtopRequest request = LocalGateway.requests().get(0);
        assertTrue(request.getData(), request.getData().contains("chimera_6351"));
        assertEquals(1, container.getChildCount());

        activity.findViewById(R.id.get_coupon_close_btn).performClick();
        assertFalse(activity.isFinishing());
        ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutCouponDataItCloses() {
        AppUtil.setApplication(RuntimeEnvironment.getApplication());
        NotLoggedIn.startServices(RuntimeEnvironment.getApplication());
        GetCouponActivity activity = Robolectric.buildActivity(GetCouponActivity.class).setup().get();
        assertTrue(activity.isFinishing());
    }
}
