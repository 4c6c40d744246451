package com.alibaba.wireless.pick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.pick.action.V7PickActionActivity;
import com.alibaba.wireless.pick.eventcenter.MoreActionClickEvent;
import com.alibaba.wireless.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.LocalGateway;

/**
 * A card's "more" button: the action sheet lists the card's actions, and choosing delete sends the
 * delete request for that card's feed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MoreActionClickEventTest {

    @Test
    public void choosingDeleteOnTheActionSheetDeletesThatFeed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        NotLoggedIn.startServices(app);
        LocalGateway.clear();

        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        JSONObject card = JSON.parseObject("{\"feedId\":4711,"
                + "\"actions\":[{\"actionName\":\"删除\",\"actionKey\":\"deleteFeeds\"}]}");

        // as a template's "more" button dispatches it, with the card's data as the user context
        new MoreActionClickEvent().handleEvent(new View(page), "pick_more_event", null, card, null);
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(V7PickActionActivity.class.getName(), started.getComponent().getClassName());

        V7PickActionActivity sheet = Robolectric.buildActivity(V7PickActionActivity.class, started).setup().get();
        ViewGroup rows = (ViewGroup) sheet.findViewById(android.R.id.content);
        ((ViewGroup) rows.getChildAt(0)).getChildAt(0).performClick();
        assertTrue(sheet.isFinishing());

        MtopRequest sent = null;
        for (int i = 0; i < 100 && sent == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            for (MtopRequest request : LocalGateway.requests()) {
                if ("mtop.1688.wbc.feed.feedcontentwrite.deletefeeds".equals(request.getApiName())) {
                    sent = request;
                }
            }
        }
        assertTrue(sent.getData().contains("4711"));
        LocalGateway.clear();
    }
}
