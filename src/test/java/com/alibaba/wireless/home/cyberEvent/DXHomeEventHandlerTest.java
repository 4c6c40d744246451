package com.alibaba.wireless.home.cyberEvent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.guess.event.InsertCardEvent;
import com.alibaba.wireless.home.event.ScrollRecommendEvent;
import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.util.AppUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;
import mtopsdk.mtop.intf.LocalGateway;

/**
 * The home event "home_event" (DinamicX and Dinamic): scroll to the recommend list, or insert a
 * recommended card.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DXHomeEventHandlerTest {

    private static final String CARD_API = "mtop.1688.wirelesscenter.recommend.getWindvaneRecommendCard";

    private ScrollRecommendEvent scrolled;
    private InsertCardEvent inserted;

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ScrollRecommendEvent event) {
        scrolled = event;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(InsertCardEvent event) {
        inserted = event;
    }

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        LocalGateway.clear();
        NotLoggedIn.startServices(app);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void scrollToGuessAsksTheHomePageToScrollWithTheSpmd() {
        new DXHome_eventEventHandler().handleEvent(null, new Object[]{"scrollToGuess", "guide_1"}, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(scrolled);
        assertEquals("guide_1", scrolled.getTargetTabIndex());
        assertNull(inserted);
    }

    @Test
    public void insertCardFetchesTheCardAndInsertsItAtPositionTwo() throws Exception {
        LocalGateway.put(CARD_API, null, "{\"data\":{\"cardType\":\"newcomer\"}}");

        new DXHome_eventEventHandler().handleEvent(null, new Object[]{"insertCard", "home_guide"}, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        for (int i = 0; i < 100 && inserted == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertNotNull(inserted);
        assertEquals(2, inserted.insertPosition);
        assertEquals("newcomer", inserted.cardObject.getString("cardType"));
        assertEquals(CARD_API, LocalGateway.requests().get(0).getApiName());
    }

    @Test
    public void dinamicHomeEventTakesItsActionFromTheParameterList() {
        JSONObject componentData = JSONObject.parseObject("{\"title\":\"guide\"}");

        new HomeEvent().handleEvent(null, "home_event", Arrays.asList("scrollToGuess", "home_guide"), componentData, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(scrolled);
        assertNull(inserted);
    }
}
