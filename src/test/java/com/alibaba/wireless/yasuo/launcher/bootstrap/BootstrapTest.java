package com.alibaba.wireless.yasuo.launcher.bootstrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.alibaba.mro.DefaultGenerator;
import com.taobao.android.job.core.task.Task;
import com.taobao.android.job.core.task.TaskProvider;
import com.taobao.android.launcher.common.LauncherRuntime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BootstrapTest {

    private final List<String> ran = new ArrayList<>();

    private AppDelegate boot(String process) {
        LauncherRuntime.PROCESS_MAIN = "com.alibaba.mro";
        LauncherRuntime.PROCESS_CHANNEL = "com.alibaba.mro:channel";
        Options options = new Options();
        options.packageName = "com.alibaba.mro";
        options.processName = process;
        TaskProvider<String, Void> recorder = new TaskProvider<String, Void>() {
            @Override
            public Task<String, Void> provideTask(final String id) {
                return new Task<String, Void>(id) {
                    @Override
                    public Void execute() {
                        ran.add(id);
                        return null;
                    }
                };
            }
        };
        return new Bootstrap.Builder(RuntimeEnvironment.getApplication(), options, recorder,
                new DefaultGenerator()).build();
    }

    @Test
    public void mainAttachRunsTheGeneratedGraphInItsOrder() {
        boot("com.alibaba.mro").attachBaseContext(RuntimeEnvironment.getApplication());

        assertTrue(ran.containsAll(List.of("InitDBRegistryTask", "InitOrangeTask", "InitFlowGatewayTask", "InitAliPrivacyTask")));
        assertTrue(ran.indexOf("InitNetworkTask") < ran.indexOf("InitXStateTask"));
        assertTrue(ran.indexOf("InitCookieTask") < ran.indexOf("InitXStateTask"));
        assertTrue(ran.indexOf("InitXStateTask") < ran.indexOf("InitAlisdkTask"));
        assertTrue(ran.indexOf("InitAlisdkTask") < ran.indexOf("InitCybertronTask"));
        // the tail phase comes after the head phase
        assertTrue(ran.indexOf("InitCybertronTask") < ran.indexOf("InitFlowGatewayTask"));
        assertEquals(ran.size(), new java.util.HashSet<>(ran).size());
    }

    @Test
    public void channelProcessRunsOnlyTheChannelAttach() {
        AppDelegate delegate = boot("com.alibaba.mro:channel");
        delegate.attachBaseContext(RuntimeEnvironment.getApplication());
        delegate.onCreate();

        assertEquals(List.of("InitUserTrackTask", "InitChannelAccsTask", "InitCookieTask", "InitNetworkTask",
                "InitSecurityManagerTask", "InitAVFSTask", "InitNetworkStrategyTask", "InitXStateTask"), ran);
    }

    @Test
    public void firstActivityThenBootFinishedThenIdle() {
        boot("com.alibaba.mro").onCreate();
        assertTrue(ran.containsAll(List.of("InitUtdidTask", "InitMtopApiTask", "InitViewSyncTask")));
        ran.clear();

        Robolectric.buildActivity(Activity.class).create();
        assertEquals(List.of("InitUpdateTask", "InitAusTask", "InitDeviceIdTask", "InitSpaceXTask",
                "InitInteractiveTask", "InitPhaTask", "InitMsgTask"), ran);
        ran.clear();

        Robolectric.buildActivity(Activity.class).create().start().resume();
        assertTrue(ran.indexOf("InitAccsTask") < ran.indexOf("InitWangwangTask"));
        assertTrue(ran.indexOf("InitAccsTask") < ran.indexOf("InitTLogAccsTask"));
        assertTrue(ran.indexOf("InitWingTask") < ran.indexOf("InitWindvaneExtendTask"));
        assertTrue(!ran.contains("InitFlutterTask"));

        ShadowLooper.idleMainLooper();
        assertTrue(ran.containsAll(List.of("InitAPMSecondary", "InitFlutterTask", "InitSpacexConfigTask", "InitArtcTask")));
    }

    @Test
    public void createAfterTheFirstScreenIsShownRunsThePhasesItPassed() {
        // as when the privacy protocol is accepted on the home screen: the screen is up before onCreate
        AppDelegate delegate = boot("com.alibaba.mro");
        Robolectric.buildActivity(Activity.class).create().start().resume();
        assertTrue(ran.isEmpty());

        delegate.onCreate();
        assertTrue(ran.indexOf("InitViewSyncTask") < ran.indexOf("InitMsgTask"));
        assertTrue(ran.indexOf("InitMsgTask") < ran.indexOf("InitAccsTask"));
        ShadowLooper.idleMainLooper();
        assertTrue(ran.contains("InitFlutterTask"));
    }
}
