package com.alibaba.wireless.ut.extra;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.DataTrackInit;
import com.alibaba.wireless.ut.core.DataTrackEventListener;
import com.alibaba.wireless.ut.core.IDataConfig;
import com.alibaba.wireless.ut.core.ISpmConfig;
import com.alibaba.wireless.ut.extra.mvvm.MVVMObserver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Once the tracking extras are registered, an MVVM click the tracking config names is sent with
 * the values its data paths pick from the clicked item; a click it doesn't name is not sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataTrackExtraInitTest {

    private static final ISpmConfig SPM = new ISpmConfig() {
        public String getSpmA() { return "a21"; }
        public String getSpmB(String pageName) { return null; }
        public String getSpmC(String pageName, String viewName) { return null; }
    };

    @After
    public void tearDown() {
        DataTrack.getInstance().setDataTrackEventListener(null);
        DataTrackInit.configInit(SPM, null);
    }

    @Test
    public void configuredClickCarriesTheItemData() {
        DataTrackInit.configInit(SPM, new IDataConfig() {
            public Map<String, String> getArgs(String eventName) {
                return "goDetail_MVVM".equals(eventName) ? Collections.singletonMap("offerId", "offer.ids[1]") : null;
            }

            public String getAlias(String eventName) {
                return null;
            }
        });
        DataTrackExtraInit.init();
        final List<String> sent = new ArrayList<>();
        DataTrack.getInstance().setDataTrackEventListener(new DataTrackEventListener() {
            public void pageEnter(Object page, String pageName) { }
            public void pageLeave(Object page, String pageName) { }
            public void viewAppear(String page, String name, Map<String, String> args, View view) { }
            public void viewDisappear(String page, String name, Map<String, String> args, View view) { }
            public void viewClick(String page, String name, Map<String, String> args) {
                sent.add(name + args);
            }
        });

        View view = new View(RuntimeEnvironment.getApplication());
        Object item = JSON.parseObject("{\"offer\":{\"ids\":[\"41\",\"42\"]}}");
        MVVMObserver observer = new MVVMObserver();
        observer.onEvent(new ClickEvent(view, "goDetail", "list", 0, item));
        observer.onEvent(new ClickEvent(view, "share", "list", 0, item));

        assertEquals("[goDetail_MVVM{offerId=42}]", sent.toString());
    }
}
