package com.alibaba.wireless.workbench.dinamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ScoreUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * "score_event" (ScoreEventHandler, registered by WorkbenchImpl) sends the user to rate the app:
 * with no market installed it says so, with one it offers the markets, and a brand entry of the
 * market table opens the market it names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScoreEventHandlerTest {

    private Application app;
    private Activity page;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        page = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void withoutAMarketTheUserIsAskedToInstallOne() {
        new ScoreEventHandler().handleEvent(new TextView(page), "score_event", null, null, null);

        assertNull(shadowOf(page).getNextStartedActivity());
        assertEquals("亲,请安装应用市场", textOf(ShadowToast.getLatestToast().getView()));
    }

    @Test
    public void withAMarketTheMarketsAreOffered() {
        installMarket();

        new ScoreEventHandler().handleEvent(new TextView(page), "score_event", null, null, null);

        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent market = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("market://details?id=" + app.getPackageName(), market.getDataString());
    }

    @Test
    public void aBrandEntryOpensTheMarketItNames() {
        JSONObject config = new JSONObject();
        config.put("score_param", "[{\"mobileBrand\":\"" + Build.BRAND.toLowerCase() + "\",\"mobileModel\":\"*\","
                + "\"jumpType\":2,\"jumpURI\":\"appmarket://details\",\"pageName\":\"com.market\",\"calzzName\":\"com.market.Main\"}]");

        ScoreUtil.scoreApplicationMarket(page, config);

        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals("com.market.Main", intent.getComponent().getClassName());
        assertEquals("appmarket://details?appId=" + app.getPackageName(), intent.getDataString());
    }

    private void installMarket() {
        ComponentName market = new ComponentName("com.market", "com.market.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(market);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("market");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(market, filter);
    }

    private static String textOf(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = textOf(((ViewGroup) view).getChildAt(i));
                if (text != null && text.length() > 0) {
                    return text;
                }
            }
        }
        return null;
    }
}
