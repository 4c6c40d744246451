package com.alibaba.wireless.workbench.component2019.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.net.Uri;
import android.widget.FrameLayout;

import com.alibaba.wireless.nav.NavnReset;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The buyer's tool grid: a tool opens its link; a tool without a link, shown in a cell that an
 * earlier tool used, opens nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ToolsAdapterTest {

    @Test
    public void aToolWithoutALinkInARecycledCellOpensNothing() {
        Application app = RuntimeEnvironment.getApplication();
        NavnReset.startWithAppConfig(app);
        AtomicReference<Uri> opened = NavnReset.catchHost("tools.shop.example");
        ToolsAdapter.ViewHolder cell = new ToolsAdapter(app).onCreateViewHolder(new FrameLayout(app), 0);
        cell.bindData(tool("我的足迹", "https://tools.shop.example/trace.html"));
        cell.itemView.performClick();
        assertEquals("https://tools.shop.example/trace.html", String.valueOf(opened.getAndSet(null)));

        cell.bindData(tool("敬请期待", null));
        cell.itemView.performClick();

        assertNull(opened.get());
    }

    private static BuyerToolsModel tool(String title, String link) {
        BuyerToolsModel model = new BuyerToolsModel();
        model.mainTitle = title;
        model.linkUrl = link;
        return model;
    }
}
