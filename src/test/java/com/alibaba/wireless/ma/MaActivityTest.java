package com.alibaba.wireless.ma;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowToast;

/**
 * The scanner's album button: MaUtil opens the scanner, the button opens the photo picker for one
 * picture, and a picked picture with no readable code is answered with "no QR code found".
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MaActivityTest {

    @Before
    public void startedApp() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    }

    @Test
    public void albumButtonOpensTheSinglePhotoPicker() throws InterruptedException {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MaUtil.startCaptureCode(host);
        Intent scan = shadowOf(host).getNextStartedActivity();
        MaActivity activity = Robolectric.buildActivity(MaActivity.class, scan).setup().get();

        ViewGroup finder = activity.findViewById(R.id.viewfinder_view);
        TextView album = (TextView) finder.getChildAt(1);
        assertEquals("相册", album.getText().toString());
        album.performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoPickActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(PhotoNav.PICK_MODE_SELECT_SINGLE, pick.getIntExtra(PhotoNav.KEY_PICK_MODE, -1));

        PhotoPickBroadcastManager.sendPhotoPickedBroadcast(activity, "/no/such/picture.jpg");
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
        assertEquals("无法识别到二维码", toast.getText().toString());
    }
}
