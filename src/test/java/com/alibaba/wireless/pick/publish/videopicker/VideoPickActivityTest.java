package com.alibaba.wireless.pick.publish.videopicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mro.R;
import com.alibaba.wireless.launcher.biz.task.InitViewSyncTask;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.pick.publish.videopicker.item.LocalVideoVM;
import com.alibaba.wireless.pick.publish.videopicker.item.VideoItemVM;
import com.alibaba.wireless.pick.publish.videopicker.sdk.pojo.VideoItemData;
import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;
import com.alibaba.wireless.sharelibrary.video.IVideo;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.taopai.TaopaiVideoBundle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;

/**
 * The video picker of the publish page opened on the phone's own videos: with none on the phone it
 * offers only "take a video", under the ten-second tip; the video bundle that the app's start registers
 * takes it with the phone's camera, and the taken video goes back to the picker's caller.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoPickActivityTest {

    @Before
    public void startedApp() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        NotLoggedIn.startServices(app);
        new InitViewSyncTask("InitViewSyncTask").run(app, new HashMap<String, Object>());
        new TaopaiVideoBundle().localBundleInit(); // the local bundles AliBridgeApplication starts
    }

    @After
    public void removeVideoBundle() {
        ApplicationBundleContext.getInstance().removeService(IVideo.class); // not left registered for later tests
    }

    @Test
    public void localModeOffersTakingAVideo() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPickActivity.class)
                .putExtra("video_picker_mode", VideoPickActivity.PICK_FROM_LOCAL);
        VideoPickActivity activity = Robolectric.buildActivity(VideoPickActivity.class, intent).setup().get();
        assertNull(shadowOf(activity).getNextStartedActivity()); // no activator to wake the video bundle

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.video_picker_list);
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, list.getAdapter().getItemCount());
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        assertEquals("拍视频", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("挑货只可以发10秒以内的视频",
                ((TextView) activity.findViewById(R.id.video_picker_tip)).getText().toString());

        list.getChildAt(0).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.intent.getAction());
        assertEquals(10, capture.intent.getIntExtra(MediaStore.EXTRA_DURATION_LIMIT, 0));
        Uri taken = Uri.parse("content://media/external/video/media/7");
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().setData(taken));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(taken, shadowOf(activity).getResultIntent().getData());
    }

    @Test
    public void aVideoPickedInTheLocalListGoesBackToThePickersCaller() {
        VideoPickActivity picker = Robolectric.buildActivity(VideoPickActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoPickActivity.class)).setup().get();
        LocalVideoVM localEntry = new LocalVideoVM(new VideoItemData(2)); // as the picker's list builds it
        localEntry.itemViewType = VideoItemVM.VIDEO_ITEM_VIEW_TYPE_LOCAL;
        picker.onEvent(new ListItemClickEvent(null, null, localEntry, 1));
        ShadowActivity.IntentForResult local = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(VideoPickActivity.PICK_FROM_LOCAL, local.intent.getIntExtra("video_picker_mode", -1));

        shadowOf(picker).receiveResult(local.intent, Activity.RESULT_OK, new Intent().putExtra("filePath", "/sdcard/DCIM/bolt.mp4"));
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("/sdcard/DCIM/bolt.mp4", shadowOf(picker).getResultIntent().getStringExtra("filePath"));
    }
}
