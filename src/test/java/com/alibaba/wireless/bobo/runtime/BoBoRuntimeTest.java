package com.alibaba.wireless.bobo.runtime;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.bobo.config.Env;
import com.alibaba.wireless.bobo.config.Scene;
import com.alibaba.wireless.bobo.ui.BoboAudienceHighLightReplyView;
import com.alibaba.wireless.rehoboam.action.ActionHandlerRegister;
import com.alibaba.wireless.util.AppUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The audience live room's BoBo runtime, as LiveVideoActivity starts it, takes an action for its
 * scene and runs the named mission: the anchor's highlighted reply shows in the registered canvas.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BoBoRuntimeTest {

    @After
    public void tearDown() {
        BoBoRuntime.INSTANCE.unInit();
    }

    @Test
    public void anAudienceActionShowsTheAnchorsHighlightedReply() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout canvas = new FrameLayout(room);
        BoBoRuntime.INSTANCE.init(room, new Env("BOBO", Scene.AUDIENCE_LIVE_ROOM, "7001"));
        BoBoRuntime.INSTANCE.registerCanvas("highlightAnchorReply", canvas);

        JSONObject action = JSONObject.parseObject("{\"type\":\"localExecute\",\"scene\":\"audienceLiveRoom\","
                + "\"param\":{\"mission\":\"highlightAnchorReply\",\"showText\":\"M8 bolts ship today\"},\"trackInfo\":{}}");
        ActionHandlerRegister.get("BOBO").handleAction(action);
        ShadowLooper.idleMainLooper();

        BoboAudienceHighLightReplyView reply = (BoboAudienceHighLightReplyView) canvas.getChildAt(0);
        assertEquals("主播@我: M8 bolts ship today", ((TextView) reply.findViewById(R.id.tv_bobo_reply)).getText().toString());
    }
}
