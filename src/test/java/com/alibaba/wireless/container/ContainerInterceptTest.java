package com.alibaba.wireless.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.nav.NavnReset;
import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.schedule.ScheduleManager;
import com.alibaba.wireless.schedule.task.BaseTask;
import com.alibaba.wireless.schedule.task.ScheduleRunnable;
import com.alibaba.wireless.schedule.trigger.NavTriggerPoint;
import com.alibaba.wireless.schedule.trigger.TriggerPoint;
import com.alibaba.wireless.schedule.trigger.TriggerPointConstants;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.weex.AliWXSDKEngine;
import com.alibaba.wireless.weex.RocAirInterceptor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The container interceptor the start registers on Navn: a ROC Weex page url opens the Weex
 * screen through its chain, and the schedule center hears the navigation start before it and the
 * ROC start after it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContainerInterceptTest {
    private static final String PAGE = "https://air.m.example.com/page.html?__weex__=true&__pageId__=77";

    @Before
    public void setUp() {
        NavnReset.reset();
        AppUtil.setApplication(RuntimeEnvironment.getApplication());
        NotLoggedIn.startServices(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        NavnReset.reset();
    }

    @Test
    public void rocPageOpensTheWeexScreenAndTriggersTheNavAndRocStarts() {
        AliWXSDKEngine.initSDKEngine();
        final List<String> heard = new ArrayList<>();
        // one-shot tasks (removed once run), run in place
        ScheduleManager.getInstance().registerTask(recorder("test-nav", TriggerPointConstants.NAV_START, heard), false);
        ScheduleManager.getInstance().registerTask(recorder("test-roc", TriggerPointConstants.NAV_START_WEEX_ROC, heard), false);
        ContainerIntercept container = new ContainerIntercept();
        Navn.from().registeInterceptor(container.getKey(), container);

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(from).to(Uri.parse(PAGE));

        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(RocAirInterceptor.WX_ACTION, started.getAction());
        assertEquals(PAGE, started.getStringExtra(RocAirInterceptor.WX_ORIGINAL_URL));
        assertEquals(2, heard.size());
        assertEquals("test-nav " + PAGE, heard.get(0));
        assertEquals("test-roc " + PAGE, heard.get(1));
    }

    private static BaseTask recorder(final String name, final int type, final List<String> heard) {
        ScheduleRunnable runnable = new ScheduleRunnable() {
            @Override
            public void run(TriggerPoint point) {
                heard.add(name + " " + ((NavTriggerPoint) point).uri);
            }

            @Override
            public String getTaskName() {
                return name;
            }
        };
        return new BaseTask(runnable, point -> point.getType() == type, 1) {
        };
    }
}
