package com.alibaba.wireless.photopicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.widget.ImageView;

import androidx.collection.LruCache;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mro.AliAppInfo;
import com.alibaba.mro.R;
import com.alibaba.wireless.photopicker.localphotoloader.LocalPhotoLoader;
import com.alibaba.wireless.photopicker.localphotoloader.Request;
import com.alibaba.wireless.photopicker.ui.PhotoPickActivity;
import com.alibaba.wireless.photopicker.util.PhotoNav;
import com.alibaba.wireless.photopicker.util.PhotoPickBroadcastManager;
import com.alibaba.wireless.util.AppUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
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
    private Object keptAppInfo;

    @Before
    public void startedApp() throws Exception {
        keptAppInfo = appInfoField().get(null);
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

    /** The app info is process-wide: the tests after this class see the one they saw before. */
    @After
    public void keepsTheAppInfo() throws Exception {
        appInfoField().set(null, keptAppInfo);
    }

    private static Field appInfoField() throws Exception {
        Field field = AppUtil.class.getDeclaredField("mAppInfo");
        field.setAccessible(true);
        return field;
    }

    @Test
    public void cameraGetsItsFileThroughTheAppsFileProvider() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AliAppInfo appInfo = new AliAppInfo(); // as the start's AppConfigIniter sets it
        appInfo.setApplication(app);
        AppUtil.setAppInfo(appInfo);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                picked.add(intent.getStringExtra(PhotoPickBroadcastManager.KEY_PICKED_URL));
            }
        }, new IntentFilter(PhotoPickBroadcastManager.ACTION_ADD));
        PhotoPickActivity picker = Robolectric.buildActivity(PhotoPickActivity.class,
                new Intent(app, PhotoPickActivity.class)).setup().get();
        RecyclerView grid = picker.findViewById(R.id.grid);
        for (long end = SystemClock.uptimeMillis() + 10000; grid.getAdapter().getItemCount() == 0
                && SystemClock.uptimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        grid.measure(1080, 1920);
        grid.layout(0, 0, 1080, 1920);
        grid.getChildAt(0).performClick();

        Intent camera = shadowOf(picker).getNextStartedActivityForResult().intent;
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.alibaba.mro.fileProvider", output.getAuthority());
        String served;
        try (Cursor row = app.getContentResolver().query(output, null, null, null, null)) {
            assertTrue(row.moveToFirst());
            served = row.getString(row.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME));
        }
        shadowOf(picker).receiveResult(camera, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, picked.size());
        assertEquals(served, new File(picked.get(0)).getName());
    }

    @Test
    public void aRecycledPictureViewKeepsTheCachedPictureItIsReboundTo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String first = picture(app, "first.png");
        String second = picture(app, "second.png");
        LocalPhotoLoader loader = LocalPhotoLoader.getInstance();
        ImageView cell = new ImageView(app);
        loader.intoView(cell, local(first));
        Bitmap firstShown = loadedBitmap(cell, first);

        loader.intoView(cell, local(second)); // recycled for the second picture, which starts loading
        loader.intoView(cell, local(first)); // and rebound to the first, which is cached
        loadedBitmap(new ImageView(app), second);

        assertSame(firstShown, ((BitmapDrawable) cell.getDrawable()).getBitmap());
    }

    @Test
    public void withGigabytesOfFreeMemoryThePictureCacheStaysWithinTheAppsHeap() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.MemoryInfo free = new ActivityManager.MemoryInfo();
        free.availMem = 12L << 30;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(free);
        Field instance = LocalPhotoLoader.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        Field cache = LocalPhotoLoader.class.getDeclaredField("mBitmapCache");
        cache.setAccessible(true);

        LruCache<?, ?> pictures = (LruCache<?, ?>) cache.get(LocalPhotoLoader.getInstance());
        assertTrue(pictures.maxSize() > 0 && pictures.maxSize() <= Runtime.getRuntime().maxMemory());
    }

    private static String picture(Application app, String name) throws Exception {
        File file = new File(app.getCacheDir(), System.nanoTime() + name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    private static Request local(String path) {
        return new Request.Builder(path, android.R.color.transparent)
                .setBitmapType(Request.ORIGINAL).resize(8, 8).build();
    }

    /** Waits until the loader has the picture cached, and gives back what it shows for it. */
    private static Bitmap loadedBitmap(ImageView view, String path) throws InterruptedException {
        for (long end = SystemClock.uptimeMillis() + 10000; SystemClock.uptimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            LocalPhotoLoader.getInstance().intoView(view, local(path));
            if (view.getDrawable() instanceof BitmapDrawable) {
                break;
            }
        }
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }
}
