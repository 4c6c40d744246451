package com.alibaba.wireless.livecore.view.weex;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.widget.FrameLayout;

import com.taobao.weex.WXSDKManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A live layer's Weex container renders a page through one Weex instance at a time. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeexContainerTest {

    @Test
    public void renderingASecondPageDestroysTheFirstPagesInstance() {
        Activity live = Robolectric.buildActivity(Activity.class).setup().get();
        WeexContainer container = new WeexContainer(live, new FrameLayout(live));

        container.render("https://live.shop.example/layer-a.js");
        String first = container.getInstanceId();
        container.render("https://live.shop.example/layer-b.js");

        assertNotEquals(first, container.getInstanceId());
        assertNull(WXSDKManager.getInstance().getSDKInstance(first));
    }
}
