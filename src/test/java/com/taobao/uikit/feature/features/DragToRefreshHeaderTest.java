package com.taobao.uikit.feature.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mro.R;
import com.alibaba.mro.homepage.HomeRefreshHeader;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;
import com.taobao.uikit.feature.view.TRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A list's pull-to-refresh header as the home list sets it up: its custom head layout (the one
 * MroHomeMainFragment names) follows the pull, shows "refreshing" while the page reloads, and
 * goes back when the data has come.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DragToRefreshHeaderTest {

    private final List<DragToRefreshFeatureEvent.Action> posted = new ArrayList<>();

    @Subscribe
    public void onEvent(DragToRefreshFeatureEvent event) {
        posted.add(event.getAction());
    }

    @Test
    public void theCustomHeaderFollowsThePullAndTheRefresh() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TRecyclerView list = new TRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        activity.setContentView(list, new FrameLayout.LayoutParams(480, 800));
        DragToRefreshFeature feature = new DragToRefreshFeature();
        list.addFeature(feature);
        EventBus bus = new EventBus();
        bus.register(this);
        feature.setEventBus(bus);

        AtomicReference<View> added = new AtomicReference<>();
        feature.addHeaderViewAddedCAllback(added::set);
        feature.setCustomHeadViewResID(0x7f0c02b3);
        assertNotNull(added.get());
        HomeRefreshHeader header = (HomeRefreshHeader) ((android.view.ViewGroup) added.get()).getChildAt(0);
        TextView tip = header.findViewById(R.id.uik_refresh_text);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 40; y <= 610; y += 30) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        assertEquals(activity.getString(R.string.release_to_refresh), tip.getText().toString());
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 610, 0));
        ShadowLooper.idleMainLooper();

        assertEquals(activity.getString(R.string.refresh_loading), tip.getText().toString());
        assertTrue(posted.contains(DragToRefreshFeatureEvent.Action.REFRESH));

        bus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.DISMISS));
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.load_finish), tip.getText().toString());
    }
}
