package com.alibaba.wireless.launcher.biz.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceConfig;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.ServiceManagerReset;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.home.HomeInfo;
import com.alibaba.wireless.home.v10.tab.V10HomeTabLayout;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.view.ViewCacheManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The start task builds the V10 home view ahead of time and pre-renders the first home tab from
 * the bundled home data; the home page then takes both.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InitViewCacheTaskTest {

    @Test
    public void prebuildsTheHomeViewAndFirstTabThatTheHomePageThenTakes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        ServiceManagerReset.reset();
        ServiceManager.init(app, new ServiceConfig());

        new InitViewCacheTask("InitViewCacheTask").run(app, new HashMap<>());
        waitForWorkerThreads();

        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        Fragment home = (Fragment) HomeInfo.newInstance();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        ShadowLooper.idleMainLooper();

        // the page shows the view built on the application ahead of time, which left the cache
        assertSame(app, home.getView().getContext());
        assertNull(ViewCacheManager.getInstance().getView(R.layout.fragment_v10_home));
        // with the gateway out of reach the page shows the bundled tabs, the first one pre-rendered
        V10HomeTabLayout tabs = home.getView().findViewById(R.id.rv_home_tab);
        TextView firstTitle = tabs.getTabView(0).findViewById(android.R.id.text1);
        assertEquals("找货源", firstTitle.getText().toString());
        Fragment firstTab = home.getChildFragmentManager().getFragments().get(0);
        assertNotNull(firstTab.getView().findViewById(R.id.cybertron_recyclerView));
        controller.destroy();
    }

    /** Waits until the single worker has run what was queued and the pre-render threads are idle. */
    private static void waitForWorkerThreads() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AliThreadPool.instance().runInSingleThreadPool(done::countDown);
        done.await(10, TimeUnit.SECONDS);
        for (int i = 0; i < 500 && Thread.getAllStackTraces().entrySet().stream().anyMatch(e ->
                e.getKey().getName().startsWith("AliThreadPool-now") && Arrays.stream(e.getValue())
                        .noneMatch(frame -> frame.getMethodName().equals("getTask"))); i++) {
            Thread.sleep(20);
        }
    }
}
