package com.alibaba.wireless.live.business.slice.cybert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.alibaba.wireless.cybertron.CybertronReset;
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

import mtopsdk.mtop.intf.LocalGateway;

/**
 * The slice (clip) list opened from its URL: the list page it shows is built from the URL's
 * parameters.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SliceListActivityTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        LocalGateway.clear();
        NotLoggedIn.startServices(app);
    }

    @After
    public void tearDown() {
        CybertronReset.reset();
        LocalGateway.clear();
    }

    @Test
    public void theListPageIsBuiltFromTheUrl() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SliceListActivity.class)
                .putExtra("URL", "https://slice.example/list.html?sceneName=slice_list&pageId=42");

        SliceListActivity activity = Robolectric.buildActivity(SliceListActivity.class, intent).setup().get();

        Fragment page = activity.getSupportFragmentManager().findFragmentByTag("slicelist");
        assertTrue(page instanceof SliceListFrag);
        assertEquals("slice_list", page.getArguments().getString("sceneName"));
        assertEquals("42", page.getArguments().getString("pageId"));
    }
}
