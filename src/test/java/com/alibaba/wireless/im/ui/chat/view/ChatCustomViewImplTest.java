package com.alibaba.wireless.im.ui.chat.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.im.ui.chat.recommend.RecommendActionView;
import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.util.AppUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicBoolean;

import mtopsdk.mtop.intf.LocalGateway;

/**
 * The chat's recommended actions bar: the partner's recommendations come from the gateway and
 * each valid one becomes an action under the title.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatCustomViewImplTest {

    @After
    public void tearDown() {
        LocalGateway.clear();
    }

    @Test
    public void recommendationsFromTheGatewayShowAsActions() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        LocalGateway.clear();
        NotLoggedIn.startServices(app);
        LocalGateway.put("mtop.ali.ww.secondpersonalrecommend", null, "{\"data\":{\"result\":["
                + "{\"name\":\"查订单\",\"value\":\"https://trade.m.1688.com/list.html\"},{\"name\":\"\",\"value\":\"x\"}]}}");
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ChatCustomViewImpl views = new ChatCustomViewImpl();
        final AtomicBoolean arrived = new AtomicBoolean();
        views.handleRecommendRequest(page, "cnalichnshop01", () -> arrived.set(true));
        for (int i = 0; i < 200 && !arrived.get(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        RecommendActionView bar = views.getCustomToolbar(page);
        assertEquals(View.VISIBLE, bar.findViewById(R.id.widget_recommend_action_container).getVisibility());
        ViewGroup actions = bar.findViewById(R.id.widget_recommend_action_item_container);
        assertEquals(1, actions.getChildCount());
        assertEquals("查订单", ((TextView) actions.getChildAt(0)).getText().toString());
    }
}
