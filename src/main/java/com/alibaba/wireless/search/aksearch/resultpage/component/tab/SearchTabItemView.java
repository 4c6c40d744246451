/*
 * Custom tab view that shows the Tab's content description as a label. SearchTabComponent uses
 * that description to carry bubble text and then calls updateTab to refresh the view.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.tab;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.dpl.component.tab.biz.Tab;
import com.alibaba.wireless.dpl.component.tab.biz.TabView;

public class SearchTabItemView extends LinearLayout implements TabView.ICustomView {

    private TextView mTvLabel;

    public SearchTabItemView(Context context) {
        super(context);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.ak_tab_layout, this);
        mTvLabel = findViewById(R.id.tv_label_text);
        setGravity(Gravity.CENTER);
    }

    @Override
    public void update(Tab tab) {
        // An empty or null description sets the label to GONE, so a cleared bubble takes no space.
        if (!TextUtils.isEmpty(tab.getContentDescription())) {
            mTvLabel.setVisibility(VISIBLE);
            mTvLabel.setText(tab.getContentDescription());
        } else {
            mTvLabel.setVisibility(GONE);
        }
    }

    @Override
    public View getContentView() {
        return this;
    }
}
