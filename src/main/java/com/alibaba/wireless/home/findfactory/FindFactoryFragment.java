/*
 * Home tab fragment for the find-factory page that pins a filter once the list scrolls past the
 * content above it and reloads the paging list when filters change. onViewCreated takes the
 * PinPageRenderer, pads its pin container below the folded header, attaches scroll and layout
 * listeners to the RecyclerView, and calls onCreate on each renderer component while keeping the
 * CTPagingListComponent. The layout listener measures the rows above the filter to derive
 * SCROLL_PIN, which the scroll listener compares with the vertical offset to set the pinned state.
 * Event-bus handlers scroll to the filter or rebuild request options from a FilterCollection, and
 * onDestroy destroys the same components.
 */
package com.alibaba.wireless.home.findfactory;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment;
import com.alibaba.wireless.cybertron.component.list.CTPagingListComponent;
import com.alibaba.wireless.cybertron.factory.IPageComponentFactory;
import com.alibaba.wireless.home.findfactory.component.FindFactoryFilter;
import com.alibaba.wireless.home.findfactory.event.RefreshListEvent;
import com.alibaba.wireless.home.findfactory.event.ScrollToFilterEvent;
import com.alibaba.wireless.home.findfactory.filter.FilterCollection;
import com.alibaba.wireless.home.findfactory.framework.PinPageRenderer;
import com.alibaba.wireless.home.findfactory.view.OffsetLinearLayoutManager;
import com.alibaba.wireless.home.v10.container.V10HomePageSDKInstance;
import com.alibaba.wireless.home.v10.tabFragment.V10HomeTabBaseFragment;
import com.alibaba.wireless.locate.LocateInfo;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.component.ui.DinamicRenderContainer;

import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FindFactoryFragment extends V10HomeTabBaseFragment {

    public static CyberDataTrackFragment newInstance() {
        return new FindFactoryFragment();
    }

    /**
     * Scroll offset in pixels past which the filter counts as pinned; it stays 0 until the layout
     * listener measures the rows, so any positive scroll pins before then.
     */
    private int SCROLL_PIN = 0;

    private List<RocUIComponent> mAllComponents;
    private CTPagingListComponent mCtPagingListComponent;
    private PinPageRenderer mPageRenderer;
    private int mCurrentScrollY = 0;
    private boolean mIsPin = false;
    private View mPinContainer;

    @Override
    protected void createCtInstance() {
        super.createCtInstance();
        // Only a V10HomePageSDKInstance gets this container type; any other instance keeps what
        // super.createCtInstance gave it.
        if (mInstance instanceof V10HomePageSDKInstance) {
            ((V10HomePageSDKInstance) mInstance).setContainerType("FindFactoryPage");
        }
    }

    @Override
    protected IPageComponentFactory createPageComponentFactory() {
        return new FindPageComponentFactory();
    }

    @Override
    public void onViewCreated(CTSDKInstance instance, View view) {
        super.onViewCreated(instance, view);
        // Listeners, component setup and the paging list lookup all depend on a PinPageRenderer;
        // without one, mPageRenderer, mAllComponents and mCtPagingListComponent stay null.
        if (mInstance.getRenderer() instanceof PinPageRenderer) {
            mPageRenderer = (PinPageRenderer) mInstance.getRenderer();
            mPinContainer = mPageRenderer.getPinContainer();
            if (headerLayout != null && mPinContainer != null) {
                // Pushes the pinned content down by the folded header height.
                mPinContainer.setPadding(0, headerLayout.getFoldHeightPX(), 0, 0);
            }
            bindRecyclerView();
            mAllComponents = mPageRenderer.getAllComponents();
            for (RocUIComponent component : mAllComponents) {
                component.onCreate();
                // If several components are paging lists, the last one in the list is kept.
                if (component instanceof CTPagingListComponent) {
                    mCtPagingListComponent = (CTPagingListComponent) component;
                }
            }
        }
    }

    private void bindRecyclerView() {
        mRecyclerView.setLayoutManager(new OffsetLinearLayoutManager(getContext()));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Uses the total offset rather than accumulating dy; e.g. with SCROLL_PIN 650,
                // offset 651 pins and 650 does not.
                mCurrentScrollY = recyclerView.computeVerticalScrollOffset();
                mIsPin = mCurrentScrollY > SCROLL_PIN;
                mPageRenderer.onScrolled(dy, mCurrentScrollY, mIsPin);
            }
        });

        mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Sums heights of DinamicRenderContainer children up to the first
                // FindFactoryFilter child; a container with height 0 counts as not yet laid out.
                int totoalHeight = 0, containerCount = 0, layoutFinished = 0;
                for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
                    View view = mRecyclerView.getChildAt(i);
                    if (view instanceof FindFactoryFilter) {
                        break;
                    }
                    if (view instanceof DinamicRenderContainer) {
                        containerCount++;
                        if (view.getHeight() != 0) {
                            layoutFinished++;
                            totoalHeight += view.getHeight();
                        }
                    }
                }
                if (totoalHeight != 0) {
                    // E.g. containers of 300 and 250 px with a 100 px member header give
                    // SCROLL_PIN 650; a sum of 0 keeps the previous value.
                    SCROLL_PIN = totoalHeight + headerLayout.getMemberHeightPX();
                }
                // The listener stays until every counted container has a height, so SCROLL_PIN is
                // refreshed on each layout pass until then; with no containers before the filter
                // both counts are 0 and it is removed at once.
                if (layoutFinished == containerCount) {
                    mRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    @Subscribe
    public void onEvent(ScrollToFilterEvent event) {
        // When already pinned the renderer also expands the filter; the scroll below runs either
        // way.
        if (mIsPin) {
            mPageRenderer.expandFilter();
        }
        // Scrolls by the difference to land on SCROLL_PIN; e.g. offset 200 with SCROLL_PIN 650
        // scrolls down 450, offset 800 scrolls back up 150.
        mRecyclerView.scrollBy(0, SCROLL_PIN - mCurrentScrollY);
        // Set at once rather than waiting for onScrolled, so a second event before the scroll
        // callback also expands the filter.
        mIsPin = true;
    }

    /**
     * Hash of the last applied option map, used to skip a reload when the same filters arrive
     * again; 0 before any refresh.
     */
    private int mLastRefreshQueryHashCode = 0;

    @Subscribe
    public void onEvent(RefreshListEvent event) {
        if (event.getFilterCollection() != null) {
            FilterCollection filterCollection = event.getFilterCollection();
            Map<String, String> filterParams = filterCollection.getParams();
            StringBuilder querySb = new StringBuilder();

            boolean hasPreKey = false;
            boolean isDistincetSort = false;
            // Builds key=value pairs joined by &, leaving out sort and renaming leafCategory to
            // leafCate; e.g. leafCategory=12 and city=hz give leafCate=12&city=hz in the map's key
            // order.
            for (String key : filterParams.keySet()) {
                if ("sort".equals(key)) {
                    continue;
                }
                if ("leafCategory".equals(key)) {
                    querySb.append(hasPreKey ? "&" : "").append("leafCate").append("=").append(filterParams.get(key));
                } else {
                    querySb.append(hasPreKey ? "&" : "").append(key).append("=").append(filterParams.get(key));
                }
                hasPreKey = true;
            }

            Map<String, String> newParams = new HashMap<>();
            if (filterParams.containsKey("sort")) {
                String sortValue = filterParams.get("sort");
                newParams.put("sort", sortValue);
                // A sort value containing val_distinct adds the coordinate parameters below.
                if (sortValue != null && sortValue.contains("val_distinct")) {
                    isDistincetSort = true;
                }
            }

            if (filterCollection.getLocateInfo() != null) {
                LocateInfo locateInfo = filterCollection.getLocateInfo();
                // Coordinates go both into a coords JSON option and, as va_latitude_geo and
                // va_longitude_geo, into the query string.
                if (isDistincetSort) {
                    JSONObject coordsMap = new JSONObject();
                    coordsMap.put("latitude", locateInfo.getLatitude());
                    querySb.append("&").append("va_latitude_geo").append("=").append(locateInfo.getLatitude());
                    coordsMap.put("longitude", locateInfo.getLongtitude());
                    querySb.append("&").append("va_longitude_geo").append("=").append(locateInfo.getLongtitude());
                    newParams.put("coords", coordsMap.toJSONString());
                }

                // The city is sent whenever location info exists, whatever the sort.
                JSONObject address = new JSONObject();
                address.put("city", locateInfo.getCity());
                newParams.put("addressInfo", address.toJSONString());
            }
            // An empty query is left out of the options instead of being sent as an empty string.
            if (querySb.length() != 0) {
                newParams.put("query", querySb.toString());
            }
            // 避免重复请求
            int newQueryHashCode = (newParams.toString()).hashCode();
            // Equal option maps give the same string and hash, so repeating the same filters sends
            // no request.
            if (mLastRefreshQueryHashCode != newQueryHashCode) {
                mLastRefreshQueryHashCode = newQueryHashCode;
                // Filter keys are cleared first so keys absent now do not keep their old values.
                for (String key : new String[]{"sort", "coords", "addressInfo", "query"}) {
                    mPageContext.getOption().remove(key);
                }
                mPageContext.getOption().putAll(newParams);
                // 清空数据
                mCtPagingListComponent.mRocComponent.getComponentDO().setComponentData("");
                // Reloads the list with the updated page options after its old data was cleared.
                mCtPagingListComponent.loadListData();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when no PinPageRenderer was found, so nothing is destroyed then.
        if (mAllComponents != null) {
            for (RocUIComponent component : mAllComponents) {
                component.onDestroy();
            }
        }
    }
}
