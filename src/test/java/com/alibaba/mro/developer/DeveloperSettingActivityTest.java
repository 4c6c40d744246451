package com.alibaba.mro.developer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.mro.AppConfigIniter;
import com.alibaba.mro.R;
import com.alibaba.wireless.AliBaseApplication;
import com.alibaba.wireless.core.ServiceConfig;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.ServiceManagerReset;
import com.alibaba.wireless.util.AliConfig;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.InitDataPre;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The developer settings: the app's state at the top, the switches listed, and a chosen
 * environment kept for the next start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AliBaseApplication.class)
public class DeveloperSettingActivityTest {

    @Test
    public void showsStateAndSwitchesTheEnvironment() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        InitDataPre.getInstance().mContext = app;
        AppConfigIniter.init(app);
        // what the start's SDK task sets up before any screen opens
        ServiceManagerReset.reset();
        ServiceManager.init(app, new ServiceConfig());
        DeveloperSettingActivity screen = Robolectric.buildActivity(DeveloperSettingActivity.class).setup().get();

        String status = ((TextView) screen.findViewById(R.id.systemstatus)).getText().toString();
        assertTrue(status, status.startsWith("系统状态:\t0"));
        assertTrue(((ListView) screen.findViewById(R.id.d_setting_list)).getAdapter().getCount() > 0);
        assertTrue(((RadioButton) screen.findViewById(R.id.Env0)).isChecked());

        ((RadioButton) screen.findViewById(R.id.Env1)).setChecked(true);
        assertEquals(1, AliConfig.getENV_KEY());
    }

    @After
    public void tearDown() {
        // the app info names this test's application; later tests bring their own
        AppUtil.setAppInfo(null);
    }
}
