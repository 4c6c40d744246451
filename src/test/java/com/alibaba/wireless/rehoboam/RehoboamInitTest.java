package com.alibaba.wireless.rehoboam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.rehoboam.runtime.RunTimeManager;
import com.alibaba.wireless.rehoboam.runtime.netdata.ListData;
import com.alibaba.wireless.rehoboam.runtime.netdata.ListDataManager;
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mtopsdk.mtop.intf.LocalGateway;

/**
 * Rehoboam's start: the runtime fetches the user's task lists and starts their tasks; a native
 * toast task listening to the app launch shows its toast.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RehoboamInitTest {

    @After
    public void tearDown() throws Exception {
        LocalGateway.clear();
        Field instance = RunTimeManager.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void initFetchesTheTasksAndRunsTheLaunchToast() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        NotLoggedIn.startServices(app);
        LocalGateway.clear();
        String task = "{\\\"id\\\":7,\\\"taskType\\\":\\\"Native\\\",\\\"taskStatus\\\":\\\"NO_START\\\",\\\"startTime\\\":0,"
                + "\\\"endTime\\\":4102444800000,\\\"actionType\\\":\\\"Toast\\\",\\\"actionParam\\\":{\\\"rehoboamDynamicBizData\\\":"
                + "{\\\"staticComponentData\\\":{\\\"subTitle\\\":\\\"Welcome back\\\"}}},\\\"events\\\":[{\\\"sceneName\\\":\\\"Page_Home\\\","
                + "\\\"triggerName\\\":\\\"custom\\\",\\\"actionName\\\":\\\"appLaunch\\\"}]}";
        LocalGateway.put("mtop.alibaba.cbu.rehoboam.getprotocol", "1.0",
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":\"{\\\"result\\\":[{\\\"id\\\":\\\"L1\\\",\\\"bizCode\\\":\\\"home\\\","
                        + "\\\"priorityLevel\\\":\\\"1\\\",\\\"runningStatus\\\":\\\"RUNNING\\\",\\\"times\\\":1,\\\"taskInstanceList\\\":["
                        + task + "]}]}\"}");

        RehoboamInit.init();

        for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("mtop.alibaba.cbu.rehoboam.getprotocol", LocalGateway.requests().get(0).getApiName());
        assertEquals("home", RunTimeManager.getInstance().getListData("L1").getTaskInstanceList().get(0).getBizCode());
        assertTrue(RunTimeManager.getInstance().getListData("L1").getTaskInstanceList().get(0).isLastNode);
        TextView text = ShadowToast.getLatestToast().getView().findViewById(com.alibaba.mro.R.id.toast_text);
        assertEquals("Welcome back", text.getText().toString());
    }

    @Test
    public void aSecondFetchStartsOnlyTheListsItReturns() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        NotLoggedIn.startServices(app);
        ListDataManager manager = new ListDataManager();
        final List<String> started = Collections.synchronizedList(new ArrayList<String>());
        ListDataManager.fetchDataCallback callback = new ListDataManager.fetchDataCallback() {
            @Override
            public void onCallBack(ListData.TaskDefineBean bean) {
                started.add(bean.getListId());
            }
        };
        String task = "{\\\"id\\\":7,\\\"taskStatus\\\":\\\"NO_START\\\"}";
        LocalGateway.put("mtop.alibaba.cbu.rehoboam.getprotocol", "1.0",
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":\"{\\\"result\\\":[{\\\"id\\\":\\\"L1\\\",\\\"priorityLevel\\\":\\\"1\\\","
                        + "\\\"taskInstanceList\\\":[" + task + "]}]}\"}");
        manager.fetchData(callback);
        for (int i = 0; i < 200 && started.isEmpty(); i++) {
            Thread.sleep(20);
        }
        LocalGateway.put("mtop.alibaba.cbu.rehoboam.getprotocol", "1.0",
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":\"{\\\"result\\\":[{\\\"id\\\":\\\"L2\\\",\\\"priorityLevel\\\":\\\"1\\\","
                        + "\\\"taskInstanceList\\\":[" + task + "]}]}\"}");
        started.clear();
        manager.fetchData(callback);
        for (int i = 0; i < 200 && started.isEmpty(); i++) {
            Thread.sleep(20);
        }
        Thread.sleep(100);

        // The list of the first fetch is not in the second answer, so it is no longer started.
        assertEquals(Collections.singletonList("L2"), started);
    }
}
