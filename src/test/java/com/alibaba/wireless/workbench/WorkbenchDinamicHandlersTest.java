package com.alibaba.wireless.workbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.nav.NavnReset;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.workbench.event.CallEventHandler;
import com.alibaba.wireless.workbench.event.ClickAndRefreshEvent;
import com.alibaba.wireless.workbench.event.WorkbenchRefreshEvent;
import com.alibaba.wireless.workbench.util.NumberFormat;
import com.alibaba.wireless.workbench.view.NumberTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

/**
 * The Dinamic handlers the workbench registers: "phoneCall" (CallEventHandler),
 * "discovery_open_url_refresh" (ClickAndRefreshEvent) and the NumberTextView view, with the number
 * format it rests on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WorkbenchDinamicHandlersTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
    }

    @Test
    public void phoneCallOpensTheDialerWithTheFirstParam() {
        new CallEventHandler().handleEvent(new TextView(app), "phoneCall",
                new ArrayList<Object>(Arrays.asList("4008001688", "ignored")), null, null);

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, intent.getAction());
        assertEquals("tel:4008001688", intent.getData().toString());
    }

    @Test
    public void phoneCallWithoutNumberOpensNothing() {
        new CallEventHandler().handleEvent(new TextView(app), "phoneCall", new ArrayList<Object>(), null, null);
        new CallEventHandler().handleEvent(new TextView(app), "phoneCall", "4008001688", null, null);

        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void numberTextViewShowsLargeNumbersInWanAndYi() {
        NumberTextView constructor = new NumberTextView();
        TextView tv = (TextView) constructor.initializeView("NumberTextView", app, null);

        constructor.setNumber(tv, "123456", null, null, null, null, null, null, null, null, null);
        assertEquals("12.3万", tv.getText().toString());

        constructor.setNumber(tv, "", null, null, null, null, null, null, null, null, "2");
        assertEquals("12.3万", tv.getText().toString());

        constructor.setNumber(tv, "150000000", null, null, null, null, null, null, null, null, "2");
        assertEquals("1.5亿", tv.getText().toString());
    }

    @Test
    public void numberFormatKeepsSmallAndNonNumericValues() {
        assertEquals("2万", NumberFormat.formatNumber("20000").toString());
        assertEquals("-3.5万", NumberFormat.formatNumber("-35000").toString());
        assertEquals("9999", NumberFormat.formatNumber("9999").toString());
        assertEquals("n/a", NumberFormat.formatNumber("n/a").toString());
        assertEquals("", NumberFormat.formatNumber(null).toString());
    }

    @Test
    public void openUrlRefreshAsksTheBuyerWorkbenchToReload() {
        RefreshSubscriber subscriber = new RefreshSubscriber();
        List<WorkbenchRefreshEvent> posted = subscriber.posted;
        EventBus.getDefault().register(subscriber);
        try {
            new ClickAndRefreshEvent().handleEvent(new TextView(app), "discovery_open_url_refresh",
                    new ArrayList<Object>(Arrays.asList("")), new JSONObject(), null);
            new ClickAndRefreshEvent().handleEvent(new TextView(app), "discovery_open_url_refresh",
                    new ArrayList<Object>(Arrays.asList("")), "not an object", null);
        } finally {
            EventBus.getDefault().unregister(subscriber);
        }

        assertEquals(1, posted.size());
        assertEquals(WorkbenchRefreshEvent.WokbenchStatus.BUYER, posted.get(0).getWorkbenchKey());
    }

    @Test
    public void openUrlRefreshWithoutAUrlOpensNoEarlierPage() {
        NavnReset.startWithAppConfig(app);
        AtomicReference<Uri> opened = NavnReset.catchHost("sale.shop.example");
        ClickAndRefreshEvent handler = new ClickAndRefreshEvent();
        handler.handleEvent(new TextView(app), "discovery_open_url_refresh",
                new ArrayList<Object>(Arrays.asList("https://sale.shop.example/enroll.html")), new JSONObject(), null);
        assertEquals("https://sale.shop.example/enroll.html", String.valueOf(opened.getAndSet(null)));

        handler.handleEvent(new TextView(app), "discovery_open_url_refresh", new ArrayList<Object>(), new JSONObject(), null);
        handler.handleEvent(new TextView(app), "discovery_open_url_refresh", "refresh", new JSONObject(), null);

        assertNull(opened.get());
    }

    public static class RefreshSubscriber {
        final List<WorkbenchRefreshEvent> posted = new ArrayList<>();

        @Subscribe
        public void onEvent(WorkbenchRefreshEvent event) {
            posted.add(event);
        }
    }
}
