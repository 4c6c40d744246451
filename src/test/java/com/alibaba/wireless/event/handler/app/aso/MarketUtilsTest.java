package com.alibaba.wireless.event.handler.app.aso;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.alibaba.wireless.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/**
 * The rating prompt keeps its config and counters in the "marketUtil" preferences across app
 * starts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MarketUtilsTest {

    @Test
    public void theGoodRatingTimeOutlivesAnAppRestart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        newProcess();
        MarketModel model = new MarketModel();
        model.setCountEveryDay(3);
        MarketUtils.getInstance().setMarketModel(model);
        MarketUtils.getInstance().setLastGoodCommentTime(1234L);

        newProcess();
        assertEquals(1234L, MarketUtils.getInstance().getMarketModel().getLastGoodCommentTime());
    }

    /** A new process starts without the preferences helper it had. */
    private static void newProcess() throws Exception {
        Field util = MarketPrefUtil.class.getDeclaredField("util");
        util.setAccessible(true);
        util.set(null, null);
    }
}
