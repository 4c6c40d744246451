package com.alibaba.wireless.roc.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.tboot.plugin.anno.Action;
import com.alibaba.wireless.cybertron.CybertronConfig;
import com.alibaba.wireless.event.core.EventCenter;
import com.alibaba.wireless.event.core.EventContext;
import com.alibaba.wireless.event.handler.IEventHandler;
import com.alibaba.wireless.roc.component.ComponentContext;
import com.alibaba.wireless.roc.component.DinamicUIComponent;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.roc.dinamicx.DinamicContext;
import com.alibaba.wireless.roc.model.ComponentDO;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.dinamic.Dinamic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The "sendEvent" template event: a card sends an event through its page's event center to the
 * card type it names, whose registered handler gets the parameters; a card of another type does
 * not.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventCenterHandlerTest {

    public static class CartCard implements IEventHandler {
        JSONObject received;

        @Action(action = "refresh", runOnUiThread = true)
        public void refresh(EventContext context) {
            received = context.paramObj;
        }
    }

    @Test
    public void sendEventReachesTheNamedCardThroughThePageEventCenter() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        CybertronConfig.init(app);

        PageContext page = new PageContext(app);
        page.setEventCenter(new EventCenter(app));
        CartCard cart = new CartCard();
        CartCard other = new CartCard();
        page.getEventCenter().registerEventProtocol(null, "cart", "refresh", "cartCard", cart);
        page.getEventCenter().registerEventProtocol(null, "cart", "refresh", "otherCard", other);

        ComponentDO offerDO = new ComponentDO();
        offerDO.setComponentType("offerCard");
        DinamicUIComponent offerCard = new DinamicUIComponent(app);
        offerCard.setRocComponent(new RocComponent(new ComponentContext(page), offerDO));
        DinamicContext dinamicContext = new DinamicContext(app);
        dinamicContext.setUiComponent(offerCard);

        Dinamic.getEventHandler("sendEvent").handleEvent(new View(app), "sendEvent",
                new ArrayList<Object>(Arrays.asList("cart", "refresh", "{\"count\":2}", "cartCard")), null, dinamicContext);
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper();

        assertNotNull(cart.received);
        assertEquals(2, cart.received.getIntValue("count"));
        assertNull(other.received);
    }
}
