package com.alibaba.wireless.workbench.widget.mroseller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.mro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The customer-track histogram the workbench registers with DinamicX: one bar a valid item.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DXMroCustomerTrackHistogramViewWidgetNodeTest {

    @Test
    public void drawsOneBarPerItemObject() {
        Application app = RuntimeEnvironment.getApplication();
        DXMroCustomerTrackHistogramViewWidgetNode node = (DXMroCustomerTrackHistogramViewWidgetNode)
                new DXMroCustomerTrackHistogramViewWidgetNode.Builder().build(null);
        node.onSetObjAttribute(DXMroCustomerTrackHistogramViewWidgetNode.DXMROCUSTOMERTRACKHISTOGRAMVIEW_DATA,
                JSON.parseObject("{\"items\":[{\"value\":5,\"label\":\"浏览\",\"url\":\"http://127.0.0.1/a\"},"
                        + "\"skipped\",{\"value\":10,\"label\":\"询价\",\"url\":\"http://127.0.0.1/b\"}]}"));

        View view = node.onCreateView(app);
        node.onRenderView(app, view);

        RecyclerView rc = view.findViewById(R.id.mro_customer_track_rc);
        assertEquals(2, rc.getAdapter().getItemCount());
    }

    @Test
    public void anItemWithoutAValueDrawsAnEmptyBar() {
        Application app = RuntimeEnvironment.getApplication();
        DXMroCustomerTrackHistogramViewWidgetNode node = new DXMroCustomerTrackHistogramViewWidgetNode();
        node.onSetObjAttribute(DXMroCustomerTrackHistogramViewWidgetNode.DXMROCUSTOMERTRACKHISTOGRAMVIEW_DATA,
                JSON.parseObject("{\"items\":[{\"value\":5,\"label\":\"浏览\",\"url\":\"http://127.0.0.1/a\"},"
                        + "{\"label\":\"询价\",\"url\":\"http://127.0.0.1/b\"}]}"));

        View view = node.onCreateView(app);
        node.onRenderView(app, view);

        RecyclerView rc = view.findViewById(R.id.mro_customer_track_rc);
        assertEquals(2, rc.getAdapter().getItemCount());
    }

    @Test
    public void withoutDataNothingIsBound() {
        Application app = RuntimeEnvironment.getApplication();
        DXMroCustomerTrackHistogramViewWidgetNode node = new DXMroCustomerTrackHistogramViewWidgetNode();

        View view = node.onCreateView(app);
        node.onRenderView(app, view);

        RecyclerView rc = view.findViewById(R.id.mro_customer_track_rc);
        assertNull(rc.getAdapter());
    }
}
