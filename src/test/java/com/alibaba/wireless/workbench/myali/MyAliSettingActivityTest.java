package com.alibaba.wireless.workbench.myali;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.mro.AliAppInfo;
import com.alibaba.mro.R;
import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.v5.myali.MyAliTools;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import mtopsdk.mtop.intf.LocalGateway;

/**
 * The settings page, opened by the action the workbench's user card sends: it lists the
 * recommended apps the gateway answers, shows a signed-out user's Alipay row as not bound, and its
 * image row opens the image setting, which marks the chosen quality and keeps a new choice; the
 * clear-cache row asks under its title before clearing. The page and the screens its rows open show
 * their titles on the title bar, whose back arrow closes them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyAliSettingActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        NotLoggedIn.startServices(app);
        LocalGateway.clear();
    }

    @After
    public void tearDown() {
        LocalGateway.clear();
        AppUtil.setAppInfo(null);
    }

    @Test
    public void settingsActionOpensThePageWithTheRecommendedApps() throws Exception {
        LocalGateway.put("mtop.ali.app.getMainRecommendApp", "1.0",
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"appList\":[{\"id\":\"7\",\"appName\":\"Parts Helper\","
                        + "\"iconUrl\":\"https://img.example/parts.png\",\"packageName\":\"com.example.parts\"}]}}");
        Intent action = new Intent("android.alibaba.action.settings").setPackage(app.getPackageName());
        ResolveInfo target = app.getPackageManager().resolveActivity(action, 0);
        assertNotNull("nothing answers the settings action", target);
        action.setComponent(new ComponentName(app, target.activityInfo.name));

        MyAliSettingActivity page = Robolectric.buildActivity(MyAliSettingActivity.class, action).setup().get();
        TextView firstApp = page.findViewById(R.id.img_text1);
        for (int i = 0; i < 200 && !"Parts Helper".contentEquals(firstApp.getText()); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        assertEquals("Parts Helper", firstApp.getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.myali_app).getVisibility());
        TextView alipay = page.findViewById(R.id.myali_setting_alipay).findViewById(R.id.setting_item_description);
        assertEquals("未绑定", alipay.getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.myali_logout).getVisibility());

        page.findViewById(R.id.myali_setting_image).performClick();
        assertEquals(MyAliImageSettingActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void clearCacheAsksUnderItsTitleAndClears() {
        Intent action = new Intent("android.alibaba.action.settings").setPackage(app.getPackageName());
        action.setComponent(new ComponentName(app, app.getPackageManager().resolveActivity(action, 0).activityInfo.name));
        MyAliSettingActivity page = Robolectric.buildActivity(MyAliSettingActivity.class, action).setup().get();

        page.findViewById(R.id.myali_setting_cache).performClick();
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(page.getSystemService(Context.WINDOW_SERVICE))).getViews();
        View dialog = windows.get(windows.size() - 1);
        TextView title = dialog.findViewById(R.id.v5_dialog_title);
        assertEquals("提示", title.getText().toString());
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals("确定清空缓存吗？", ((TextView) dialog.findViewById(R.id.v5_button_content)).getText().toString());

        dialog.findViewById(R.id.v5_dialog_button1).performClick();
        assertTrue(MyAliTools.getClearCacheTimeTime() > 0);
    }

    @Test
    public void theImageSettingMarksTheChosenQuality() {
        Intent action = new Intent("android.alibaba.action.settings").setPackage(app.getPackageName());
        action.setComponent(new ComponentName(app, app.getPackageManager().resolveActivity(action, 0).activityInfo.name));
        MyAliSettingActivity page = Robolectric.buildActivity(MyAliSettingActivity.class, action).setup().get();
        page.findViewById(R.id.myali_setting_image).performClick();
        MyAliImageSettingActivity image = Robolectric.buildActivity(MyAliImageSettingActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();

        // the stored choice (智能模式 until one is picked) shows its check mark
        ImageView auto = image.findViewById(R.id.myali_setting_auto_select);
        assertEquals(View.VISIBLE, auto.getVisibility());
        assertNotNull(auto.getDrawable());
        assertEquals(View.GONE, image.findViewById(R.id.myali_setting_low_select).getVisibility());

        image.findViewById(R.id.myali_group_low).performClick();
        assertTrue(MyAliTools.isLow());
        assertTrue(image.isFinishing());
    }

    @Test
    public void theSettingsScreensShowTheirTitleAndTheBackArrowClosesThem() throws Exception {
        // the app's info, as the start sets it (the about page's title names the app by its package)
        AliAppInfo appInfo = new AliAppInfo();
        appInfo.setApplication(app);
        AppUtil.setAppInfo(appInfo);
        Intent action = new Intent("android.alibaba.action.settings").setPackage(app.getPackageName());
        action.setComponent(new ComponentName(app, app.getPackageManager().resolveActivity(action, 0).activityInfo.name));
        MyAliSettingActivity page = Robolectric.buildActivity(MyAliSettingActivity.class, action).setup().get();
        assertEquals("买家设置", ((TextView) page.findViewById(R.id.v5_common_title)).getText().toString());

        int[] rows = {R.id.myali_setting_image, R.id.myali_setting_firstscreen, R.id.myali_setting_appclose, R.id.myali_setting_about};
        String[] titles = {"图片质量设置", "开机设置", "关机设置", "关于1688工业品"};
        for (int i = 0; i < rows.length; i++) {
            page.findViewById(rows[i]).performClick();
            Intent open = shadowOf(page).getNextStartedActivity();
            Activity screen = Robolectric.buildActivity(Class.forName(open.getComponent().getClassName()).asSubclass(Activity.class), open).setup().get();
            assertEquals(titles[i], ((TextView) screen.findViewById(R.id.v5_common_title)).getText().toString());
            screen.findViewById(R.id.v5_common_return).performClick();
            assertTrue(screen.isFinishing());
        }
        page.findViewById(R.id.v5_common_return).performClick();
        assertTrue(page.isFinishing());
    }
}
