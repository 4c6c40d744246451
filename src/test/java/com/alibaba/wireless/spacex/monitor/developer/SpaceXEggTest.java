package com.alibaba.wireless.spacex.monitor.developer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.util.AppBaseUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/**
 * The SpaceX developer screen: a row with content opens it, a row without content opens nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SpaceXEggTest {

    @Test
    public void rowsOpenTheirContent() {
        AppBaseUtil.setApplication(RuntimeEnvironment.getApplication());
        SpaceXEgg egg = Robolectric.buildActivity(SpaceXEgg.class).setup().get();
        ListView list = egg.findViewById(R.id.list);
        assertTrue(list.getAdapter().getCount() >= 7);
        assertTrue(String.valueOf(list.getAdapter().getItem(0)).startsWith("Config Type->"));

        shadowOf(list).performItemClick(0);
        assertNull(shadowOf(egg).getNextStartedActivity());

        // the strategy row (3) carries its text as it is
        shadowOf(list).performItemClick(3);
        Intent open = shadowOf(egg).getNextStartedActivity();
        assertEquals(SpaceXEggContent.class.getName(), open.getComponent().getClassName());

        SpaceXEggContent content = Robolectric.buildActivity(SpaceXEggContent.class,
                new Intent().putExtra("content", "{\"a\":1}").putExtra("isJson", false)).setup().get();
        assertEquals("{\"a\":1}", ((TextView) content.findViewById(R.id.spacex_egg_content)).getText().toString());
    }
}
