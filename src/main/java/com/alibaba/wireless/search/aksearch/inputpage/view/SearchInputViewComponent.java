/*
 * A Roc UI component whose view is a newly built SearchInputView and whose transfer data type is
 * plain ComponentData; on destroy it detaches the view's listener and drops its reference.
 */
package com.alibaba.wireless.search.aksearch.inputpage.view;

import android.content.Context;
import android.view.View;

import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.data.ComponentData;

public class SearchInputViewComponent extends RocUIComponent<ComponentData> {

    private SearchInputView mSearchInputView;

    public SearchInputViewComponent(Context context) {
        super(context);
    }

    @Override
    public Class<ComponentData> getTransferClass() {
        return ComponentData.class;
    }

    @Override
    protected View createView() {
        mSearchInputView = new SearchInputView(mContext);
        return mSearchInputView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is removed before the reference is cleared, so the view stops calling back
        // into the host after destroy.
        if (mSearchInputView != null) {
            mSearchInputView.removeOnSearchInputListener();
        }
        mSearchInputView = null;
    }
}
