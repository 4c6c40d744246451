package com.alibaba.wireless.launcher.biz.task;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * The Weex start task registers the app's components: a page's "wx-viewpager" gets one page per
 * url it names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InitWeexTaskTest {

    @Test
    public void viewPagerComponentShowsOnePagePerUrl() throws Exception {
        assertEquals(2, pagerWithUrls("[\"https://m.example/a.js\",\"https://m.example/b.js\"]").getAdapter().getCount());
    }

    @Test
    public void viewPagerWithAnEmptyUrlsAttributeShowsNoPage() throws Exception {
        assertEquals(0, pagerWithUrls("").getAdapter().getCount());
    }

    private static ViewPager pagerWithUrls(String urls) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        NotLoggedIn.startServices(app);

        new InitWeexTask("InitWeexTask").run(app, new HashMap<>());

        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WXComponent<?> pager = (WXComponent<?>) WXSDKEngine.getComponentClass("wx-viewpager")
                .getConstructor(WXSDKInstance.class, WXVContainer.class, BasicComponentData.class)
                .newInstance(new WXSDKInstance(page), null, new BasicComponentData("1", "wx-viewpager", "0"));
        Method set = WXComponent.class.getDeclaredMethod("setProperty", String.class, Object.class);
        set.setAccessible(true);
        set.invoke(pager, "urls", urls);
        return (ViewPager) pager.getHostView();
    }
}
