package com.alibaba.mro.homepage;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.alibaba.mro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HomeRefreshHeaderTest {

    @Test
    public void theHomeListsRefreshHeadShowsTheTipOfEachPullState() {
        Application app = RuntimeEnvironment.getApplication();
        // the custom head layout MroHomeMainFragment gives the list's drag-to-refresh feature,
        // inflated in a screen of the app's theme
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        HomeRefreshHeader header = (HomeRefreshHeader) LayoutInflater.from(screen).inflate(0x7f0c02b3, null);
        TextView tip = header.findViewById(R.id.uik_refresh_text);
        // its numeric default style is the app theme's homeRefreshHeaderStyle
        assertEquals(0xFFF4F4F4, ((ColorDrawable) header.getBackground()).getColor());

        header.pullToRefresh();
        assertEquals(app.getString(R.string.pull_to_refresh), tip.getText().toString());
        header.releaseToRefresh();
        assertEquals(app.getString(R.string.release_to_refresh), tip.getText().toString());
        header.refreshing();
        assertEquals(app.getString(R.string.refresh_loading), tip.getText().toString());
        header.reset();
        assertEquals(app.getString(R.string.load_finish), tip.getText().toString());
    }
}
