package com.alibaba.wireless.photopicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mro.R;
import com.alibaba.wireless.photopicker.ui.PhotoPickActivity;
import com.alibaba.wireless.photopicker.util.PhotoNav;
import com.alibaba.wireless.photopicker.util.PhotoPickBroadcastManager;
import com.alibaba.wireless.util.AppUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The photo picker as PhotoNav opens it with a list of picture URLs: the grid shows them, and in
 * single-pick mode a tap on a picture's check mark sends that picture back and closes the picker.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhotoPickActivityTest {

    private final ArrayList<String> picked = new ArrayList<String>();

    @Before
    public void startedApp() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void singlePickSendsTheTappedPictureBack() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<String> urls = new ArrayList<String>(Arrays.asList(
                "https://img.example.com/a.jpg", "https://img.example.com/b.jpg"));
        PhotoNav.goPhotoPickActivity(host, urls, PhotoNav.PICK_MODE_SELECT_SINGLE);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(PhotoPickActivity.class.getName(), started.getComponent().getClassName());

        LocalBroadcastManager.getInstance(host).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                picked.add(intent.getStringExtra(PhotoPickBroadcastManager.KEY_PICKED_URL));
            }
        }, new IntentFilter(PhotoPickBroadcastManager.ACTION_ADD));

        PhotoPickActivity picker = Robolectric.buildActivity(PhotoPickActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = picker.findViewById(R.id.grid);
        assertEquals(2, grid.getAdapter().getItemCount());

        grid.measure(1080, 1920);
        grid.layout(0, 0, 1080, 1920);
        grid.getChildAt(1).findViewById(R.id.checklayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("https://img.example.com/b.jpg"), picked);
        assertTrue(picker.isFinishing());
    }
}
