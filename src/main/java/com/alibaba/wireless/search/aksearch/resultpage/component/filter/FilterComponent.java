/*
 * Draws the filter bar above search results: a grid of quick-sort tabs, a list/staggered layout
 * switch, a filter entry and, when data exists, an SN filter row. Clicks update shared singletons
 * rather than local state: sort choices go to FilterManager keyed by the current tab code, and the
 * layout choice goes to LayoutStatusManager along with a SwitchLayoutEvent. The filter entry posts
 * a FilterClickEvent, which the result activity handles by opening its filter panel. createView
 * must run before bindData, which uses the views it finds.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.mro.R;
import com.alibaba.wireless.cybertron.component.list.paging.PagingUtils;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.search.aksearch.resultpage.FilterManager;
import com.alibaba.wireless.search.aksearch.resultpage.LayoutStatusManager;
import com.alibaba.wireless.search.aksearch.resultpage.component.filter.adapter.SearchFilterItemAdapter;
import com.alibaba.wireless.search.aksearch.resultpage.component.sn.view.SNFilterConfig;
import com.alibaba.wireless.search.aksearch.resultpage.component.sn.view.SNFilterView;
import com.alibaba.wireless.search.dynamic.event.FilterClickEvent;
import com.alibaba.wireless.search.dynamic.event.SwitchLayoutEvent;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.uikit.component.GridLayout;
import com.taobao.uikit.component.listener.OnItemClickListener;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class FilterComponent extends RocUIComponent<FilterComponentData> implements View.OnClickListener, OnItemClickListener<FilterComponentData.QuickSortItem> {
    private GridLayout mFilterContainer;
    private ImageView mLayoutSwitchIcon;
    private ImageView mFilterIcon;
    private View mFilterView;
    private SearchFilterItemAdapter mAdapter;
    private LayoutStatusManager statusManager = LayoutStatusManager.getInstance();
    /**
     * Starts as the stored status for the tab at view creation. The switch then toggles it between
     * "list" and "staggered".
     */
    private String mLayoutType;
    private View mRoot;
    private View mline;
    /**
     * Read when the component is built, for the tab current at that time. Each price click
     * refreshes this field from FilterManager for the current tab.
     */
    private boolean priceDescendOrder = FilterManager.getInstance().getDescendOrder(FilterManager.getInstance().getTabCode());

    /**
     * Created at most once per component, so later binds neither add a second row nor refresh this
     * one.
     */
    private SNFilterView mSnFilterView;


    public FilterComponent(Context context) {
        super(context);
    }

    @Override
    public Class<FilterComponentData> getTransferClass() {
        return FilterComponentData.class;
    }

    @Override
    protected View createView() {
        mRoot = LayoutInflater.from(mContext).inflate(R.layout.ak_filter_component_layout, null, false);
        mFilterContainer = (GridLayout) mRoot.findViewById(R.id.filter_container);
        mLayoutSwitchIcon = (ImageView) mRoot.findViewById(R.id.iv_layout_switch);
        mline = mRoot.findViewById(R.id.line);
        mFilterIcon = (ImageView) mRoot.findViewById(R.id.iv_filter_icon);
        mFilterView = mRoot.findViewById(R.id.ll_filter);
        mLayoutSwitchIcon.setOnClickListener(this);
        mFilterView.setOnClickListener(this);
        mLayoutType = statusManager.getLayoutStatus(FilterManager.getInstance().getTabCode());
        mLayoutSwitchIcon.setImageResource(getLayoutTypeRes(mLayoutType));
        return mRoot;
    }

    @Override
    public void bindData(Object data) {
        super.bindData(data);
        if (data instanceof FilterComponentData) {
            FilterComponentData componentData = (FilterComponentData) data;
            mAdapter = new SearchFilterItemAdapter(mContext, componentData.tabs);
            mFilterContainer.setAdapter(mAdapter);
            mLayoutSwitchIcon.setVisibility(View.VISIBLE);
            mFilterView.setVisibility(View.VISIBLE);
            mline.setVisibility(View.VISIBLE);
            mFilterContainer.setRowNum(4);
            mFilterContainer.setHorizontalSpace(DisplayUtil.dipToPixel(5));
            mAdapter.setOnItemClickListener(this);
            mAdapter.notifyDataSetChanged();
            FilterManager instance = FilterManager.getInstance();
            String tabCode = instance.getTabCode();
            // The filter icon shows the filter2 drawable when FilterManager already has filter
            // data for this tab, and filter1 otherwise.
            int resId = instance.hasFilterData(tabCode) ? R.drawable.search_icon_offer_filter2 : R.drawable.search_icon_offer_filter1;
            mFilterIcon.setImageResource(resId);
            mLayoutSwitchIcon.setVisibility(componentData.canSwitchMultiColumn ? View.VISIBLE : View.GONE);

            // SN filters are cached per tab. The first bind that carries a non-empty list stores
            // it, copying the top-level trackInfo into trackInfoBackup. Later binds for that tab
            // use the cached copy, even when new data differs.
            FilterComponentData.SNFilters snFilters = FilterManager.getInstance().getSNFilter(tabCode);
            if(snFilters == null){
                if(componentData.snfilters != null && componentData.snfilters.filters != null && componentData.snfilters.filters.size() > 0) {
                    snFilters = componentData.snfilters;
                    snFilters.trackInfoBackup = componentData.trackInfo;
                    FilterManager.getInstance().setSNFilter(tabCode, snFilters);
                }
            }

            // The row is added only when the inflated root is a LinearLayout.
            if(mSnFilterView == null && snFilters != null && mRoot instanceof LinearLayout){
                mSnFilterView = new SNFilterView(mContext, new SNFilterConfig.SNFilterConfigBuilder().build());
                mSnFilterView.setData(snFilters.filters, snFilters.trackInfoBackup);
                ((LinearLayout)mRoot).addView(mSnFilterView);
            }

        }
    }

    @Override
    public void onClick(View view, FilterComponentData.QuickSortItem item) {
        FilterManager instance = FilterManager.getInstance();
        String tabCode = instance.getTabCode();
        if ("price".equals(item.sortType)) {
            // For price, the stored order is sent and then inverted. This means repeated clicks
            // alternate between ascending and descending.
            priceDescendOrder = instance.getDescendOrder(tabCode);
            instance.updateSearchSortType(tabCode, item.sortType, priceDescendOrder);
            instance.updateDescendOrder(tabCode, !priceDescendOrder);
        } else {
            // Non-price sorts always send false and leave the stored price order untouched. A
            // later price click therefore continues the alternation from where it stopped.
            instance.updateSearchSortType(tabCode, item.sortType, false);
        }

        // Logs the sort type, page lifecycle id and current tab.
        HashMap<String, String> sortParams = new HashMap<>();
        sortParams.put("sortType", item.sortType);
        sortParams.put("pageId",PagingUtils.pageLifecycleId);
        sortParams.put("currentTab", tabCode);
        UTLog.pageButtonClickExt("sortType", sortParams);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_layout_switch) {
            // Any value other than "list", null included, becomes "list". So the first click on a
            // null or "staggered" state selects "list".
            if ("list".equals(mLayoutType)) {
                mLayoutType = "staggered";
            } else {
                mLayoutType = "list";
            }
            statusManager.updateLayoutStatus(FilterManager.getInstance().getTabCode(), mLayoutType);
            mLayoutSwitchIcon.setImageResource(getLayoutTypeRes(mLayoutType));
            // Listeners receive the new layout type together with the tab it applies to.
            EventBus.getDefault().post(new SwitchLayoutEvent(mLayoutType, FilterManager.getInstance().getTabCode()));
            UTLog.pageButtonClickExt("search_display_mode_click", new HashMap<String, String>() {
                {
                    // Logs column "1" for list and "2" for staggered.
                    put("colunm", "list".equals(mLayoutType) ? "1" : "2");
                }
            });
        } else if (v.getId() == R.id.ll_filter) {
            EventBus.getDefault().post(new FilterClickEvent());
        }
    }

    private int getLayoutTypeRes(String type) {
        // "list" gets the list icon; every other value gets the other icon.
        return "list".equals(type) ? R.drawable.search_topbar_icon_liebiao : R.drawable.search_topbar_icon_datu;
    }
}
