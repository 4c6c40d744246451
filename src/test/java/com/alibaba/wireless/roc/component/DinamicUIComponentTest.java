package com.alibaba.wireless.roc.component;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.alibaba.wireless.roc.data.DinamicComponentData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A page's Dinamic component gets the data its layout protocol carries as text, parsed into the
 * component's own data class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DinamicUIComponentTest {

    @Test
    public void componentDataTextBecomesTheComponentsData() throws Exception {
        DinamicUIComponent component = new DinamicUIComponent(RuntimeEnvironment.getApplication());

        DinamicComponentData data = component.convertComponentData("{\"ImageData\":{\"offerImg\":[\"1.jpg\",\"2.jpg\"]}}");

        assertEquals(2, data.getJSONObject("ImageData").getJSONArray("offerImg").size());
    }
}
