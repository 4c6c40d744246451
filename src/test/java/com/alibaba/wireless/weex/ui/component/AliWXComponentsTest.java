package com.alibaba.wireless.weex.ui.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.dpl.component.tab.biz.DPLRushTabLayout;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabComponent;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.weex.AliWXSDKEngine;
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
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/** Components a Weex page names, made the way the engine makes them: from the class registered under the name. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AliWXComponentsTest {

    private WXComponent<?> create(String type) throws Exception {
        AppUtil.setApplication(RuntimeEnvironment.getApplication());
        AliWXSDKEngine.initSDKEngine();
        WXSDKInstance instance = new WXSDKInstance(Robolectric.buildActivity(Activity.class).setup().get());
        return (WXComponent<?>) WXSDKEngine.getComponentClass(type)
                .getConstructor(WXSDKInstance.class, WXVContainer.class, BasicComponentData.class)
                .newInstance(instance, null, new BasicComponentData("1", type, "0"));
    }

    @Test
    public void promotionCountdownCountsToTheEndTimeItIsGiven() throws Exception {
        AliPromotionCountDown countDown = (AliPromotionCountDown) create("promotion-countdown");
        long twoHours = 2 * 60 * 60 * 1000L;
        countDown.setEndTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                .format(new Date(System.currentTimeMillis() + twoHours)));
        long left = countDown.getHostView().getLastTime();
        assertTrue(left > twoHours - 60_000 && left <= twoHours);

        // an end time that does not parse shows a finished countdown
        countDown.setEndTime("tomorrow");
        assertEquals(0, countDown.getHostView().getLastTime());
    }

    @Test
    public void progressbarTakesItsProgressFromThePage() throws Exception {
        AliWXProgressBar bar = (AliWXProgressBar) create("progressbar");
        Activity activity = (Activity) bar.getContext();
        activity.setContentView(bar.getHostView(), new android.view.ViewGroup.LayoutParams(200, 20));
        bar.setProgress("40");
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(40, bar.getHostView().getProgress());
    }

    @Test
    public void rushTabBarShowsASessionThatHasNoStartTime() throws Exception {
        AliWXTabBar bar = (AliWXTabBar) create("tabbar");
        View view = bar.getHostView();
        bar.setDataSource("[{\"endTime\":\"1000\"}]");
        bar.setType(AliWXTabBar.TAB_TYPE_MIDDLE);

        DPLRushTabLayout rush = ((DPLTabComponent) view.findViewById(R.id.tab_bar_component)).getDPLRushTabLayout();
        ViewGroup tab = (ViewGroup) ((ViewGroup) rush.getChildAt(0)).getChildAt(0);
        assertEquals("已结束", ((TextView) tab.getChildAt(1)).getText().toString());
    }
}
