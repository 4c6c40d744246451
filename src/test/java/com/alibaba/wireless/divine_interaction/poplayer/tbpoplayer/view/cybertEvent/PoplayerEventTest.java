package com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.view.cybertEvent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.alibaba.poplayer.trigger.HuDongPopRequest;
import com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.TBPopLayer;
import com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.view.PopLayerWebView;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.dinamic.Dinamic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A web pop layer whose url asks for a Cybertron page registers the pop layer's Dinamic event
 * handler; the page's "close" event through that handler closes the layer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PoplayerEventTest {

    @Test
    public void closeEventOfACybertronLayerClosesIt() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        new TBPopLayer().setup(app);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        PopLayerWebView layer = (PopLayerWebView) PopLayer.getReference().getViewFactory("webview")
                .generatePopLayerViewByType(page, "webview");
        ViewGroup content = page.findViewById(android.R.id.content);
        content.addView(layer);
        BaseConfigItem config = new BaseConfigItem();
        config.uuid = "layer2";
        config.params = "{\"url\":\"https://m.example/pop?poplayerType=cyberT&sceneName=pop\"}";
        layer.init(page, new HuDongPopRequest(page.getClass().getName(), config, "poplayer://alipoplayer"));
        assertEquals(PopLayerWebView.CONTAINER_CYBERT, layer.getContainerType());

        JSONArray fields = new JSONArray();
        fields.add(PoplayerEvent.EVENT_CLOSE);
        Dinamic.getEventHandler("poplayer_event").handleEvent(layer, "poplayer_event", null, fields, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(layer.isClosed());
        assertEquals(0, content.getChildCount());
    }
}
