package com.alibaba.wireless.roc.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.net.Uri;
import android.view.View;

import com.alibaba.wireless.cybertron.CybertronConfig;
import com.alibaba.wireless.roc.component.DinamicUIComponent;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.roc.dinamicx.DinamicContext;
import com.alibaba.wireless.roc.model.ComponentDO;
import com.alibaba.wireless.nav.NavnReset;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.dinamic.Dinamic;
import com.taobao.android.dinamic.dinamic.DinamicEventHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The "open_url" template event as a card fires it: the card's spmc, with the event's spmd as
 * its last part, goes on the URL that is opened.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OpenUrlEventHandlerTest {
    @Test
    public void openUrlEventOpensTheUrlWithTheCardsSpm() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        NavnReset.reset();
        AtomicReference<Uri> opened = NavnReset.catchHost("offer.test.example");
        CybertronConfig.init(app);

        ComponentDO componentDO = new ComponentDO();
        componentDO.setSpmc("a21b.home.offer.0");
        DinamicUIComponent card = new DinamicUIComponent(app);
        card.setRocComponent(new RocComponent(app, componentDO));
        DinamicContext dinamicContext = new DinamicContext(app);
        dinamicContext.setUiComponent(card);

        DinamicEventHandler handler = Dinamic.getEventHandler("open_url");
        handler.handleEvent(new View(app), "open_url",
                Arrays.asList("https://offer.test.example/detail?id=7", "3"), null, dinamicContext);
        ShadowLooper.idleMainLooper();

        assertNotNull(opened.get());
        assertEquals("7", opened.get().getQueryParameter("id"));
        assertEquals("a21b.home.offer.3", opened.get().getQueryParameter("spm"));
    }

    @Test
    public void aVideoLinkWithItsSpmReachesThePlayerWhole() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        NavnReset.reset();
        AtomicReference<Uri> opened = NavnReset.catchHost("video-player.example");
        CybertronConfig.init(app);

        ComponentDO componentDO = new ComponentDO();
        componentDO.setSpmc("a21b.home.video.0");
        DinamicUIComponent card = new DinamicUIComponent(app);
        card.setRocComponent(new RocComponent(app, componentDO));
        DinamicContext dinamicContext = new DinamicContext(app);
        dinamicContext.setUiComponent(card);

        Dinamic.getEventHandler("open_url_with_p4p").handleEvent(new View(app), "open_url_with_p4p",
                Arrays.asList("https://media.cdn.example/play.mp4?id=9", "2"), null, dinamicContext);
        ShadowLooper.idleMainLooper();

        Uri video = Uri.parse(opened.get().getQueryParameter("videoUrl"));
        assertEquals("9", video.getQueryParameter("id"));
        assertEquals("a21b.home.video.2", video.getQueryParameter("spm"));
    }
}
