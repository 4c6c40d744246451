package com.alibaba.mro.homepage.ext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;

import com.alibaba.mro.category.SelectCategoryFinishEvent;
import com.alibaba.mro.homepage.ext.bridge.AliSendNotificationHandler;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.windvane.web.AliWebView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

/**
 * A page in the app's web view tells the home tabs through the "AliSendNotification" bridge that
 * the user finished choosing categories.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MroHomepageExtManagerTest {

    private int finished;

    @Subscribe
    public void onEvent(SelectCategoryFinishEvent event) {
        finished++;
    }

    @Test
    public void categoryChoiceFromAPageReachesTheHomeTabs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MroHomepageExtManager.init();
        AliSendNotificationHandler plugin = (AliSendNotificationHandler) WVPluginManager.createPlugin(
                "AliSendNotification", activity, new AliWebView(activity));
        String[] answer = new String[1];
        WVCallBackContext callback = new WVCallBackContext(null, null, "AliSendNotification",
                "sendNotification", result -> answer[0] = result, result -> answer[0] = "failed");
        EventBus.getDefault().register(this);
        try {
            assertTrue(plugin.executeSafe("sendNotification", "{\"notificationName\":\"selectedCategoryFinished\"}", callback));
        } finally {
            EventBus.getDefault().unregister(this);
        }

        assertEquals(1, finished);
        assertTrue(new JSONObject(answer[0]).getBoolean("success"));
    }
}
