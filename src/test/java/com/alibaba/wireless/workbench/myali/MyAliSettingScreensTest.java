package com.alibaba.wireless.workbench.myali;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.mro.R;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.v5.myali.MyAliTools;
import com.alibaba.wireless.workbench.util.HomeUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The screens of the "my" settings list: about (service phone, the hidden developer entry), the
 * close setting, the image quality setting, and the local web page that closes itself on the feedback link.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyAliSettingScreensTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
    }

    @Test
    public void aboutDialsTheServicePhoneAndSevenQuickTapsOpenDeveloperSettings() {
        MyAliAboutActivity about = Robolectric.buildActivity(MyAliAboutActivity.class).setup().get();

        about.findViewById(R.id.myali_about_service_phone).performClick();
        Intent dial = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());

        View copyRight = about.findViewById(R.id.copy_right);
        for (int i = 0; i < 6; i++) {
            copyRight.performClick();
        }
        assertNull(shadowOf(about).getNextStartedActivity());
        copyRight.performClick();
        assertEquals("android.intent.action.developer", shadowOf(about).getNextStartedActivity().getAction());
    }

    @Test
    public void closeSettingKeepsTheChoiceAndShowsItNextTime() {
        AppcloseSettingActivity first = Robolectric.buildActivity(AppcloseSettingActivity.class).setup().get();
        first.findViewById(R.id.btn_msg).performClick();

        assertTrue(first.isFinishing());
        assertEquals(1, HomeUtils.get(app));
        AppcloseSettingActivity again = Robolectric.buildActivity(AppcloseSettingActivity.class).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.img_msg).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.img_home).getVisibility());
    }

    @Test
    public void imageSettingStoresTheChosenQuality() {
        MyAliImageSettingActivity page = Robolectric.buildActivity(MyAliImageSettingActivity.class,
                new Intent(app, MyAliImageSettingActivity.class)).setup().get();
        page.findViewById(R.id.myali_group_high).performClick();

        assertTrue(page.isFinishing());
        assertTrue(MyAliTools.isHigh());
        MyAliImageSettingActivity again = Robolectric.buildActivity(MyAliImageSettingActivity.class).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.myali_setting_high_select).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.myali_setting_low_select).getVisibility());
    }

    @Test
    public void localPageClosesOnTheFeedbackLink() {
        Intent intent = new Intent(app, MyAliLocalWebViewActivity.class)
                .putExtra(MyAliLocalWebViewActivity.STR_URL_KEY, "file:///android_asset/about/page/aboutus.html");
        MyAliLocalWebViewActivity page = Robolectric.buildActivity(MyAliLocalWebViewActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.v5_myali_web);

        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://feedback.m.portal.example/list"));
        assertTrue(page.isFinishing());
    }
}
