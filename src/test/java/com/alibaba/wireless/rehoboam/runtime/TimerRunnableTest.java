package com.alibaba.wireless.rehoboam.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import com.alibaba.mro.R;

import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.util.AppUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import mtopsdk.mtop.intf.LocalGateway;

/**
 * The timed fetch of the user's state chains starts a worker for the first open task of each
 * chain, here a task triggered by the timer: once its delay has passed and its expression holds, its
 * action (a toast) runs.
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
                + "\\\"triggerName\\\":\\\"timer\\\"}],"
                + "\\\"decision\\\":[{\\\"type\\\":\\\"native\\\",\\\"expression\\\":\\\"2 > 1\\\"}]}";
        LocalGateway.put("mtop.taobao.widgetService.getJsonComponent", "1.0",
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":\"{\\\"rstModel\\\":{\\\"result\\\":[{\\\"id\\\":\\\"T1\\\",\\\"bizCode\\\":\\\"home\\\","
                        + "\\\"priorityLevel\\\":\\\"1\\\",\\\"times\\\":1,\\\"runningStatus\\\":\\\"RUNNING\\\",\\\"taskInstanceList\\\":["
                        + task + "]}]}}\"}");

        TimerRunnable timer = new TimerRunnable();
        timer.setParams("[\"T1\"]");
        timer.run();

        for (int i = 0; i < 100 && !RunTimeManager.getInstance().containsTask("T1"); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(RunTimeManager.getInstance().containsTask("T1"));

        // The timer trigger of a started task waits three seconds, then the worker runs its action.
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
        assertEquals("Time is up", toast.getText().toString());
    }

    @Test
    public void aChainWithNoTasksDoesNotStopTheNextChain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        NotLoggedIn.startServices(app);
        LocalGateway.clear();
        String task = "{\\\"id\\\":9,\\\"taskType\\\":\\\"Native\\\",\\\"taskStatus\\\":\\\"NO_START\\\"}";
        LocalGateway.put("mtop.taobao.widgetService.getJsonComponent", "1.0",
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":\"{\\\"rstModel\\\":{\\\"result\\\":["
                        + "{\\\"id\\\":\\\"T1\\\",\\\"priorityLevel\\\":\\\"2\\\",\\\"taskInstanceList\\\":[]},"
                        + "{\\\"id\\\":\\\"T2\\\",\\\"priorityLevel\\\":\\\"1\\\",\\\"taskInstanceList\\\":[" + task + "]}]}}\"}");

        TimerRunnable timer = new TimerRunnable();
        timer.setParams("[\"T1\",\"T2\"]");
        timer.run();

        for (int i = 0; i < 500 && !RunTimeManager.getInstance().containsTask("T2"); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(RunTimeManager.getInstance().containsTask("T2"));
    }
}
