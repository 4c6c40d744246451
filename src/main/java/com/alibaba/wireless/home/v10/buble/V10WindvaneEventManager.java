/*
 * Registers a WindVane event listener that turns a web-side "refreshHomepage" action into a
 * RefreshPageEvent on the default EventBus.
 */
package com.alibaba.wireless.home.v10.buble;

import android.taobao.windvane.service.WVEventContext;
import android.taobao.windvane.service.WVEventListener;
import android.taobao.windvane.service.WVEventResult;
import android.taobao.windvane.service.WVEventService;

import androidx.fragment.app.Fragment;

import com.alibaba.wireless.home.event.RefreshPageEvent;

import de.greenrobot.event.EventBus;

/**
 * V10WindvaneEventManager 注册 wv 监听事件的地方.
 */
public class V10WindvaneEventManager {

    /**
     * Only stored here; the listener is a static nested class and holds no reference to this
     * fragment.
     */
    public Fragment homeFragment;

    public V10WindvaneEventManager(Fragment fragment) {
        this.homeFragment = fragment;
        // Each construction passes a new listener to addEventListener, and nothing here removes
        // it.
        init();
    }


    private void init() {
        //监听刷新首页事件
        WVEventService.getInstance().addEventListener(new RefreshWVEventListener());
    }


    private static class RefreshWVEventListener implements WVEventListener {

        @Override
        public WVEventResult onEvent(int event, WVEventContext wvEventContext, Object... args) {
            try {
                // Only event id 3005 with a String first argument containing "refreshHomepage"
                // posts the event. An empty args array throws inside the try and is only printed.
                // Every path returns null.
                if (event == 3005) {
                    if (args != null && args[0] instanceof String) {
                        String actionName = (String) args[0];
                        if (actionName.contains("refreshHomepage")) {
                            EventBus.getDefault().post(new RefreshPageEvent());
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

}
