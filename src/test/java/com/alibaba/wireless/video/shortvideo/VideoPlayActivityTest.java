package com.alibaba.wireless.video.shortvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.FrameLayout;

import com.alibaba.mro.R;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.windvane.forwing.jsapi.MediaHandler;
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The full-screen player opened with a video URL: on Wi-Fi it plays at once and its loading dialog
 * goes; off Wi-Fi it asks first and plays only once the viewer agrees.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoPlayActivityTest {

    @Before
    public void setUp() {
        AppUtil.setApplication(RuntimeEnvironment.getApplication());
    }

    @Test
    public void offWifiTheVideoPlaysOnlyAfterTheViewerAgrees() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class);
        intent.putExtra("videoUrl", "https://v.example/clip.mp4");
        VideoPlayActivity activity = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();

        FrameLayout playerView = activity.findViewById(R.id.player_view);
        TaoLiveVideoView player = (TaoLiveVideoView) playerView.getChildAt(0);
        assertFalse(player.isPlaying());

        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("当前为非wifi环境，是否播放视频？", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(player.isPlaying());
    }

    @Test
    public void aPlayingVideoPlaysAgainWhenTheViewerComesBack() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class);
        intent.putExtra("videoUrl", "https://v.example/clip.mp4");
        ActivityController<VideoPlayActivity> screen = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        screen.pause().stop().restart().start().resume();

        FrameLayout playerView = screen.get().findViewById(R.id.player_view);
        assertTrue(((TaoLiveVideoView) playerView.getChildAt(0)).isPlaying());
    }

    @Test
    public void onWifiTheVideoPlaysAtOnceAndTheLoadingDialogGoes() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        new MediaHandler().execute("playvideo", "{\"videoUrl\":\"https://v.example/clip.mp4\"}", null);
        VideoPlayActivity activity = Robolectric.buildActivity(VideoPlayActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        FrameLayout playerView = activity.findViewById(R.id.player_view);
        assertTrue(((TaoLiveVideoView) playerView.getChildAt(0)).isPlaying());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
