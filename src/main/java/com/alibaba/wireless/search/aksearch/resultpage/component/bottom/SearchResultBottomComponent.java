/*
 * A Roc UI component whose view is a SearchResultBottomView created with the component's context.
 * It overrides no data binding of its own.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.bottom;

import android.content.Context;
import android.view.View;

import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.data.ComponentData;

public class SearchResultBottomComponent extends RocUIComponent<ComponentData> {

    /**
     * Holds the view made by createView; null until createView runs.
     */
    private SearchResultBottomView mSearchResultBottomView;

    public SearchResultBottomComponent(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        mSearchResultBottomView = new SearchResultBottomView(mContext);
        return mSearchResultBottomView;
    }

}
