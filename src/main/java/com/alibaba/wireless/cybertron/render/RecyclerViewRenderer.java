/*
 * Shows a page's UI components in an inflated TRecyclerView. The list can be laid out as a
 * vertical list, a two-span grid or a two-column staggered grid. The constructor picks the
 * starting layout from the page layout type and the instance options, then calls initFeature to
 * set up drag-to-refresh and scroll listeners. render stores the page component and hands its UI
 * components to the one adapter through notifyDataChange. refresh reloads the instance's JSON data
 * into that stored component. setLayoutType switches layouts by swapping cached layout managers
 * and item decorations on the same view and adapter.
 */
package com.alibaba.wireless.cybertron.render;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.component.list.CTVideoViewListHelper;
import com.alibaba.wireless.cybertron.component.list.NestedGridLayoutManager;
import com.alibaba.wireless.cybertron.component.list.NestedLinearLayoutManager;
import com.alibaba.wireless.cybertron.component.list.NestedStaggeredGridLayoutManager;
import com.alibaba.wireless.cybertron.component.list.StaggeredItemAdapter;
import com.alibaba.wireless.cybertron.component.list.StaggeredItemDecoration;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.cybertron.protocol.CTPageComponent;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.component.page.NativePageComponent;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.roc.mvvm.list.RocBaseAdapter;
import com.alibaba.wireless.roc.mvvm.list.decoration.CTItemDecoration;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.uikit.feature.features.DragToRefreshFeature;
import com.taobao.uikit.feature.view.TRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Map;

public class RecyclerViewRenderer extends AbstractRenderer {
    /**
     * Read by initFeature as the refresh feature's custom head view; 0 keeps the feature's default
     * head and skips the call.
     */
    protected int loadMoreViewResID;
    protected RocBaseAdapter mAdapter;
    /**
     * 视频播放助手，用来自动播放
     */
    protected CTVideoViewListHelper mVideoViewListHelper;
    /**
     * Installed by initFeature with setOnScrollListener, and only when it is non-null at that
     * time.
     */
    protected RecyclerView.OnScrollListener scrollChangeListener;
    /**
     * Set by render and used by refresh, so it is null until render has run at least once.
     */
    private NativePageComponent mPageComponent;
    /**
     * 上下文的eventbus
     */
    private EventBus mEventBus;
    /**
     * Set only when the context is a PageContext. The keys read from it are staggered,
     * staggeredPadding, disable_refresh and enable_loadmore, and each is matched against the exact
     * string true or false.
     */
    private Map<String, String> mOptions;
    private TRecyclerView mRecyclerView;
    /**
     * Each of the three managers is created on first use by setLayoutType and reused on later
     * switches back to that mode.
     */
    private NestedLinearLayoutManager mLinearLayoutManager;
    private NestedGridLayoutManager mGridLayoutManager;
    private NestedStaggeredGridLayoutManager mStaggeredGridLayoutManager;
    private RecyclerView.ItemDecoration mLinearItemDecoration;
    private RecyclerView.ItemDecoration mGridItemDecoration;
    private RecyclerView.ItemDecoration mStaggeredItemDecoration;
    /**
     * The current layout mode. setLayoutType compares against it to skip a repeated switch. It
     * stays null until the first setLayoutType call.
     */
    private String layoutType;

    /**
     * mEventBus and mOptions stay null unless the instance context is a PageContext, which leaves
     * staggered mode and the refresh setup unavailable.
     */
    public RecyclerViewRenderer(LayoutProtocolDO pageLayout, CTSDKInstance instance) {
        super(pageLayout, instance);
        if (instance.getContext() instanceof PageContext) {
            mEventBus = ((PageContext) instance.getContext()).getEventBus();
            mOptions = instance.getOptions();
        }
        mRecyclerView = (TRecyclerView) LayoutInflater.from(AppUtil.getApplication()).inflate(R.layout.cybertron_recyclerview, null);
        // The adapter must exist before setLayoutType runs, because setLayoutType calls
        // mAdapter.setLayoutType.
        mAdapter = new StaggeredItemAdapter();
        // This local shadows the field, so the field is still null when setLayoutType runs and the
        // first call never returns early.
        String layoutType;
        if (pageLayout != null && !TextUtils.isEmpty(pageLayout.getPageLayoutType())) {
            layoutType = pageLayout.getPageLayoutType();
        } else {
            // Missing or empty page layout type falls back to list.
            layoutType = "list";
        }
        // mOptions is set only when the context is a PageContext, so it may be null here.
        String staggered = mOptions != null ? mOptions.get("staggered") : null;
        // The staggered option overrides the page type: a page type of grid with staggered set to
        // true starts in staggered mode.
        if ("true".equals(staggered)) {
            layoutType = "staggered";
        }
        setLayoutType(layoutType, false);
        // Runs after the recycler view is inflated, because it looks up the refresh feature and
        // adds scroll listeners on that view.
        initFeature();
    }

    @Override
    protected View render(NativePageComponent component) {
        this.mPageComponent = component;
        // The cast throws ClassCastException if the page component is not a CTPageComponent.
        notifyDataChange((CTPageComponent) component);
        return mRecyclerView;
    }

    @Override
    protected void refresh() {
        super.refresh();
        // Before any render there is nothing to reload, so the call is only logged and the render
        // listener is not told.
        if (mPageComponent != null) {
            mPageComponent.setPageData(this.instance.getJsonInitData());
            mPageComponent.refreshPage();
            if (instance.getRenderListener() != null) {
                // Reports the view's last measured size, which is 0 by 0 if it has not been
                // measured yet.
                instance.getRenderListener().onRefreshSuccess(instance, mRecyclerView.getMeasuredWidth(), mRecyclerView.getMeasuredHeight());
            }
        } else {
            Log.a("NativePageComponent", "page component is null");
        }
    }

    /**
     * Clears the adapter's earlier state, detaches it and reattaches the same adapter, sets the
     * new component list, and then runs the initRecyclerView hook.
     */
    protected void notifyDataChange(CTPageComponent component) {
        ArrayList<RocUIComponent> rocUIComponents = component.getUIComponents();
        if (mAdapter != null) {
            mAdapter.onDestroy();
        }
        mRecyclerView.setAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setData(rocUIComponents);
        initRecyclerView();
    }

    /**
     * Empty hook run after every data change, for subclasses to adjust the view once the adapter
     * holds data.
     */
    protected void initRecyclerView() {

    }

    protected void initFeature() {
        DragToRefreshFeature refreshFeature = (DragToRefreshFeature) mRecyclerView.findFeature(DragToRefreshFeature.class);
        // Nothing about refresh is configured unless the view has a DragToRefreshFeature and a
        // page event bus exists.
        if (refreshFeature != null && mEventBus != null) {
            if (!mEventBus.isRegistered(refreshFeature)) {
                refreshFeature.setEventBus(mEventBus);
            }
            // Only an exact true for disable_refresh turns off pull-down; otherwise a nonzero
            // loadMoreViewResID becomes the custom head view.
            if (mOptions != null && mOptions.containsKey("disable_refresh") && "true".equals(mOptions.get("disable_refresh"))) {
                refreshFeature.enablePositiveDrag(false);
            } else if (loadMoreViewResID != 0) {
                refreshFeature.setCustomHeadViewResID(loadMoreViewResID);
            }

            // Pull-up stays enabled unless enable_loadmore is exactly false; an absent or other
            // value enables it.
            if (mOptions != null && mOptions.containsKey("enable_loadmore") && "false".equals(mOptions.get("enable_loadmore"))) {
                refreshFeature.enableNegativeDrag(false);
            } else {
                refreshFeature.enableNegativeDrag(true);
            }
        }
        if (scrollChangeListener != null) {
            // setOnScrollListener replaces whatever listener was set that way earlier, unlike
            // addOnScrollListener.
            mRecyclerView.setOnScrollListener(scrollChangeListener);
        }
        // The helper is created only once, so its scroll listener is added only once even if
        // initFeature runs again.
        if (mVideoViewListHelper == null) {
            mVideoViewListHelper = new CTVideoViewListHelper();
            mRecyclerView.addOnScrollListener(mVideoViewListHelper.getScrollChangeListener());
        }
    }

    /**
     * 移除组件
     */
    @Override
    public boolean removeComponent(RocUIComponent component) {
        // Removal goes through the adapter's list whenever an adapter exists; the parent's
        // handling is used only without one.
        if (mAdapter != null) {
            return mAdapter.remove(component);
        } else {
            return super.removeComponent(component);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (mAdapter != null) {
            mAdapter.onDestroy();
        }
        mLinearLayoutManager = null;
        mGridLayoutManager = null;
    }

    public void setLayoutType(@NonNull String type, boolean clear) {

        // Asking again for the current mode does nothing, and clear is ignored in that case.
        if (!TextUtils.isEmpty(this.layoutType) && this.layoutType.equals(type)) {
            return;
        }

        this.layoutType = type;
        // Position to restore after switching between list and grid, taken from the other mode's
        // manager. Staggered mode does not restore one.
        int targetPosition = 0;
        if ("staggered".equals(type)) {
            if (mStaggeredGridLayoutManager == null) {
                // Two columns, stacked vertically.
                mStaggeredGridLayoutManager = new NestedStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            }
            mAdapter.setLayoutType(type, clear);
            mRecyclerView.setLayoutManager(mStaggeredGridLayoutManager);
            String staggeredPadding = mOptions != null ? mOptions.get("staggeredPadding") : null;
            boolean padding = true;
            // Only the exact string false turns off the staggered decoration's padding; absent or
            // any other value keeps it.
            if ("false".equals(staggeredPadding)) {
                padding = false;
            }
            // A new StaggeredItemDecoration is added on every switch to staggered; switching to
            // grid or list removes it.
            mStaggeredItemDecoration = new StaggeredItemDecoration(padding);
            mRecyclerView.addItemDecoration(mStaggeredItemDecoration);
            // GAP_HANDLING_NONE stops the staggered manager from moving items around to fill
            // column gaps.
            mStaggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
            if (clear) {
                mRecyclerView.setAdapter(null);
            }
            mRecyclerView.setAdapter(mAdapter);
        } else if ("grid".equals(type)) {
            if (mLinearLayoutManager != null) {
                // The first fully visible list row becomes the grid's start. RecyclerView returns
                // -1 when no item is fully visible, and Math.max below turns that into 0.
                targetPosition = mLinearLayoutManager.findFirstCompletelyVisibleItemPosition();
            }
            if (mGridLayoutManager == null) {
                int spanCount = 2;
                mGridLayoutManager = new NestedGridLayoutManager(AppUtil.getApplication(), spanCount);
                mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // TRecyclerView may wrap the adapter in a HeaderViewAdapter, so the span
                        // is read from the wrapped RocBaseAdapter when present. For example, an
                        // item span of 2 fills a whole two-column row. Any other adapter gets 1
                        // span.
                        if (mRecyclerView.getAdapter() instanceof TRecyclerView.HeaderViewAdapter) {
                            RecyclerView.Adapter adapter = ((TRecyclerView.HeaderViewAdapter) mRecyclerView.getAdapter()).getWrappedAdapter();
                            if (adapter instanceof RocBaseAdapter) {
                                int itemSpanSize = ((RocBaseAdapter) adapter).getSpanSize(position);
                                return itemSpanSize;
                            }
                        } else if (mRecyclerView.getAdapter() instanceof RocBaseAdapter) {
                            int itemSpanSize = ((RocBaseAdapter) mRecyclerView.getAdapter()).getSpanSize(position);
                            return itemSpanSize;
                        }
                        return 1;
                    }
                });
            }
            mAdapter.setLayoutType(type, clear);
            mRecyclerView.setLayoutManager(mGridLayoutManager);
            if (mStaggeredItemDecoration != null) {
                mRecyclerView.removeItemDecoration(mStaggeredItemDecoration);
                mStaggeredItemDecoration = null;
            }
            if (mLinearItemDecoration != null) {
                mRecyclerView.removeItemDecoration(mLinearItemDecoration);
                mLinearItemDecoration = null;
            }
            if (mGridItemDecoration == null) {
                mGridItemDecoration = new GridItemDec(this.instance.getContext());
            }
            // With clear set, the grid decoration is created but not added in this call; the
            // adapter is detached and reattached instead.
            if (clear) {
                mRecyclerView.setAdapter(null);
            } else {
                mRecyclerView.addItemDecoration(mGridItemDecoration);
            }
            mRecyclerView.setAdapter(mAdapter);
            Log.d("setLayoutType", "targetPosition" + targetPosition);
            // Restores the captured position at the top edge; from a list whose first fully
            // visible row was 7, the grid starts at item 7.
            mGridLayoutManager.scrollToPositionWithOffset(Math.max(targetPosition, 0), 0);
        } else {
            if (mGridLayoutManager != null) {
                targetPosition = mGridLayoutManager.findFirstCompletelyVisibleItemPosition();
            }
            if (mLinearLayoutManager == null) {
                mLinearLayoutManager = new NestedLinearLayoutManager(AppUtil.getApplication());
            }
            mAdapter.setLayoutType(type, clear);
            mRecyclerView.setLayoutManager(mLinearLayoutManager);
            if (mStaggeredItemDecoration != null) {
                mRecyclerView.removeItemDecoration(mStaggeredItemDecoration);
                mStaggeredItemDecoration = null;
            }
            if (mGridItemDecoration != null) {
                mRecyclerView.removeItemDecoration(mGridItemDecoration);
                mGridItemDecoration = null;
            }
            if (mLinearItemDecoration == null) {
                mLinearItemDecoration = new CTItemDecoration(this.instance.getContext());
            }
            // Inserted at index 0 so it is applied before any other decorations on the view.
            mRecyclerView.addItemDecoration(mLinearItemDecoration, 0);
            if (clear) {
                mRecyclerView.setAdapter(null);
            }
            mRecyclerView.setAdapter(mAdapter);
            Log.d("setLayoutType", "targetPosition" + targetPosition);
            // Same clamp as in grid mode: -1 from a grid with no fully visible item scrolls to 0.
            mLinearLayoutManager.scrollToPositionWithOffset(Math.max(targetPosition, 0), 0);
        }
    }
}
