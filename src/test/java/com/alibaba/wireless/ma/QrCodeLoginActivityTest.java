package com.alibaba.wireless.ma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.util.AppUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The QR sign-in screen opened with a scanned token while no one is signed in: it says so, shows
 * no login name, and keeps both answers at hand.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QrCodeLoginActivityTest {

    @Before
    public void startedApp() {
        AppUtil.setApplication(RuntimeEnvironment.getApplication());
    }

    @Test
    public void signedOutUserIsToldToSignInFirst() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QrCodeLoginActivity.class)
                .putExtra("token", "qr-token-1");
        QrCodeLoginActivity activity = Robolectric.buildActivity(QrCodeLoginActivity.class, intent).setup().get();

        assertEquals("您还未登陆，请登录后扫描二维码",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString());
        assertEquals("", ((TextView) activity.findViewById(R.id.qr_code_login_name)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.qr_code_login_btn).getVisibility());
        assertTrue(activity.findViewById(R.id.qr_code_cancle_btn).hasOnClickListeners());
    }
}
