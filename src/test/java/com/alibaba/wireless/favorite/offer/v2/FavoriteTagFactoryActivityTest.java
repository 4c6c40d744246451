package com.alibaba.wireless.favorite.offer.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.mro.R;
import com.alibaba.wireless.favorite.FavoriteInit;
import com.alibaba.wireless.favorite.offer.activity.v2.tag.FavoriteTagFactoryActivity;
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

import java.util.HashMap;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.LocalGateway;

/**
 * The tag editor, opened by the action the offer pages use: the buyer's tags come from the
 * gateway, a tapped tag is added to the offer and done saves the offer's tags; a typed tag enables
 * done and is saved too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FavoriteTagFactoryActivityTest {

    private ActivityController<FavoriteTagFactoryActivity> controller;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        LocalGateway.clear();
        NotLoggedIn.startServices(app);
        new InitMtopApiTask("mtop").run(app, new HashMap<String, Object>());
        new InitViewSyncTask("sync").run(app, new HashMap<String, Object>());
        FavoriteInit.init();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        LocalGateway.clear();
    }

    private static void idle() throws InterruptedException {
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aTappedTagIsSavedOnTheOffer() throws Exception {
        LocalGateway.put("mtop.1688.buyertoos.favorite.taglist", null,
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"modelList\":[{\"filterName\":\"Bolts\",\"filterKey\":\"k1\"},{\"filterName\":\"Nuts\",\"filterKey\":\"k2\"}]}}");
        LocalGateway.put("mtop.1688.buyertoos.favorite.edittag", null, "{\"ret\":[\"SUCCESS::ok\"],\"data\":{}}");

        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("com.alibaba.android.workbench.fav.tag");
        intent.setPackage(app.getPackageName());
        intent.putExtra("offerId", "31");
        ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
        assertNotNull(target);
        assertEquals(FavoriteTagFactoryActivity.class.getName(), target.activityInfo.name);

        controller = Robolectric.buildActivity(FavoriteTagFactoryActivity.class, intent).setup().visible();
        FavoriteTagFactoryActivity activity = controller.get();
        ViewGroup grid = (ViewGroup) activity.findViewById(R.id.all_tag_gridlayout);
        for (int i = 0; i < 150 && grid.getChildCount() < 2; i++) {
            idle();
        }
        assertEquals(2, grid.getChildCount());

        assertTrue(grid.getChildAt(0).performClick());
        idle();
        assertTrue(activity.findViewById(R.id.btn_commit).performClick());
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            idle();
        }
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        boolean saved = false;
        for (MtopRequest request : LocalGateway.requests()) {
            saved |= "mtop.1688.buyertoos.favorite.edittag".equals(request.getApiName())
                    && request.getData().contains("31") && request.getData().contains("Bolts");
        }
        assertTrue(saved);
    }

    @Test
    public void aTypedTagEnablesDoneAndIsSaved() throws Exception {
        LocalGateway.put("mtop.1688.buyertoos.favorite.taglist", null, "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"modelList\":[]}}");
        LocalGateway.put("mtop.1688.buyertoos.favorite.edittag", null, "{\"ret\":[\"SUCCESS::ok\"],\"data\":{}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FavoriteTagFactoryActivity.class);
        intent.putExtra("offerId", "32");
        controller = Robolectric.buildActivity(FavoriteTagFactoryActivity.class, intent).setup().visible();
        FavoriteTagFactoryActivity activity = controller.get();
        for (int i = 0; i < 50; i++) {
            idle();
        }
        View done = activity.findViewById(R.id.btn_commit);
        assertFalse(done.isEnabled());

        ((EditText) activity.findViewById(R.id.tag_edittext)).setText("Steel");
        idle();
        assertTrue(done.isEnabled());
        assertTrue(done.performClick());
        boolean saved = false;
        for (int i = 0; i < 100 && !saved; i++) {
            idle();
            for (MtopRequest request : LocalGateway.requests()) {
                saved |= "mtop.1688.buyertoos.favorite.edittag".equals(request.getApiName()) && request.getData().contains("Steel");
            }
        }
        assertTrue(saved);
    }
}
