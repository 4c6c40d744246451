package com.alibaba.mro.init.application;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.wireless.live.business.list.cybert.component.LiveTabStreamComponent;
import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.roc.register.ComponentRegister;
import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;
import com.alibaba.wireless.sharelibrary.workbenchbundle.IWorkbench;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.workbench.bundle.WorkbenchActivator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The app's component init (started by the init flow): the live list's components and, through
 * the workbench bundle's service, the workbench's components are registered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ComponentInitTaskTest {

    @After
    public void tearDown() {
        ApplicationBundleContext.getInstance().removeService(IWorkbench.class);
    }

    @Test
    public void registersTheLiveAndWorkbenchComponents() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        NotLoggedIn.startServices(app);
        new WorkbenchActivator().localBundleInit();

        new ComponentInitTask().execute("init");

        assertTrue(ComponentRegister.get("livestream_tab_component") instanceof LiveTabStreamComponent);
        assertTrue(ComponentRegister.get("workbench_tab") != null);
    }
}
