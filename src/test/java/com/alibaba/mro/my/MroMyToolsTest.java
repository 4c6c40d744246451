package com.alibaba.mro.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mro.AliAppInfo;
import com.alibaba.mro.R;
import com.alibaba.mro.footprint.MroFootPrintActivity;
import com.alibaba.mro.home.HomeActivity;
import com.alibaba.mro.home.HomeBarView;
import com.alibaba.wireless.cybertron.CybertronConfig;
import com.alibaba.wireless.cybertron.CybertronReset;
import com.alibaba.wireless.nav.NavnReset;
import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.workbench.bundle.WorkbenchImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import mtopsdk.mtop.intf.LocalGateway;

/**
 * The 我的 tab, reached from the home tab bar: its page reply's buyer tools component shows the
 * tools of its list, and a tool opens the page its link names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MroMyToolsTest {

    @After
    public void tearDown() {
        CybertronReset.reset();
        NavnReset.reset();
        LocalGateway.clear();
        AppUtil.setAppInfo(null);
    }

    private static View tool(RecyclerView grid, String title) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView text = grid.getChildAt(i).findViewById(R.id.title);
            if (title.equals(text.getText().toString())) {
                return grid.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void theToolsFromThePageReplyShowAndATapOpensItsPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        AliAppInfo appInfo = new AliAppInfo();
        appInfo.setApplication(app);
        AppUtil.setAppInfo(appInfo);
        LocalGateway.clear();
        NotLoggedIn.startServices(app);
        // as the start's component task does: cybertron, then the workbench's components
        CybertronConfig.init(app);
        new WorkbenchImpl().registerComponents();
        NavnReset.startWithAppConfig(app);
        LocalGateway.put("mtop.1688.industry.app.workbench", "1.0", "{\"data\":{\"components\":[{\"componentType\":"
                + "\"workbeach_tools_2019\",\"componentId\":\"tools\",\"renderType\":\"native\",\"dataBinding\":{\"apiType\":\"local\"},\"componentData\":\"{\\\"list\\\":["
                + "{\\\"mainTitle\\\":\\\"收藏\\\",\\\"linkUrl\\\":\\\"http://workbench.fav.m.1688.com/index.html\\\",\\\"spmd\\\":\\\"fav\\\"},"
                + "{\\\"mainTitle\\\":\\\"足迹\\\",\\\"linkUrl\\\":\\\"http://mytrace.m.1688.com/home.html\\\",\\\"spmd\\\":\\\"trace\\\"}]}\"}]}}");

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        HomeBarView bar = home.findViewById(R.id.v5_home_bar);
        bar.getChildAt(4).performClick();
        ShadowLooper.idleMainLooper();
        Fragment my = home.getSupportFragmentManager().findFragmentByTag("HomeManager:4").getChildFragmentManager().getFragments().get(0);
        for (int i = 0; i < 150 && (my.getView() == null || my.getView().findViewById(R.id.rv) == null
                || ((RecyclerView) my.getView().findViewById(R.id.rv)).getChildCount() < 2); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        RecyclerView grid = my.getView().findViewById(R.id.rv);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertNotNull(tool(grid, "收藏"));
        tool(grid, "足迹").performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MroFootPrintActivity.class.getName(), app.getPackageManager().resolveActivity(opened, 0).activityInfo.name);
    }
}
