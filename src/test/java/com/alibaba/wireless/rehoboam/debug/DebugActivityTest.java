package com.alibaba.wireless.rehoboam.debug;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.rehoboam.runtime.RunTimeManager;
import com.alibaba.wireless.util.AppUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import mtopsdk.mtop.intf.LocalGateway;

/** The Rehoboam debug screen shows the task lists the runtime fetched. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DebugActivityTest {

    @After
    public void tearDown() throws Exception {
        LocalGateway.clear();
        Field instance = RunTimeManager.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void originConfigButtonShowsTheFetchedLists() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        NotLoggedIn.startServices(app);
        LocalGateway.clear();
        LocalGateway.put("mtop.alibaba.cbu.rehoboam.getprotocol", "1.0",
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":\"{\\\"result\\\":[{\\\"id\\\":\\\"L9\\\",\\\"name\\\":\\\"spring sale\\\","
                        + "\\\"priorityLevel\\\":\\\"1\\\",\\\"runningStatus\\\":\\\"RUNNING\\\",\\\"taskInstanceList\\\":[]}]}\"}");
        RunTimeManager.getInstance();
        for (int i = 0; i < 200 && RunTimeManager.getInstance().getOriginConfig() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        DebugActivity activity = Robolectric.buildActivity(DebugActivity.class).setup().get();
        activity.findViewById(R.id.btn_origin_config).performClick();

        String shown = ((TextView) activity.findViewById(R.id.tv_result)).getText().toString();
        assertTrue(shown, shown.contains("\"spring sale\""));
    }
}
