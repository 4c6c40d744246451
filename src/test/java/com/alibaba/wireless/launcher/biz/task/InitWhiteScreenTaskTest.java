package com.alibaba.wireless.launcher.biz.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.monitor.terminator.common.Global;
import com.taobao.monitor.terminator.impl.StageElement;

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
 * UI analysis found and the page's view description; a page that shows its content is not.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InitWhiteScreenTaskTest {

    @Test
    public void aPageLeftBlankIsReportedWhiteAndAFullPageIsNot() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        SpacexServiceSupport.instance().setConfig("[{\"bizGroup\":\"com.alibaba.wireless.quality\"}]",
                "{\"com.alibaba.wireless.quality\":[{\"dataKey\":\"apm_config\",\"timeStamp\":1,"
                        + "\"dataValue\":{\"white_screen_switcher\":true}}]}");
        new InitWhiteScreenTask("InitWhiteScreenTask").run(app, new HashMap<String, Object>());

        final List<String> reports = new ArrayList<>();
        Global.instance().registerStageObserver(stage -> {
            StringBuilder report = new StringBuilder(stage.getPageName() + " " + stage.getPageType() + " "
                    + stage.getReasons());
            for (StageElement element : stage.getElements()) {
                if ("UiDescriptionSnapshot".equals(element.getStageName())) {
                    report.append(' ').append(element.getValues());
                }
            }
            reports.add(report.toString());
        });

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
}
