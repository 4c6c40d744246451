/*
 * Base for components that show items in a DPLGridLayout with an empty-state view. initView finds
 * the grid and the empty view in the host layout and registers this component as the grid's item
 * callback. Subclasses then pass item arrays to updateData, which switches between the grid and
 * the empty view.
 */
package com.alibaba.wireless.workbench.component_repo.daerwen.seller.base;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.mro.R;
import com.alibaba.wireless.workbench.widget_dpl.DPLGridLayout;

public abstract class AGridDaerwenComponent extends ABaseDaerwenComponent implements DPLGridLayout.OnItemViewCallback{
    protected View mEmpty;
    private DPLGridLayout mGridLayout;

    public AGridDaerwenComponent(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        super.initView();
        mGridLayout = (DPLGridLayout) mHost.findViewById(R.id.grid);
        // This component handles the grid's item views, which is why the class implements
        // OnItemViewCallback.
        mGridLayout.setCallback(this);
        if (mGridLayout != null) {
            mGridLayout.setSpace(false);
            mGridLayout.setStandard(true);
        }
        mEmpty = mHost.findViewById(R.id.lay_empty);
    }

    /**
     * A null or empty array hides the grid and shows lay_empty. Otherwise the grid is shown,
     * lay_empty is hidden and the items go to the grid. Does nothing before initView has found the
     * grid.
     */
    public void updateData(JSONArray items) {

        if (mGridLayout == null) {
            return;
        }

        if (items == null || items.size() == 0) {
            mGridLayout.setVisibility(View.GONE);

            if (mEmpty != null) {
                mEmpty.setVisibility(View.VISIBLE);
            }
        } else {
            mGridLayout.setVisibility(View.VISIBLE);

            if (mEmpty != null) {
                mEmpty.setVisibility(View.GONE);
            }

            mGridLayout.updatePagerData(items);
        }

    }

    protected DPLGridLayout getGridLayout() {
        return mGridLayout;
    }
}
