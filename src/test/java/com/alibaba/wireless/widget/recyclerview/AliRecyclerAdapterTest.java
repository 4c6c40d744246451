package com.alibaba.wireless.widget.recyclerview;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.widget.loadinglayout.RefreshBaseView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AliRecyclerAdapterTest {

    static class Loader extends RefreshBaseView {
        int refreshing;
        Loader(Context context) { super(context); }
        @Override public void reset() { }
        @Override public void pullToRefresh() { }
        @Override public void releaseToRefresh() { }
        @Override public void refreshing() { refreshing++; }
        @Override public void pulling(int distance) { }
        @Override public void setPullLabel(String pullLabel) { }
        @Override public void setRefreshingLabel(String refreshingLabel) { }
        @Override public void setReleaseLabel(String releaseLabel) { }
    }

    static class Rows extends AliRecyclerAdapter {
        @Override public int getDataItemCount() { return 5; }
        @Override public AliViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            return new AliViewHolder(new View(parent.getContext())) {
                @Override public void initViews(View itemView) { }
            };
        }
        @Override public void onBindItemViewHolder(AliViewHolder holder, int position) { }
    }

    static class Told extends RecyclerView.AdapterDataObserver {
        final List<String> told = new ArrayList<>();
        @Override public void onItemRangeChanged(int start, int count) { told.add("changed " + start); }
        @Override public void onItemRangeRemoved(int start, int count) { told.add("removed " + start); }
    }

    @Test
    public void headerDataAndLoaderRowsAndOneLoadPerRound() {
        Context context = RuntimeEnvironment.getApplication();
        Rows adapter = new Rows();
        Loader loader = new Loader(context);
        int[] loads = new int[1];
        adapter.setCustomHeader(new View(context));
        adapter.setCustomLoaderView(loader);
        adapter.setOnLoadMoreListener(() -> loads[0]++);
        AliRecyclerView list = new AliRecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        assertEquals(1, list.getLayoutManagerType());

        adapter.loadMoreComplete(true);
        assertEquals(7, adapter.getItemCount());
        assertEquals(AliRecyclerAdapter.HEADER, adapter.getItemViewType(0));
        assertEquals(AliRecyclerAdapter.NORMAL, adapter.getItemViewType(1));
        assertEquals(AliRecyclerAdapter.LOADER, adapter.getItemViewType(6));

        AliRecyclerAdapter.AliViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), AliRecyclerAdapter.LOADER);
        adapter.onBindViewHolder(holder, 6);
        adapter.onBindViewHolder(holder, 6);
        assertEquals(1, loads[0]);
        adapter.loadMoreComplete(true);
        adapter.onBindViewHolder(holder, 6);
        assertEquals(2, loads[0]);
        assertEquals(2, loader.refreshing);
    }

    @Test
    public void theLastLoadRemovesTheLoaderRowBehindTheHeaderOnce() {
        Context context = RuntimeEnvironment.getApplication();
        Rows adapter = new Rows();
        adapter.setCustomHeader(new View(context));
        adapter.setCustomLoaderView(new Loader(context));
        adapter.loadMoreComplete(true);
        Told told = new Told();
        adapter.registerAdapterDataObserver(told);

        adapter.loadMoreComplete(false);
        adapter.loadMoreComplete(false);
        assertEquals(Arrays.asList("removed 6"), told.told);
        assertEquals(6, adapter.getItemCount());
    }

    @Test
    public void theLastLoadHandsTheLoaderRowToTheFooter() {
        Context context = RuntimeEnvironment.getApplication();
        Rows adapter = new Rows();
        adapter.setCustomFooter(new View(context));
        adapter.setCustomLoaderView(new Loader(context));
        adapter.loadMoreComplete(true);
        Told told = new Told();
        adapter.registerAdapterDataObserver(told);

        adapter.loadMoreComplete(false);
        assertEquals(Arrays.asList("changed 5"), told.told);
        assertEquals(6, adapter.getItemCount());
        assertEquals(AliRecyclerAdapter.FOOTER, adapter.getItemViewType(5));
    }

    @Test
    public void withoutALoaderViewTheFooterKeepsTheLastRowWhileMoreCanLoad() {
        Context context = RuntimeEnvironment.getApplication();
        Rows adapter = new Rows();
        adapter.setCustomFooter(new View(context));
        adapter.loadMoreComplete(true);

        assertEquals(6, adapter.getItemCount());
        assertEquals(AliRecyclerAdapter.FOOTER, adapter.getItemViewType(5));
    }
}
