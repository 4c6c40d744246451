/*
 * Replaces the result page's search bar view with MroSearchNavBar, which is returned with full
 * width and content height.
 */
package com.alibaba.mro.search.resultv2.component;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.mro.search.resultv2.widget.MroSearchNavBar;
import com.alibaba.wireless.search.aksearch.resultpage.searchbar.SearchBarComponent;
import com.alibaba.wireless.search.aksearch.uikit.SearchNavBar;

public class MroSearchBarComponent extends SearchBarComponent {

    public MroSearchBarComponent(Context context) {
        super(context);
    }
    @Override
    protected View createView() {
        SearchNavBar searchNavBar = new MroSearchNavBar(mContext);
        // Takes the full parent width and only the height its content needs.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        searchNavBar.setLayoutParams(params);
        return searchNavBar;
    }
}
