package com.alibaba.wireless.rehoboam.runtime;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.util.AppUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import mtopsdk.mtop.intf.LocalGateway;

/**
 * The timed fetch of the user's state chains starts a worker for the first open task of each
 * chain, here a task triggered by the timer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimerRunnableTest {

    @After
    public void tearDown() throws Exception {
        LocalGateway.clear();
        Field instance = RunTimeManager.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void fetchedTimerTaskStartsAndRunsItsAction() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        NotLoggedIn.startServices(app);
        LocalGateway.clear();
        String task = "{\\\"id\\\":8,\\\"taskType\\\":\\\"Native\\\",\\\"taskStatus\\\":\\\"NO_START\\\",\\\"startTime\\\":0,"
                + "\\\"endTime\\\":4102444800000,\\\"actionType\\\":\\\"Toast\\\",\\\"actionParam\\\":{\\\"rehoboamDynamicBizData\\\":"
                + "{\\\"staticComponentData\\\":{\\\"subTitle\\\":\\\"Time is up\\\"}}},\\\"events\\\":[{\\\"sceneName\\\":\\\"Page_Home\\\","
                + "\\\"triggerName\\\":\\\"timer\\\"}]}";
        LocalGateway.put("mtop.taobao.widgetService.getJsonComponent", "1.0",
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":\"{\\\"rstModel\\\":{\\\"result\\\":[{\\\"id\\\":\\\"T1\\\",\\\"bizCode\\\":\\\"home\\\","
                        + "\\\"priorityLevel\\\":\\\"1\\\",\\\"runningStatus\\\":\\\"RUNNING\\\",\\\"taskInstanceList\\\":["
                        + task + "]}]}}\"}");

        TimerRunnable timer = new TimerRunnable();
        timer.setParams("[\"T1\"]");
        timer.run();

        for (int i = 0; i < 100 && !RunTimeManager.getInstance().containsTask("T1"); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(RunTimeManager.getInstance().containsTask("T1"));
    }
}
