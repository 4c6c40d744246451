package com.alibaba.wireless.favorite.offer.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.favorite.FavoriteInit;
import com.alibaba.wireless.favorite.offer.activity.v2.lowerprice.FavLowerNoticeListActivity;
import com.alibaba.wireless.favorite.offer.activity.v2.main.FavoriteV2Activity;
import com.alibaba.wireless.launcher.biz.task.InitMtopApiTask;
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

import java.util.HashMap;

import mtopsdk.mtop.intf.LocalGateway;

/**
 * The low-price reminder list: the subscription quota from the gateway fills the head and, with
 * room left, "subscribe" leads to the favorites to pick an offer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FavLowerNoticeListActivityTest {

    private ActivityController<FavLowerNoticeListActivity> controller;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        LocalGateway.clear();
        NotLoggedIn.startServices(app);
        new InitMtopApiTask("mtop").run(app, new HashMap<String, Object>());
        FavoriteInit.init();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        LocalGateway.clear();
    }

    @Test
    public void theQuotaFillsTheHeadAndSubscribeOpensTheFavorites() throws Exception {
        LocalGateway.put("mtop.taobao.widgetService.getJsonComponentRequireLogin", null,
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"data\":{\"result\":{\"currNum\":3,\"totalNum\":10}}}}");

        controller = Robolectric.buildActivity(FavLowerNoticeListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FavLowerNoticeListActivity.class)).setup().visible();
        FavLowerNoticeListActivity activity = controller.get();
        TextView subscribe = activity.findViewById(R.id.lower_notice_list_subscribe);
        for (int i = 0; i < 150 && !subscribe.isClickable(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(subscribe.isClickable());
        String head = ((TextView) activity.findViewById(R.id.lower_notice_list_text_top)).getText().toString();
        assertTrue(head, head.contains("7") && head.contains("10"));

        assertTrue(subscribe.performClick());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FavoriteV2Activity.class.getName(), started.getComponent().getClassName());
    }
}
