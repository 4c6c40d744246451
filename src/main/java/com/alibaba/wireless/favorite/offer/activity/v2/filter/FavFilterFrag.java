/*
 * Hosts the favourite filter screen: it inflates the filter layout, owns a FavFilterVM, and turns
 * event-bus clicks into selection changes on that view model. Tapping a grid item toggles it in
 * the view model's selected list, reset clears every selection, and confirm converts the selected
 * items into FavSelFilter objects for the host activity through OnFilterCallback. Data events
 * switch between the content container and a failure panel whose refresh button reloads. Public
 * methods forward removals and outside filter-list changes to the view model so the grid stays in
 * step.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.filter;

import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.mro.R;
import com.alibaba.wireless.favorite.base.ABaseFrag;
import com.alibaba.wireless.favorite.offer.activity.v2.main.item.FavSelFilter;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.mvvm.support.extra.view.IView;
import com.alibaba.wireless.ut.UTLog;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选页
 *
 */
public class FavFilterFrag extends ABaseFrag<FavFilterVM> {


    public static FavFilterFrag newInstance() {
        return new FavFilterFrag();
    }


    @Override
    protected int inflatLayoutRes() {
        return R.layout.fav2018_frag_fav_filter;
    }

    @Override
    protected FavFilterVM createViewModel() {
        return new FavFilterVM();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ListItemClickEvent event) {
        // The cast requires every list item click reaching this subscriber to come from a
        // FiterGridItemVM cell.
        FiterGridItemVM pojo = (FiterGridItemVM) event.getListAdapter().getItemData();
        // Whether to select or deselect is decided by the clicked view's selected flag, not by the
        // view model's own field; a newly selected item is appended without a duplicate check.
        if (event.getItemView().isSelected()) {
            removeSelectedStatus(pojo);
            UTLog.pageButtonClick("ScreenBtn_UncheckTag");
        } else {
            pojo.selected.set(true);
            getViewModel().selectedGridItemList.add(pojo);
            UTLog.pageButtonClick("ScreenBtn_CheckTag");
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event) {
        if (event.getSource().getId() == com.alibaba.mro.R.id.btn_reset) {
            getViewModel().clearSelectedStatus();
            UTLog.pageButtonClick("ScreenBtn_Reset");
        } else if (event.getSource().getId() == com.alibaba.mro.R.id.btn_ok) {
            // If the host activity does not implement OnFilterCallback, confirm only logs the
            // click.
            if (getActivity() instanceof OnFilterCallback) {
                // An empty selection is reported as null rather than as an empty list.
                if (!getViewModel().selectedGridItemList.isEmpty()) {
                    List<FavSelFilter> list = new ArrayList<FavSelFilter>();
                    for (FiterGridItemVM pojo : getViewModel().selectedGridItemList) {
                        // The count comes from the raw JSON, not from the count field, which may
                        // already be wrapped in parentheses for display.
                        list.add(new FavSelFilter(pojo.name, pojo.filterKey, pojo.getData().getString("count")));
                    }
                    ((OnFilterCallback) getActivity()).onFilterItemListSelected(list);
                } else {
                    ((OnFilterCallback) getActivity()).onFilterItemListSelected(null);
                }
            }
            UTLog.pageButtonClick("ScreenBtn_Confirm");
        }
    }

    public void refreshData() {
        loadData();
    }

    @Override
    public void onDataEvent(IView.DataEvent event) {
        super.onDataEvent(event);
        final RelativeLayout loadFilterFailLayout = (RelativeLayout) getRootView().findViewById(R.id.load_filter_fail_layout);
        View rootLayout = getRootView().findViewById(R.id.lay_content_container);
        // Success and error are handled alike: the view model's emptyData decides between the
        // failure panel and the content.
        if (event instanceof IView.DataSuccessEvent || event instanceof IView.DataErrorEvent) {
            if (getViewModel().emptyData()) {
                rootLayout.setVisibility(View.INVISIBLE);
                // The retry listener is reattached on each empty result and simply reloads.
                loadFilterFailLayout.findViewById(com.alibaba.mro.R.id.load_filter_fail_refresh_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData();
                    }
                });
                loadFilterFailLayout.setVisibility(View.VISIBLE);
                // Reset and confirm stay disabled while there is nothing to choose from.
                getRootView().findViewById(com.alibaba.mro.R.id.btn_reset).setEnabled(false);
                getRootView().findViewById(com.alibaba.mro.R.id.btn_ok).setEnabled(false);

            } else {
                rootLayout.setVisibility(View.VISIBLE);
                loadFilterFailLayout.setVisibility(View.GONE);
                getRootView().findViewById(com.alibaba.mro.R.id.btn_reset).setEnabled(true);
                getRootView().findViewById(com.alibaba.mro.R.id.btn_ok).setEnabled(true);
            }
        } else {
            // While loading, the content container is shown and the failure panel hidden again.
            if (event instanceof IView.DataLoadingEvent) {
                loadFilterFailLayout.setVisibility(View.GONE);
                rootLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * These three entry points do nothing while the view model is null.
     */
    public void removeSelectedStatus(FiterGridItemVM pojo) {
        if (getViewModel() != null) {
            getViewModel().removeSelectedStatus(pojo);
        }
    }

    public void removeSelectedStatus(String filterKey) {
        if (getViewModel() != null) {
            getViewModel().removeSelectedStatus(filterKey);
        }
    }

    public void changeFilterList(List<FavSelFilter> list) {
        if (getViewModel() != null) {
            getViewModel().changeFilterList(list);
        }
    }

    /**
     * Implemented by the host activity to receive confirmed filters; null means nothing was
     * selected.
     */
    public interface OnFilterCallback {
        void onFilterItemListSelected(List<FavSelFilter> list);
    }
}
