package com.alibaba.wireless.livecore.view.weex;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * A live render container reports a timeout only when its render has not succeeded in time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AbsContainerTest {

    @Test
    public void aRenderThatSucceedsAtOnceDoesNotTimeOut() {
        Application app = RuntimeEnvironment.getApplication();
        final int[] timeouts = {0};
        AbsContainer container = new AbsContainer(app, new FrameLayout(app)) {
            @Override
            public View onCreateView() {
                return new View(mContext);
            }

            @Override
            protected void renderByUrl(String url) {
                notifyRenderSuccess();
            }

            @Override
            protected void onRenderSuccess() {
            }

            @Override
            protected void onRenderTimeOut() {
                timeouts[0]++;
            }
        };
        container.render("https://live.shop.example/layer.html");
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals(0, timeouts[0]);
    }
}
