package com.alibaba.mro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.mro.home.HomeActivity;
import com.alibaba.mro.home.HomeBarView;
import com.alibaba.mro.home.HomeFragManager;
import com.alibaba.mro.my.MroMyFragment;
import com.alibaba.wireless.home.v9.HomeTabLayout;
import com.alibaba.wireless.roc.register.ComponentRegister;
import com.alibaba.wireless.workbench.myali.MyAliSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import mtopsdk.mtop.intf.LocalGateway;

/**
 * The start as a user sees it: the app the manifest names boots, its launcher screen shows the
 * privacy consent first, and once that is accepted the tab bar switches the home tabs and the
 * 我的 tab's user card opens settings. Native
 * graphics, as in MroRun, gives the booted app's global state a sandbox of its own.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MroStartTest {

    private static Intent launcher(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        return context.getPackageManager().queryIntentActivities(intent, 0).isEmpty() ? null
                : intent.setClassName(context, context.getPackageManager().queryIntentActivities(intent, 0).get(0).activityInfo.name);
    }

    @Test
    public void homeShowsConsentThenTabsAndATapShowsThatTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String tabs = "{\\\"categoryConfig\\\":{\\\"list\\\":{\\\"items\\\":["
                + "{\\\"title\\\":\\\"首页\\\",\\\"url\\\":\\\"https://pages.example/home\\\"},"
                + "{\\\"title\\\":\\\"工具\\\",\\\"url\\\":\\\"https://pages.example/tools\\\"},"
                + "{\\\"title\\\":\\\"劳保\\\",\\\"url\\\":\\\"https://pages.example/safety\\\"},"
                + "{\\\"title\\\":\\\"五金\\\",\\\"url\\\":\\\"https://pages.example/hardware\\\"}]}}}";
        // the home tab's page (first given with the home layout, then loaded from its address) and the category tabs'
        // pages: the recommend feed's tabs
        String page = "{\"components\":[{\"componentType\":\"CyberTTabList\",\"componentId\":\"t1\",\"renderType\":\"native\","
                + "\"dataBinding\":{\"apiType\":\"local\"},\"componentData\":\"{\\\"tabs\\\":[{\\\"title\\\":\\\"推荐\\\",\\\"url\\\":\\\"https://pages.example/rec\\\"}]}\"}]}";
        String feed = page.replace("\\", "\\\\").replace("\"", "\\\"");
        LocalGateway.put("mtop.alibaba.cybert.industrial.homepage.getLayoutProtocols", "1.0",
                "{\"data\":{\"components\":["
                        + "{\"componentType\":\"navigator\",\"id\":\"1\",\"componentData\":\"{}\"},"
                        + "{\"componentType\":\"tabs\",\"id\":\"2\",\"spmc\":\"hometab\","
                        + "\"prefetchPageLayout\":\"" + feed + "\",\"componentData\":\"" + tabs + "\"}]}}");
        LocalGateway.put("mtop.alibaba.cybert.getLayoutProtocols", null, "{\"data\":" + page + "}");
        assertTrue(app instanceof MroApplication);
        Intent intent = launcher(app);
        assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
        assertFalse(app.getSharedPreferences("privacy_protocol", Context.MODE_PRIVATE).getBoolean("read_status", false));

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertNotNull(consent);
        assertTrue(consent.isShowing());

        consent.findViewById(R.id.wave_resend_sure).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(app.getSharedPreferences("privacy_protocol", Context.MODE_PRIVATE).getBoolean("read_status", false));
        // once the launch completes, the home page asks for its layout and shows its tabs in place of the shipped
        // layout's one 首页 tab (the header's; the pager
        // below, first in the layout, may already hold the feed's own tab layout of the same id)
        HomeTabLayout tabLayout = home.findViewById(R.id.page_tab).findViewById(R.id.tab_layout);
        for (int i = 0; i < 500 && tabLayout.getTabCount() != 4; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(4, tabLayout.getTabCount());
        // the home tab shows the recommend feed's tabs (the MRO tab item) over a pager with the page's height
        for (int i = 0; i < 150 && home.findViewById(R.id.tab_subtitle) == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(home.findViewById(R.id.tab_subtitle));
        assertTrue(home.findViewById(R.id.tabs_viewpager).getLayoutParams().height > 0);
        // a category tab shows its page below the home header
        tabLayout.getTabAt(1).select();
        ViewGroup tools = (ViewGroup) ((Fragment) ((ViewPager) home.findViewById(R.id.view_pager)).getAdapter()
                .instantiateItem((ViewPager) home.findViewById(R.id.view_pager), 1)).getView();
        for (int i = 0; i < 150 && tools.findViewById(R.id.container) == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.VISIBLE, tools.findViewById(R.id.container).getVisibility());
        LocalGateway.clear();
        // the start registered the workbench's components: the 我的 tab's user card among them
        assertNotNull(ComponentRegister.get("workbench_user_profile_v10"));

        HomeBarView bar = home.findViewById(R.id.v5_home_bar);
        assertEquals(5, bar.getChildCount());
        assertEquals(0, bar.getCurrentBar());
        assertEquals(HomeFragManager.HomeFragName.home, home.getViewManager().getCurrentItem());

        bar.getChildAt(3).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(3, bar.getCurrentBar());
        assertEquals(HomeFragManager.HomeFragName.cart, home.getViewManager().getCurrentItem());
        Fragment cart = home.getSupportFragmentManager().findFragmentByTag("HomeManager:3");
        assertNotNull(cart);
        assertTrue(cart.isAdded() && !cart.isHidden());

        // the 我的 tab asks for its page, shows the user card, and the card's settings entry opens settings
        LocalGateway.put("mtop.1688.industry.app.workbench", "1.0", "{\"data\":{\"components\":[{\"componentType\":"
                + "\"workbench_user_profile_v10\",\"componentId\":\"user\",\"renderType\":\"native\",\"componentData\":\"{\\\"userProfile\\\":{\\\"member\\\":{}}}\"}]}}");
        bar.getChildAt(4).performClick();
        ShadowLooper.idleMainLooper();
        Fragment my = home.getSupportFragmentManager().findFragmentByTag("HomeManager:4").getChildFragmentManager().getFragments().get(0);
        assertTrue(my instanceof MroMyFragment);
        for (int i = 0; i < 150 && (my.getView() == null || my.getView().findViewById(R.id.btn_settings) == null); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        my.getView().findViewById(R.id.btn_settings).performClick();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(MyAliSettingActivity.class.getName(), app.getPackageManager().resolveActivity(settings, 0).activityInfo.name);
        LocalGateway.clear();
    }
}
