package com.alibaba.wireless.favorite.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.mro.R;
import com.alibaba.wireless.favorite.coupon.activity.AcquireCouponActivity;
import com.alibaba.wireless.launcher.biz.task.InitFavoriteTask;
import com.alibaba.wireless.launcher.biz.task.InitMtopApiTask;
import com.alibaba.wireless.launcher.biz.task.InitViewSyncTask;
import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.util.AppUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.HashMap;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.LocalGateway;

/**
 * The coupon pop-up of an offer: its benefits are asked for the offer's seller and shown through
 * the favorites' own coupon components, whose footer closes the pop-up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AcquireCouponActivityTest {

    private static final String API = "mtop.1688.buyertools.favorite.benefitDetail";

    private ActivityController<AcquireCouponActivity> controller;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        LocalGateway.clear();
        NotLoggedIn.startServices(app);
        new InitMtopApiTask("mtop").run(app, new HashMap<String, Object>());
        new InitViewSyncTask("sync").run(app, new HashMap<String, Object>());
        new InitFavoriteTask("favorite").run(app, new HashMap<String, Object>());
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        LocalGateway.clear();
    }

    @Test
    public void benefitsOfTheSellerAreAskedForAndShown() throws Exception {
        LocalGateway.put(API, null, "{\"data\":{\"name\":\"Acme\",\"coupons\":[{\"id\":\"9\",\"title\":\"5 off\",\"status\":\"unreceived\"}],\"member\":[]}}");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AcquireCouponActivity.class);
        intent.putExtra("sellerId", "b2b-1");
        intent.putExtra("offerId", "11");
        controller = Robolectric.buildActivity(AcquireCouponActivity.class, intent).setup().visible();
        ViewGroup container = controller.get().findViewById(R.id.render_container);
        for (int i = 0; i < 100 && container.getChildCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        MtopRequest sent = null;
        for (MtopRequest request : LocalGateway.requests()) {
            if (API.equals(request.getApiName())) {
                sent = request;
            }
        }
        assertTrue(sent.getData().contains("b2b-1"));
        assertEquals(1, container.getChildCount());

        View close = null;
        for (int i = 0; i < 100 && close == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
            close = container.findViewById(R.id.fav_coupon_footer_close);
        }
        close.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(controller.get().isFinishing());
    }
}
