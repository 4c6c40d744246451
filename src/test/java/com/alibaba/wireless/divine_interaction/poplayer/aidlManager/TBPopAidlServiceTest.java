package com.alibaba.wireless.divine_interaction.poplayer.aidlManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.wireless.divine_interaction.poplayer.info.OrangeConfigManager;
import com.alibaba.wireless.divine_interaction.poplayer.info.OrangeConfigSubAdapter;
import com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.TBPopLayer;
import com.alibaba.wireless.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import java.util.Collections;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A pop layer outside the main process gets its config from the main process: its first ask
 * binds the pop layer service (answering the default meanwhile), and once bound the service
 * answers with the main process's config.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TBPopAidlServiceTest {

    @Test
    public void subProcessBindsTheServiceAndGetsTheMainProcessConfig() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        String mainProcess = app.getPackageName();
        ShadowApplication.setProcessName(mainProcess);
        new TBPopLayer().setup(app);
        OrangeConfigManager.instance().setInValidActivities(
                new CopyOnWriteArrayList<>(Collections.singletonList("com.alibaba.mro.home.HomeActivity")));
        OrangeConfigManager.instance().updateSubProcessShouldPop("1000");
        ComponentName service = new ComponentName(app, TBPopAidlService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(service,
                Robolectric.buildService(TBPopAidlService.class).create().get().onBind(new Intent().setComponent(service)));

        ShadowApplication.setProcessName(mainProcess + ":sub");
        assertTrue(OrangeConfigManager.instance() instanceof OrangeConfigSubAdapter);
        assertFalse(OrangeConfigManager.instance().isSubProcessShouldPop());
        for (int i = 0; i < 200 && shadowOf(app).getBoundServiceConnections().isEmpty(); i++) {
            Thread.sleep(10);
        }

        // the service's side runs in the main process
        ShadowApplication.setProcessName(mainProcess);
        boolean shouldPop = false;
        for (int i = 0; i < 200 && !shouldPop; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            shouldPop = OrangeConfigSubAdapter.instance().isSubProcessShouldPop();
            Thread.sleep(10);
        }
        assertTrue(shouldPop);
        assertEquals(Collections.singletonList("com.alibaba.mro.home.HomeActivity"),
                OrangeConfigSubAdapter.instance().getInValidActivities());
    }
}
