package com.alibaba.wireless.weex;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Color;
import android.widget.TextView;

import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Starting Weex registers the app's components, and a page's attributes reach the registered one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AliWXSDKEngineTest {

    @Test
    public void iconFontComponentIsRegisteredAndTakesThePageAttributes() throws Exception {
        AliWXSDKEngine.initSDKEngine();
        Class<?> type = WXSDKEngine.getComponentClass("iconfont");

        WXSDKInstance instance = new WXSDKInstance(RuntimeEnvironment.getApplication());
        WXComponent<?> icon = (WXComponent<?>) type
                .getConstructor(WXSDKInstance.class, WXVContainer.class, BasicComponentData.class)
                .newInstance(instance, null, new BasicComponentData("1", "iconfont", "0"));
        java.lang.reflect.Method set = WXComponent.class.getDeclaredMethod("setProperty", String.class, Object.class);
        set.setAccessible(true);
        set.invoke(icon, "name", "\ue600");
        set.invoke(icon, "color", "#ff0000");
        set.invoke(icon, "color", "red");

        TextView view = (TextView) icon.getHostView();
        assertEquals("\ue600", view.getText().toString());
        // only "#" colours are taken
        assertEquals(Color.RED, view.getCurrentTextColor());
    }

    @Test
    public void countdownComponentShowsTheTimeLeftUntilItsEnd() throws Exception {
        com.alibaba.wireless.util.AppUtil.setApplication(RuntimeEnvironment.getApplication());
        AliWXSDKEngine.initSDKEngine();
        WXSDKInstance instance = new WXSDKInstance(RuntimeEnvironment.getApplication());
        WXComponent<?> countdown = (WXComponent<?>) WXSDKEngine.getComponentClass("countdown")
                .getConstructor(WXSDKInstance.class, WXVContainer.class, boolean.class, BasicComponentData.class)
                .newInstance(instance, null, false, new BasicComponentData("2", "countdown", "0"));
        android.view.ViewGroup view = (android.view.ViewGroup) countdown.getHostView();

        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US);
        format.setTimeZone(java.util.TimeZone.getTimeZone("GMT+8"));
        long now = com.alibaba.wireless.util.timestamp.TimeStampManager.getServerTime();
        java.lang.reflect.Method set = WXComponent.class.getDeclaredMethod("setProperty", String.class, Object.class);
        set.setAccessible(true);
        set.invoke(countdown, "startTime", format.format(new java.util.Date(now - 60_000)));
        set.invoke(countdown, "endTime", format.format(new java.util.Date(now + (2 * 3600 + 3 * 60 + 30) * 1000L)));
        countdown.getClass().getMethod("updateLayout").invoke(countdown);

        assertEquals("02", text(view, com.alibaba.mro.R.id.h_high) + text(view, com.alibaba.mro.R.id.h_low));
        assertEquals("03", text(view, com.alibaba.mro.R.id.m_high) + text(view, com.alibaba.mro.R.id.m_low));
    }

    @Test
    public void pageComponentsAndAdaptersAreRegisteredByName() {
        AliWXSDKEngine.initSDKEngine();

        assertEquals(com.alibaba.wireless.weex.ui.component.AliWXA.class, WXSDKEngine.getComponentClass("a"));
        assertEquals(com.alibaba.wireless.weex.ui.component.AliWXCell.class, WXSDKEngine.getComponentClass("cell"));
        assertEquals(com.alibaba.wireless.weex.ui.component.AliWXSwitch.class, WXSDKEngine.getComponentClass("switch"));
        assertEquals(com.alibaba.wireless.weex.ui.component.AliWXSticky.class, WXSDKEngine.getComponentClass("sticky"));
        assertEquals(com.alibaba.wireless.weex.adpter.AliImage.class, WXSDKEngine.getComponentClass("img"));
        assertEquals(com.alibaba.wireless.weex.ui.component.AliWXImageTabBar.class, WXSDKEngine.getComponentClass("image-tabbar"));
        assertEquals(com.alibaba.wireless.weex.module.AliWXWindVaneModule.class, WXSDKEngine.getModuleClass("windvane"));
        com.alibaba.aliweex.AliWeex aliWeex = com.alibaba.aliweex.AliWeex.getInstance();
        org.junit.Assert.assertTrue(aliWeex.getEventModuleAdapter() instanceof com.alibaba.wireless.weex.adpter.AliWXEventModuleAdapter);
        org.junit.Assert.assertTrue(aliWeex.getUserModuleAdapter() instanceof com.alibaba.wireless.weex.adpter.AliWXUserModuleAdapter);
        org.junit.Assert.assertTrue(aliWeex.getNavigationBarModuleAdapter() instanceof com.alibaba.wireless.weex.adpter.AliWXNavBarAdapter);
    }

    @Test
    public void imageAndTransparentWebComponentsTakeThePageAttributes() throws Exception {
        AliWXSDKEngine.initSDKEngine();
        WXSDKInstance instance = new WXSDKInstance(RuntimeEnvironment.getApplication());
        java.lang.reflect.Method set = WXComponent.class.getDeclaredMethod("setProperty", String.class, Object.class);
        set.setAccessible(true);

        WXComponent<?> image = (WXComponent<?>) WXSDKEngine.getComponentClass("image")
                .getConstructor(WXSDKInstance.class, WXVContainer.class, BasicComponentData.class)
                .newInstance(instance, null, new BasicComponentData("3", "image", "0"));
        set.invoke(image, "resizeMode", "contain");
        assertEquals(android.widget.ImageView.ScaleType.FIT_CENTER,
                ((android.widget.ImageView) image.getHostView()).getScaleType());

        WXComponent<?> web = (WXComponent<?>) WXSDKEngine.getComponentClass("transparent-web")
                .getConstructor(WXSDKInstance.class, WXVContainer.class, boolean.class, BasicComponentData.class)
                .newInstance(instance, null, false, new BasicComponentData("4", "transparent-web", "0"));
        android.view.ViewGroup frame = (android.view.ViewGroup) web.getHostView();
        com.alibaba.wireless.nav.NavnReset.reset();
        com.alibaba.wireless.nav.support.WhiteListInterceptor whiteList = new com.alibaba.wireless.nav.support.WhiteListInterceptor();
        whiteList.setConfig("[\".*\\\\.market\\\\.example\"]");
        com.alibaba.wireless.nav.Navn.from().registeInterceptor(whiteList.getKey(), whiteList);
        set.invoke(web, "src", "https://h5.market.example/layer.html");
        com.alibaba.wireless.nav.NavnReset.reset();
        assertEquals("https://h5.market.example/layer.html",
                ((com.alibaba.wireless.windvane.web.AliWebView) frame.getChildAt(0)).getUrl());
    }

    @Test
    public void cascadeTabBarShowsItsTabsAndTheSelectedTabsCapsules() throws Exception {
        AliWXSDKEngine.initSDKEngine();
        WXSDKInstance instance = new com.alibaba.wireless.weex.adpter.AliWXSDKInstance(RuntimeEnvironment.getApplication());
        java.lang.reflect.Method set = WXComponent.class.getDeclaredMethod("setProperty", String.class, Object.class);
        set.setAccessible(true);
        BasicComponentData data = new BasicComponentData("5", "tabbar", "0");
        data.getAttrs().put("type", "cascade");
        WXComponent<?> bar = (WXComponent<?>) WXSDKEngine.getComponentClass("tabbar")
                .getConstructor(WXSDKInstance.class, WXVContainer.class, BasicComponentData.class)
                .newInstance(instance, null, data);
        android.view.View view = bar.getHostView();
        set.invoke(bar, "dataSource", "[{\"tabName\":\"Tools\",\"category\":\"t\",\"subTabs\":[{\"tabName\":\"Drills\"},"
                + "{\"tabName\":\"Saws\"}]},{\"tabName\":\"Parts\",\"category\":\"p\",\"subTabs\":[{\"tabName\":\"Bolts\"}]}]");

        com.alibaba.wireless.dpl.component.tab.biz.DPLTabComponent component = view.findViewById(com.alibaba.mro.R.id.tab_bar_component);
        com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout tabs = component.getDPLTabLayout();
        assertEquals(2, tabs.getTabCount());
        android.view.ViewGroup capsules = (android.view.ViewGroup) ((android.view.ViewGroup) component.getChildAt(1)).getChildAt(0);
        assertEquals("Saws", ((TextView) capsules.getChildAt(1)).getText().toString());

        tabs.getTabView(1).performClick();
        assertEquals(1, tabs.getSelectedTabPosition());
        assertEquals(1, capsules.getChildCount());
        assertEquals("Bolts", ((TextView) capsules.getChildAt(0)).getText().toString());
    }

    @Test
    public void aPagesDependencyListReachesTheQueueSetBeforeIt() {
        com.alibaba.wireless.weex.adpter.AliWXSDKInstance instance =
                new com.alibaba.wireless.weex.adpter.AliWXSDKInstance(RuntimeEnvironment.getApplication());
        java.util.concurrent.LinkedBlockingQueue<com.alibaba.fastjson.JSONObject> queue = new java.util.concurrent.LinkedBlockingQueue<>();
        com.alibaba.wireless.roc.model.CombineDependDO depend = new com.alibaba.wireless.roc.model.CombineDependDO();
        depend.setCdnurl("https://cdn.example.com/dep.js");

        instance.setSecListQueue(queue);
        instance.setSecList(java.util.Collections.singletonList(depend));

        assertEquals(1, queue.size());
        assertEquals("https://cdn.example.com/dep.js",
                queue.peek().getJSONArray("list").getJSONObject(0).getString("cdnurl"));
    }

    private static String text(android.view.View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
