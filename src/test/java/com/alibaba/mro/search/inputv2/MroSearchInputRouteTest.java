package com.alibaba.mro.search.inputv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.alibaba.mro.R;
import com.alibaba.mro.search.inputv2.view.MroSearchInputView;
import com.alibaba.wireless.launcher.biz.task.InitNavTask;
import com.alibaba.wireless.launcher.biz.task.InitSearchTask;
import com.alibaba.wireless.nav.FilterChain;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.nav.NavnReset;
import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.search.aksearch.init.SearchConfigReset;
import com.alibaba.wireless.ut.spm.SpmDataCenter;
import com.alibaba.wireless.util.AppUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.LocalGateway;

/**
 * A search input URL, through the interceptors the launcher's nav task registers, opens the MRO
 * input screen with the URL's keyword in the input box the start's search task registered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MroSearchInputRouteTest {

    @Before
    public void setUp() {
        NavnReset.reset();
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        SpmDataCenter.getInstance().createBaseSpm();
        new InitSearchTask("InitSearchTask").run(app, new HashMap<String, Object>());
        new InitNavTask("InitNavTask").run(app, new HashMap<String, Object>());
    }

    @After
    public void tearDown() throws Exception {
        NavnReset.reset();
        Field filters = FilterChain.class.getDeclaredField("chain");
        filters.setAccessible(true);
        ((List<?>) filters.get(null)).clear();
        SearchConfigReset.reset();
        Field siteSpm = SpmDataCenter.class.getDeclaredField("siteSpm");
        siteSpm.setAccessible(true);
        siteSpm.set(SpmDataCenter.getInstance(), null);
    }

    @Test
    public void theInputUrlOpensTheInputScreenWithItsKeyword() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(from).to(Uri.parse("https://search.m.1688.com/input/index.htm?key=bolt&placeholder=M8"));

        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(MroSearchInputActivity.class.getName(), started.getComponent().getClassName());
        MroSearchInputActivity input = Robolectric.buildActivity(MroSearchInputActivity.class, started).setup().get();
        FrameLayout container = input.findViewById(R.id.container_search_input);
        MroSearchInputView view = (MroSearchInputView) container.getChildAt(0);
        assertEquals("bolt", view.getInputKeyword());
        assertEquals("M8", view.getHint());
    }

    @Test
    public void textTypedWhileSuggestionsAreAskedIsAskedForWhenTheyArrive() throws Exception {
        NotLoggedIn.startServices(RuntimeEnvironment.getApplication());
        LocalGateway.clear();
        LocalGateway.put("mtop.taobao.widgetService.getJsonComponent", "1.0", "{\"data\":{\"result\":[]}}");
        MroSearchInputActivity input = Robolectric.buildActivity(MroSearchInputActivity.class, new Intent()).setup().get();
        EditText box = input.findViewById(R.id.et_search_input_edit);
        box.setText("bo");
        box.setText("bolt");

        boolean asked = false;
        for (int i = 0; i < 100 && !asked; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            for (MtopRequest request : LocalGateway.requests()) {
                asked |= request.getData().contains("bolt");
            }
        }
        assertTrue(asked);
        LocalGateway.clear();
    }
}
