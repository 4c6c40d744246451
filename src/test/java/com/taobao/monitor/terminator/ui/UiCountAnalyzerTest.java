package com.taobao.monitor.terminator.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.monitor.terminator.common.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The white-page check as the detector walks a page: a page with neither image nor text is found
 * white, one that shows enough text is not.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UiCountAnalyzerTest {

    private static UiAnalyzerResult walk(Activity page) {
        UiCountAnalyzer analyzer = new UiCountAnalyzer(false);
        new UiContentErgodicImpl(analyzer).ergodic(page.getWindow().getDecorView());
        return analyzer.result();
    }

    @Test
    public void aBlankPageIsWhiteAndATextPageIsNot() {
        Global.instance().setContext(RuntimeEnvironment.getApplication());
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout content = new LinearLayout(page);
        content.setOrientation(LinearLayout.VERTICAL);
        page.setContentView(content);
        ShadowLooper.idleMainLooper();

        UiAnalyzerResult blank = walk(page);
        assertEquals("无图无文字", blank.getSummary());

        for (int i = 0; i < 5; i++) {
            TextView line = new TextView(page);
            line.setText("Offer " + i);
            content.addView(line);
        }
        content.requestLayout();
        ShadowLooper.idleMainLooper();
        assertNull(walk(page));
    }
}
