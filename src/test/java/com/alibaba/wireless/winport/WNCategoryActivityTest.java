package com.alibaba.wireless.winport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceConfig;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.ServiceManagerReset;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.winport.activity.WNCategoryActivity;
import com.alibaba.wireless.winport.activity.WNOfferActivity;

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
 * The shop's categories, as the offer list's category button opens them: the groups and rows of
 * the module data are listed, and a sub-category opens the shop's offers of that category.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WNCategoryActivityTest {

    @After
    public void tearDown() {
        LocalGateway.clear();
    }

    @Test
    public void subCategoryOpensItsOffers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        ServiceConfig config = new ServiceConfig();
        config.put(NetService.class.toString(), new NotLoggedIn());
        ServiceManagerReset.reset();
        ServiceManager.init(app, config);
        LocalGateway.clear();
        LocalGateway.put("mtop.1688.winport.module.data", null, "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"content\":{"
                + "\"userDefined\":true,\"categoryModelList\":[{\"id\":\"10\",\"name\":\"Lamps\",\"hasChild\":true,"
                + "\"children\":[[{\"id\":\"11\",\"name\":\"Desk lamps\"},{\"id\":\"12\",\"name\":\"Floor lamps\"}]]}]}}}");

        String url = String.format(app.getString(R.string.wn_category_url), "b2b-22001");
        ActivityController<WNCategoryActivity> controller = Robolectric.buildActivity(WNCategoryActivity.class,
                new Intent(app, WNCategoryActivity.class).putExtra("URL", url)).setup();
        WNCategoryActivity activity = controller.get();
        ExpandableListView list = activity.findViewById(R.id.activity_wn_category_list_view);
        for (int i = 0; i < 250 && list.getChildCount() < 2; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("Lamps", ((TextView) list.getChildAt(0).findViewById(R.id.adapter_wn_category_group_title)).getText().toString());

        list.getChildAt(1).findViewById(R.id.adapter_wn_category_child_right).performClick();
        Intent offers = shadowOf(activity).getNextStartedActivity();
        assertEquals(WNOfferActivity.class.getName(), offers.getComponent().getClassName());
        String offerUrl = offers.getStringExtra("URL");
        assertTrue(offerUrl, offerUrl.contains("memberId=b2b-22001") && offerUrl.contains("catId=12")
                && offerUrl.contains("title=Floor%20lamps"));
        controller.pause().stop().destroy();
    }
}
