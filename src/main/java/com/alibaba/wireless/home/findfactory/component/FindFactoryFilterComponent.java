/*
 * Builds a FindFactoryFilter and passes category data for this component to a shared
 * FindFactoryFilterLogic. The logic has to be set through setFindFactoryFilterLogic before
 * createView runs; otherwise the view is created with no logic partner and gets no updates.
 * bindData forwards the result of a matching DTO to the logic, which then updates the view.
 */
package com.alibaba.wireless.home.findfactory.component;

import android.content.Context;
import android.view.View;

import com.alibaba.wireless.home.findfactory.dto.TpRecommendL1CategoryServiceDto;
import com.alibaba.wireless.home.findfactory.logic.FindFactoryFilterLogic;
import com.alibaba.wireless.roc.component.RocUIComponent;

public class FindFactoryFilterComponent extends RocUIComponent<TpRecommendL1CategoryServiceDto> {
    private FindFactoryFilter mFindFactoryFilter;
    private FindFactoryFilterLogic mFindFactoryFilterLogic;

    public FindFactoryFilterComponent(Context context) {
        super(context);
    }

    @Override
    public Class<TpRecommendL1CategoryServiceDto> getTransferClass() {
        return TpRecommendL1CategoryServiceDto.class;
    }

    @Override
    protected View createView() {
        mFindFactoryFilter = new FindFactoryFilter(mContext);
        if (mFindFactoryFilterLogic != null) {
            // Passes false, so this instance is the unpinned one and ignores scroll folding.
            mFindFactoryFilter.setLogic(false, mFindFactoryFilterLogic);
        }
        return mFindFactoryFilter;
    }

    @Override
    public void bindData(Object o) {
        super.bindData(o);
        if (o instanceof TpRecommendL1CategoryServiceDto) {
            // Data that arrives before a logic is set is dropped and is not stored for later.
            if (mFindFactoryFilterLogic != null) {
                mFindFactoryFilterLogic.updateCategory(((TpRecommendL1CategoryServiceDto) o).result);
            }
        }
    }

    public void setFindFactoryFilterLogic(FindFactoryFilterLogic findFactoryFilterLogic) {
        mFindFactoryFilterLogic = findFactoryFilterLogic;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops only the view reference; the logic reference stays.
        mFindFactoryFilter = null;
    }
}
