package com.alibaba.wireless.live.business.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.alibaba.mro.R;
import com.alibaba.wireless.nav.NavnReset;
import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.util.AppUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import mtopsdk.mtop.intf.LocalGateway;

/**
 * The live room search: a room number is looked up and the room it finds is opened.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveSearchActivityTest {

    private static final String API = "mtop.alibaba.wireless.live.findLivingFeedByHouseNo";

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        LocalGateway.clear();
        NotLoggedIn.startServices(app);
        NavnReset.reset();
    }

    @After
    public void tearDown() {
        LocalGateway.clear();
        NavnReset.reset();
    }

    @Test
    public void aRoomNumberOpensTheRoomItFinds() throws Exception {
        LocalGateway.put(API, null, "{\"data\":{\"targetUrl\":\"https://live.example/room.html?id=8801\"}}");
        AtomicReference<Uri> opened = NavnReset.catchHost("live.example");
        LiveSearchActivity activity = Robolectric.buildActivity(LiveSearchActivity.class).setup().get();

        ((EditText) activity.findViewById(R.id.live_search_input)).setText("8801");
        activity.findViewById(R.id.live_search_submit).performClick();
        for (int i = 0; i < 100 && opened.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("8801", LocalGateway.requests().get(0).getDataParams().get("houseNo"));
        assertEquals("https://live.example/room.html?id=8801", opened.get().toString());
    }
}
