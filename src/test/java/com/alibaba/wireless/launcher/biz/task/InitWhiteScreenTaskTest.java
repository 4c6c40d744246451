package com.alibaba.wireless.launcher.biz.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.phenix.intf.Phenix;
import com.taobao.monitor.terminator.common.Global;
import com.taobao.monitor.terminator.impl.StageElement;

import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * With the quality config's white-screen switch on, the start task starts the white-page detector:
 * a page left blank for longer than its load time is reported when it is left, with the reason the
 * UI analysis found, the page's view description and what the page loaded; a page that shows its
 * content is not.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InitWhiteScreenTaskTest {

    private final List<String> reports = new ArrayList<>();

    /** Turns the switch on, runs the start task and listens to the detector's reports. */
    private void startDetector() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        SpacexServiceSupport.instance().setConfig("[{\"bizGroup\":\"com.alibaba.wireless.quality\"}]",
                "{\"com.alibaba.wireless.quality\":[{\"dataKey\":\"apm_config\",\"timeStamp\":1,"
                        + "\"dataValue\":{\"white_screen_switcher\":true}}]}");
        new InitWhiteScreenTask("InitWhiteScreenTask").run(app, new HashMap<String, Object>());
        Global.instance().registerStageObserver(stage -> {
            StringBuilder report = new StringBuilder(stage.getPageName() + " " + stage.getPageType() + " "
                    + stage.getReasons());
            for (StageElement element : stage.getElements()) {
                report.append(' ').append(element);
                if ("UiDescriptionSnapshot".equals(element.getStageName()) || "NETWORK".equals(element.getBizType())) {
                    report.append(element.getValues());
                }
            }
            reports.add(report.toString());
        });
    }

    @Test
    public void aPageLeftBlankIsReportedWhiteAndAFullPageIsNot() {
        startDetector();

        ActivityController<Activity> blank = Robolectric.buildActivity(Activity.class).setup();
        blank.get().setContentView(new LinearLayout(blank.get()));
        ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
        blank.pause().stop().destroy();

        assertEquals(1, reports.size());
        String report = reports.get(0);
        assertTrue(report, report.startsWith("android.app.Activity NATIVE UI:无图无文字"));
        assertTrue(report, report.contains("meta|width_height|"));

        ActivityController<Activity> full = Robolectric.buildActivity(Activity.class).setup();
        LinearLayout content = new LinearLayout(full.get());
        content.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < 5; i++) {
            TextView line = new TextView(full.get());
            line.setText("Offer " + i);
            content.addView(line);
        }
        full.get().setContentView(content);
        ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
        full.pause().stop().destroy();

        assertEquals(1, reports.size());
    }

    @Test
    public void theRequestsAndImagesOfAPageAreOnItsReport() {
        startDetector();
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        Phenix.instance().load("https://img.example/offer.png").fetch();
        new DegradableNetwork(page.get()).syncSend(new RequestImpl("https://api.example/offer"), null);
        ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
        page.pause().stop().destroy();

        assertEquals(1, reports.size());
        String report = reports.get(0);
        // the failed image load, and the request with the trace id the network hook gave it
        assertTrue(report, report.contains("IMAGE|FAIL|ERROR|404"));
        assertTrue(report, report.contains("NETWORK|NoBiz_REQUEST|STAGE"));
        assertTrue(report, report.matches("(?s).*x-c-traceid=[0-9a-f]{8}\\d{5,}e[0-9a-f]{4,}.*"));
    }
}
