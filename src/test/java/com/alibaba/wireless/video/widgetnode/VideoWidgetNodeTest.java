package com.alibaba.wireless.video.widgetnode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.video.performance.VideoViewManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import mtopsdk.mtop.intf.LocalGateway;

/**
 * The DinamicX video player node that the cybertron pages register, and the video id lookup its
 * view plays through.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoWidgetNodeTest {

    private static final String API = "mtop.taobao.cloudvideo.video.query";

    @Before
    public void setUp() {
        AppUtil.setApplication(RuntimeEnvironment.getApplication());
        LocalGateway.clear();
    }

    @Test
    public void theNodeRendersAnHVideoViewWithItsUrl() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DXCBUVideoPlayerViewWidgetNode node = (DXCBUVideoPlayerViewWidgetNode) new DXCBUVideoPlayerViewWidgetNode.Builder().build(null);
        node.onSetStringAttribute(DXCBUVideoPlayerViewWidgetNode.DXCBUVIDEOPLAYERVIEW_VIDEOURL, "https://v.example/clip.m3u8");
        View view = node.createView(activity);
        assertTrue(view instanceof HVideoView);
        assertEquals("https://v.example/clip.m3u8", ((HVideoView) view).getVideoUrl());
    }

    @Test
    public void aNodeWithoutAUrlRendersAnEmptyView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DXCBUVideoPlayerViewWidgetNode node = (DXCBUVideoPlayerViewWidgetNode) new DXCBUVideoPlayerViewWidgetNode.Builder().build(null);
        View view = node.createView(activity);
        assertNull(((HVideoView) view).getVideoUrl());
    }

    @Test
    public void aVideoIdIsLookedUpOnceAndThenServedFromCache() throws Exception {
        LocalGateway.put(API, "3.0", "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"resources\":[{\"video_url\":\"https://v.example/42.mp4\"}]}}");
        assertEquals("https://v.example/42.mp4", fetch("id-42"));
        int sent = LocalGateway.requests().size();
        assertEquals("https://v.example/42.mp4", fetch("id-42"));
        assertEquals(sent, LocalGateway.requests().size());
    }

    @Test
    public void aNetworkErrorFails() throws Exception {
        assertEquals("fail", fetch("id-none"));
    }

    @Test
    public void aSystemErrorFails() throws Exception {
        LocalGateway.put(API, "3.0", "{\"ret\":[\"FAIL_SYS_SERVICE_UNAVAILABLE::busy\"]}");
        assertEquals("fail", fetch("id-busy"));
    }

    private static String fetch(String videoId) throws InterruptedException {
        final String[] result = new String[1];
        final CountDownLatch latch = new CountDownLatch(1);
        VideoViewManager.getInstance().fetchVideoPath(videoId, new VideoViewManager.Callback() {
            @Override
            public void onSuccess(String path) {
                result[0] = path;
                latch.countDown();
            }

            @Override
            public void onFail() {
                result[0] = "fail";
                latch.countDown();
            }
        });
        assertTrue(latch.await(5, TimeUnit.SECONDS));
        return result[0];
    }
}
