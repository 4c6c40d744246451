/*
 * Puts the custom MroSearchInputView into the search input component: createView builds it and
 * keeps a reference, and onDestroy uses that reference to remove its search-input listener before
 * dropping it.
 */
package com.alibaba.mro.search.inputv2.view;

import android.content.Context;
import android.view.View;

import com.alibaba.wireless.roc.data.ComponentData;
import com.alibaba.wireless.search.aksearch.inputpage.view.SearchInputView;
import com.alibaba.wireless.search.aksearch.inputpage.view.SearchInputViewComponent;

public class MroSearchInputViewComponent extends SearchInputViewComponent {

    private SearchInputView mSearchInputView;

    public MroSearchInputViewComponent(Context context) {
        super(context);
    }

    @Override
    public Class<ComponentData> getTransferClass() {
        return ComponentData.class;
    }

    @Override
    protected View createView() {
        mSearchInputView = new MroSearchInputView(mContext);

        return mSearchInputView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy with no view created; clearing the field makes a repeat
        // destroy do nothing.
        if (mSearchInputView != null) {
            mSearchInputView.removeOnSearchInputListener();
        }
        mSearchInputView = null;
    }
}
