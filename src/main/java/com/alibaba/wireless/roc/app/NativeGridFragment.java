/*
 * Shows the page's components in a RocStaggeredGridView beneath an optional title bar. It reuses
 * NativeRocFragment's rendering by pointing mRecyclerView at the grid and supplying a staggered
 * adapter. Each render sets the bar's title from the page config, and "decoration" RocEvents reset
 * the grid's item decoration.
 */
package com.alibaba.wireless.roc.app;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.mro.R;
import com.alibaba.wireless.roc.component.page.PageComponent;
import com.alibaba.wireless.roc.mvvm.list.RocBaseAdapter;
import com.alibaba.wireless.roc.mvvm.list.RocStaggeredGridAdapter;
import com.alibaba.wireless.roc.mvvm.list.RocStaggeredGridView;
import com.alibaba.wireless.roc.util.RocEvent;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;

public class NativeGridFragment extends NativeRocFragment {

    private RocStaggeredGridView mStaggeredGridView;
    protected AlibabaTitleBarView mTopBarView;
    protected String mTitle = "1688";
    /**
     * Hides the base class's showTitle, so __hideTitle__ does not reach it; it is set only from
     * the boolean "showtitle" argument.
     */
    protected boolean showTitle = false;

    public static NativeGridFragment newInstance(Bundle bundle) {
        NativeGridFragment instance = new NativeGridFragment();
        instance.setArguments(bundle);
        return instance;
    }

    /**
     * Called from the NativeRocFragment constructor, before this class's fields are initialised,
     * so it must not read them.
     */
    @Override
    protected RocBaseAdapter createAdapter() {
        return new RocStaggeredGridAdapter();
    }

    @Override
    public void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        if (bundle != null) {
            showTitle = bundle.getBoolean("showtitle", false);
        }
    }

    @Override
    protected void initViews(ViewGroup rootView, LayoutInflater inflater) {
        super.initViews(rootView, inflater);

        ViewGroup staggeredLayout = (ViewGroup) inflater.inflate(R.layout.roc_native_staggered_layout, null, false);
        // Added to the root view itself, not to the assemble layout; both views below are looked
        // up from the root.
        rootView.addView(staggeredLayout);
        mStaggeredGridView = (RocStaggeredGridView) rootView.findViewById(R.id.staggered_grid);
        mTopBarView = (AlibabaTitleBarView) rootView.findViewById(R.id.title_container);

        // initBundle has already run in onAttach, so showTitle is settled here; renderPage later
        // shows the bar regardless.
        if (showTitle) {
            mTopBarView.setVisibility(View.VISIBLE);
        } else {
            mTopBarView.setVisibility(View.GONE);
        }

        mStaggeredGridView.initView(2);
        mStaggeredGridView.setBackgroundColor(getResources().getColor(R.color.color_f5f5f5));
        // NativeRocFragment renders into mRecyclerView, so from here on it fills the grid.
        mRecyclerView = mStaggeredGridView;
    }

    @Override
    protected void initRecyclerView() {
        super.initRecyclerView();
    }

    @Override
    protected void renderPage(PageComponent pageComponent) {
        super.renderPage(pageComponent);
        initTitle();
    }

    @Override
    protected void handleRocEvent(RocEvent event) {
        super.handleRocEvent(event);
        // Missing or empty params default to 0, and a non-numeric one makes Integer.parseInt
        // throw. For example, spanCount "2" with no spacing sets the decoration to (2, 0).
        if ("decoration".equals(event.getType()) && mStaggeredGridView != null) {
            int spanCount = 0;
            int spacing = 0;
            if (!TextUtils.isEmpty(event.getParam("spanCount"))) {
                spanCount = Integer.parseInt(event.getParam("spanCount"));
            }
            if (!TextUtils.isEmpty(event.getParam("spacing"))) {
                spacing = Integer.parseInt(event.getParam("spacing"));
            }
            mStaggeredGridView.setItemDecoration(spanCount, spacing);
        }
    }

    private void initTitle() {
        // Falls back to "1688" when no page config is available.
        if (mPageComponent != null && mPageComponent.getPageConfig() != null) {
            mTitle = mPageComponent.getPageConfig().getTitle();
        }
        mTopBarView.setVisibility(View.VISIBLE);
        mTopBarView.setTitleType(1);
        mTopBarView.setTitle(mTitle);
    }

}
