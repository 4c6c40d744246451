package com.alibaba.wireless.wangwang.ui2.talking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.alibaba.mro.R;
import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.util.AppUtil;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A position message's map page, opened with the place's coordinates as its manifest entry and
 * extras say: the map centres on the place and pins it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PositionActivityTest {

    @Test
    public void theMapCentresOnAndPinsThePlace() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        NotLoggedIn.startServices(app);

        Intent intent = new Intent(app, PositionActivity.class)
                .putExtra("latitude", 30.27).putExtra("longitude", 120.15);
        PositionActivity page = Robolectric.buildActivity(PositionActivity.class, intent).setup().get();

        MapView map = page.findViewById(R.id.wave_map);
        assertEquals(30.27, map.getMap().getCameraPosition().target.latitude, 1e-9);
        assertEquals(18f, map.getMap().getCameraPosition().zoom, 0f);
        Marker pin = map.getMap().getMapScreenMarkers().get(0);
        assertEquals(120.15, pin.getPosition().longitude, 1e-9);
        assertTrue(pin.isInfoWindowShown());
    }
}
