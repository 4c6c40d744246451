/*
 * Supplies a page component whose view is a single full-width SearchNavBar; it binds plain
 * ComponentData and adds no binding logic beyond the base class.
 */
package com.alibaba.wireless.search.aksearch.resultpage.searchbar;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.data.ComponentData;
import com.alibaba.wireless.search.aksearch.uikit.SearchNavBar;

public class SearchBarComponent extends RocUIComponent<ComponentData> {
    public SearchBarComponent(Context context) {
        super(context);
    }

    @Override
    public Class<ComponentData> getTransferClass() {
        return ComponentData.class;
    }

    @Override
    protected View createView() {
        SearchNavBar searchNavBar = new SearchNavBar(mContext);
        // A MATCH_PARENT width with WRAP_CONTENT height makes the bar span its row while its
        // height follows its own content.
        searchNavBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return searchNavBar;
    }

    @Override
    public void bindData(Object data) {
        super.bindData(data);
    }
}
