package com.alibaba.wireless.pick.publish.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mro.R;
import com.alibaba.wireless.launcher.biz.task.InitViewSyncTask;
import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.pick.publish.card.model.CouponModel;
import com.alibaba.wireless.util.AppUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;

import mtopsdk.mtop.intf.LocalGateway;

/**
 * The coupon picker of the publish page (with the start's view syncs registered): it lists the
 * seller's coupons from the coupon API, and a tap on one hands that coupon back to the caller.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PickCouponActivityTest {

    @Before
    public void startedApp() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        LocalGateway.clear();
        NotLoggedIn.startServices(app);
        new InitViewSyncTask("InitViewSyncTask").run(app, new HashMap<String, Object>());
    }

    @Test
    public void aTappedCouponIsHandedBack() throws InterruptedException {
        LocalGateway.put("mtop.1688.wbc.wirelessliveservice.querysellercoupons", "1.0",
                "{\"data\":{\"model\":{\"couponList\":["
                        + "{\"couponId\":11,\"type\":1,\"couponName\":\"￥5\",\"validTime\":\"有效期2026.12.31\"},"
                        + "{\"couponId\":12,\"type\":8,\"couponName\":\"包邮\",\"validTime\":\"有效期2026.12.31\"}]}}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PickCouponActivity.class);
        PickCouponActivity activity = Robolectric.buildActivity(PickCouponActivity.class, intent).setup().get();

        RecyclerView list = activity.findViewById(R.id.pick_card_list);
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getItemCount() < 2); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, list.getAdapter().getItemCount());

        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        CouponModel picked = (CouponModel) shadow.getResultIntent().getSerializableExtra("couponModel");
        assertEquals(12, picked.getCouponId());
    }
}
