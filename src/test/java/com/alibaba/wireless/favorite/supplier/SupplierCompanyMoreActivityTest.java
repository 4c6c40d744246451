package com.alibaba.wireless.favorite.supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mro.R;
import com.alibaba.wireless.favorite.supplier.activity.SupplierCompanyMoreActivity;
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

import mtopsdk.mtop.intf.LocalGateway;

/**
 * A cooperating supplier's special offers, as the interests tab opens them: the supplier's offers
 * of that kind are asked for and listed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SupplierCompanyMoreActivityTest {

    private static final String API = "mtop.taobao.widgetService.getJsonComponentRequireLogin";

    private ActivityController<SupplierCompanyMoreActivity> controller;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        LocalGateway.clear();
        NotLoggedIn.startServices(app);
        new InitMtopApiTask("mtop").run(app, new HashMap<String, Object>());
        new InitViewSyncTask("sync").run(app, new HashMap<String, Object>());
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        LocalGateway.clear();
    }

    @Test
    public void specialOffersOfTheSupplierAreAskedForAndListed() throws Exception {
        LocalGateway.put(API, null, "{\"data\":{\"model\":{\"pagination\":{\"pageSize\":10,\"total\":2,\"pageNum\":1},\"offerList\":["
                + "{\"offerId\":\"41\",\"title\":\"Washer\",\"priceFriendly\":\"0.10\"},"
                + "{\"offerId\":\"42\",\"title\":\"Spring\",\"priceFriendly\":\"0.30\"}]}}}");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SupplierCompanyMoreActivity.class);
        intent.putExtra("sellerMemberId", "777");
        intent.putExtra("companyName", "Acme");
        intent.putExtra("shopTag", SupplierCompanyMoreActivity.SUPPLIER_INTERESTS_SPECIAL_OFFER);
        controller = Robolectric.buildActivity(SupplierCompanyMoreActivity.class, intent).setup().visible();
        RecyclerView list = controller.get().findViewById(R.id.offer_list);
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getItemCount() < 2); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertEquals(2, list.getAdapter().getItemCount());
        String sent = LocalGateway.requests().get(0).getData();
        assertTrue(sent.contains("specialOffer"));
        assertTrue(sent.contains("777"));
    }
}
