package com.alibaba.wireless.video.shortvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;

import com.alibaba.mro.R;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The full-screen player opened with a video URL: off Wi-Fi it asks first and plays only once the
 * viewer agrees.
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
}
