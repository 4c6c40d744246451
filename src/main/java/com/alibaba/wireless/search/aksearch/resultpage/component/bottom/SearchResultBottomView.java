/*
 * A ConstraintLayout that inflates the bottom-of-results layout into itself. All three
 * constructors call initView, so instances built in code and from XML get the same children.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.bottom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.mro.R;

public class SearchResultBottomView extends ConstraintLayout {

    public SearchResultBottomView(Context context) {
        super(context);
        initView();
    }

    public SearchResultBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SearchResultBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 初始化View
     */
    private void initView() {
        // Because this view is passed as the root and attached, the layout's views become direct
        // children of this ConstraintLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.ak_layout_search_result_bottom, this);
    }
}
