package com.alibaba.wireless.roc.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.mro.R;

import com.alibaba.wireless.core.ServiceConfig;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.ServiceManagerReset;
import com.alibaba.wireless.roc.mvvm.list.RocStaggeredGridView;
import com.alibaba.wireless.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * A native page opened the way navigation opens it (its URL and page ids as extras): the page
 * fragment is shown with the page ids and the other extras as its parameters, and the URL becomes
 * the activity's data. A grid page lays its components out in two columns under its title.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NativeRocActivityTest {

    @Test
    public void nativePageShowsItsFragmentWithThePageParameters() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        ServiceManagerReset.reset();
        ServiceManager.init(app, new ServiceConfig());
        Intent intent = new Intent(app, NativeRocActivity.class)
                .putExtra("URL", "https://page.test.example/roc?x=1")
                .putExtra("__positionId__", "home_floor")
                .putExtra("__pageId__", "3021")
                .putExtra("channel", "mro");

        NativeRocActivity activity = Robolectric.buildActivity(NativeRocActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("weex");
        assertNotNull(fragment);
        assertTrue(fragment instanceof NativeRocFragment);
        assertEquals("home_floor", fragment.getArguments().getString("__positionId__"));
        assertEquals("3021", fragment.getArguments().getString("__pageId__"));
        assertEquals("mro", fragment.getArguments().getString("channel"));
        assertEquals("https://page.test.example/roc?x=1", activity.getIntent().getDataString());
    }

    @Test
    public void nativeGridPageLaysItsComponentsOutInTwoColumnsUnderItsTitle() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        ServiceManagerReset.reset();
        ServiceManager.init(app, new ServiceConfig());
        Intent intent = new Intent(app, NativeGridActivity.class)
                .putExtra("URL", "https://page.test.example/grid")
                .putExtra("__positionId__", "grid_floor");

        NativeGridActivity activity = Robolectric.buildActivity(NativeGridActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("weex");
        assertTrue(fragment instanceof NativeGridFragment);
        assertTrue(fragment.getArguments().getBoolean("showtitle"));
        RocStaggeredGridView grid = activity.findViewById(R.id.staggered_grid);
        assertEquals(2, ((StaggeredGridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.title_container).getVisibility());
    }
}
