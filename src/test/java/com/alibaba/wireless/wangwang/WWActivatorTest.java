package com.alibaba.wireless.wangwang;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.alibaba.wireless.util.AppUtil;
import com.taobao.message.kit.util.Env;

import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;
import com.alibaba.wireless.sharelibrary.wwbundle.IWW;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WWActivatorTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        Env.init(app, false);
    }

    @Test
    public void theImBundleRegistersItsServiceAndAsksForALoginBeforeAChat() {
        new WWActivator().localBundleInit();
        IWW ww = ApplicationBundleContext.getInstance().getService(IWW.class);
        assertNotNull(ww);

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ww.startWWPage(home, "cnalichnshop01", 2);
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
