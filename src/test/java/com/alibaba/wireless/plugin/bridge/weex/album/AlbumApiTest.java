package com.alibaba.wireless.plugin.bridge.weex.album;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.plugin.bridge.BridgeResult;
import com.alibaba.wireless.plugin.bridge.CallbackContext;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.windvane.AliWvAppMgr;
import com.alibaba.wireless.windvane.jsapi.AliAlbumHandler;
import com.taobao.weex.WXEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A Weex page's album calls go to the web album plug-in, whose outcome the page is told. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlbumApiTest {

    @Test
    public void uploadingPhotosWhileSignedOutOnlyFails() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        WXEnvironment.sApplication = app;
        NotLoggedIn.startServices(app);
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        AliWvAppMgr.getInstance().registerPlugin("AliAlbum", AliAlbumHandler.class);
        final List<String> got = new ArrayList<>();
        CallbackContext page = new CallbackContext() {
            @Override public void success(BridgeResult data) { got.add("success"); }
            @Override public void fail(BridgeResult data) { got.add("fail"); }
            @Override public void notify(BridgeResult data) { got.add("notify"); }
        };

        AlbumApi album = new AlbumApi();
        album.initialize(Robolectric.buildActivity(Activity.class).setup().get(), null);
        album.uploadPhoto("{\"id\":\"u1\",\"photos\":[\"/sdcard/DCIM/a.jpg\"]}", page);
        album.onDestroy();

        assertEquals(Collections.singletonList("fail"), got);
    }
}
