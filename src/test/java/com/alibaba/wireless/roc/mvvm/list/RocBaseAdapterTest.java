package com.alibaba.wireless.roc.mvvm.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.core.ServiceConfig;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.ServiceManagerReset;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.model.ComponentDO;
import com.alibaba.wireless.roc.mvvm.BaseListComponent;
import com.alibaba.wireless.util.AppUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * A list component answered after the first layout is swapped out by addData; rows reported
 * changed are re-bound through the change animation, which asks for a new holder while the row's
 * component still shows its view in the old one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RocBaseAdapterTest {

    private RecyclerView recyclerView;
    private RocBaseAdapter adapter;
    private RocUIComponent footer;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        ServiceManagerReset.reset();
        ServiceManager.init(app, new ServiceConfig());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(recyclerView);
        adapter = new RocBaseAdapter();
        recyclerView.setAdapter(adapter);

        BaseListComponent list = new BaseListComponent(app);
        list.setRocComponent(new RocComponent(app, new ComponentDO()));
        footer = component(app);
        adapter.setData(new ArrayList<RocUIComponent>(Arrays.asList(list, footer)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static RocUIComponent component(Application app) {
        RocUIComponent component = new RocUIComponent(app);
        component.setRocComponent(new RocComponent(app, new ComponentDO()));
        return component;
    }

    @Test
    public void aChangedRowGetsAViewOfItsOwnWhileTheOldOneAnimatesOut() {
        adapter.addData(0, new ArrayList<RocUIComponent>(Arrays.asList(component(RuntimeEnvironment.getApplication()))));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView.ViewHolder before = recyclerView.findViewHolderForAdapterPosition(1);

        footer.notifyItemChange();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(2, recyclerView.getChildCount());
        RecyclerView.ViewHolder after = recyclerView.findViewHolderForAdapterPosition(1);
        assertNotSame(before.itemView, after.itemView);
        assertSame(after, recyclerView.getChildViewHolder(after.itemView));
        assertSame(footer, ((RocBaseAdapter.BaseViewHolder) after).component);
    }

    @Test
    public void aListAnsweredWithNoRowsLeavesItsSlotToTheNextRow() {
        adapter.addData(0, new ArrayList<RocUIComponent>());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(1, recyclerView.getChildCount());
        RecyclerView.ViewHolder shown = recyclerView.findViewHolderForAdapterPosition(0);
        assertSame(footer, ((RocBaseAdapter.BaseViewHolder) shown).component);
    }

    @Test
    public void aTwoColumnGridSplitsOnlyTheGapBetweenItsColumns() {
        Application app = RuntimeEnvironment.getApplication();
        RocUIComponent left = component(app);
        RocUIComponent right = component(app);
        left.setFullSpan(false);
        right.setFullSpan(false);
        recyclerView.addItemDecoration(new RocItemDecoration(2, 10, false));
        adapter.setData(new ArrayList<RocUIComponent>(Arrays.asList(left, right)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        RecyclerView.LayoutManager layout = recyclerView.getLayoutManager();
        View first = recyclerView.findViewHolderForAdapterPosition(0).itemView;
        View second = recyclerView.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(0, layout.getLeftDecorationWidth(first));
        assertEquals(5, layout.getRightDecorationWidth(first));
        assertEquals(5, layout.getLeftDecorationWidth(second));
        assertEquals(0, layout.getRightDecorationWidth(second));
    }
}
