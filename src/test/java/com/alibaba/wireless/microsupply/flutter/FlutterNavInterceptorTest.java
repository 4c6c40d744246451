package com.alibaba.wireless.microsupply.flutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.nav.NavnReset;
import com.alibaba.wireless.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FlutterNavInterceptorTest {

    @Test
    public void aFlutterUrlOpensItsPageInTheFlutterContainer() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        NavnReset.reset();
        // registered as the start-up's nav task does
        Interceptor flutterIc = new FlutterNavInterceptor();
        Navn.from().registeInterceptor(flutterIc.getKey(), flutterIc);

        String phonePage = "https://flutter.m.1688.com/?un_flutter=true&transparent=true&flutter_path=imPhonePage&targetNick=seller1";
        Nav.from(app).to(Uri.parse(phonePage));
        ShadowLooper.idleMainLooper();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(TransparentAliFlutterActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("imPhonePage", started.getData().getQueryParameter("flutter_path"));
        assertFalse(flutterIc.intercept(app, Uri.parse("https://flutter.m.1688.com/?flutter_path=imPhonePage"), new Intent()));
        NavnReset.reset();
    }
}
