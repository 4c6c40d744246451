package com.alibaba.mro.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import com.alibaba.mro.R;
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

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.LocalGateway;

/**
 * The MRO login page asks the launch-data component for its pictures and shows the tips picture
 * and centre picture it is given; signing in still needs the agreement ticked first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MroUnifyLoginActivityTest {

    private static final String API = "mtop.taobao.widgetService.getJsonComponent";

    @After
    public void tearDown() {
        LocalGateway.clear();
    }

    @Test
    public void showsTheLaunchPicturesItIsGiven() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        LocalGateway.clear();
        NotLoggedIn.startServices(app);
        LocalGateway.put(API, null, "{\"data\":{\"bizData\":{\"centerImg\":\"https://img.test.example/c.png\","
                + "\"tips\":\"https://img.test.example/t.png\"}}}");

        MroUnifyLoginActivity activity = Robolectric.buildActivity(MroUnifyLoginActivity.class).setup().get();
        for (int i = 0; i < 100 && LocalGateway.requests().isEmpty(); i++) {
            Thread.sleep(20);
        }
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        MtopRequest request = LocalGateway.requests().get(0);
        assertEquals(API, request.getApiName());
        assertTrue(request.getData().contains("GetLaunchDataService"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.unify_login_tag).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.unify_login_tv_ad).getVisibility());

        activity.findViewById(R.id.unify_login_1688_tv).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
