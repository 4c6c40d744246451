package com.alibaba.wireless.update.updateversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.util.AppUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import mtopsdk.mtop.intf.LocalGateway;

/**
 * The version check the home page and the settings page start through the update service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateServiceTest {

    private static final String API = "mtop.ali.upgrade.getUpgradeInfo";

    private Activity activity;
    private UpdateService service;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        LocalGateway.clear();
        NotLoggedIn.startServices(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        service = ServiceManager.get(UpdateService.class);
        service.initUpdate(app, "ttid", "alibaba-android", 0);
    }

    private void check(boolean manual) throws InterruptedException {
        service.initExecute(activity, manual, false, false);
        for (int i = 0; i < 100 && LocalGateway.requests().isEmpty(); i++) {
            Thread.sleep(20);
        }
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aNewerVersionIsOffered() throws Exception {
        LocalGateway.put(API, null, "{\"data\":{\"version\":\"99.1.0\",\"downloadUrl\":\"http://127.0.0.1/app.apk\",\"info\":\"fixes\"}}");

        check(false);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("发现新版本 99.1.0", shadowOf(dialog).getTitle().toString());
    }

    @Test
    public void aManualCheckOnTheNewestVersionSaysSo() throws Exception {
        LocalGateway.put(API, null, "{\"data\":{\"version\":\"1.0\"}}");

        check(true);

        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("已是最新版本", textOf(ShadowToast.getLatestToast().getView()));
    }

    @Test
    public void withoutTheGatewayNothingIsShown() throws Exception {
        check(true);

        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(ShadowToast.getLatestToast());
    }

    private static String textOf(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = textOf(((ViewGroup) view).getChildAt(i));
                if (text != null && text.length() > 0) {
                    return text;
                }
            }
        }
        return null;
    }
}
