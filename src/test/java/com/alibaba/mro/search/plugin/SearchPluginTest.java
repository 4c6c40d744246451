package com.alibaba.mro.search.plugin;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.alibaba.tboot.plugin.PluginCenter;
import com.alibaba.tboot.plugin.domain.IPluginCallback;
import com.alibaba.tboot.plugin.domain.PluginResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

/** A filter panel's call to the search plug-in reaches the result list of the page it names. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchPluginTest {

    public static class ResultList {
        final List<SearchPluginEvent> events = new ArrayList<>();

        @Subscribe
        public void onEvent(SearchPluginEvent event) {
            events.add(event);
        }
    }

    @Test
    public void aSubmittedCategoryIsPostedWithItsPageAndValues() {
        PluginCenter.getInstance().registerPlugin(SearchPlugin.NAME, SearchPlugin::new);
        ResultList list = new ResultList();
        EventBus.getDefault().register(list);
        try {
            PluginCenter.getInstance().callPluginMethod(RuntimeEnvironment.getApplication(), SearchPlugin.NAME,
                    "submitCategory", "{\"identifier\":\"1234\",\"bizParams\":{\"categoryId\":\"56\"}}",
                    new IPluginCallback() {
                        @Override
                        public void callSuccess(PluginResult result) {
                        }

                        @Override
                        public void callFailed(PluginResult result) {
                        }
                    });
        } finally {
            EventBus.getDefault().unregister(list);
        }

        assertEquals(1, list.events.size());
        assertEquals("submitCategory", list.events.get(0).getEventName());
        assertEquals("1234", list.events.get(0).getChannelIdentifier());
        assertEquals("56", list.events.get(0).getBizParams().get("categoryId"));
    }
}
