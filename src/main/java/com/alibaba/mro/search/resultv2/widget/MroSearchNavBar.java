/*
 * Search navigation bar that uses this app's own layout in init. It shows the search keyword taken
 * from the activity's intent in the key text view and gives the title bar a light grey background.
 */
package com.alibaba.mro.search.resultv2.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.mro.R;
import com.alibaba.wireless.search.aksearch.uikit.SearchNavBar;
import com.alibaba.wireless.search.dynamic.data.SearchIntentUtil;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;

public class MroSearchNavBar extends SearchNavBar {

    public MroSearchNavBar(@NonNull Context context) {
        super(context);
    }

    public MroSearchNavBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MroSearchNavBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    /**
     * Assigns the inherited mKeyTv and points its click listener at this bar, so the click
     * handling inherited from SearchNavBar applies.
     */
    @Override
    protected void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.mro_search_ak_bar_layout, this, true);
        mKeyTv = (TextView) findViewById(R.id.tv_key);
        mKeyTv.setText(SearchIntentUtil.getKey(getActivity()));
        mKeyTv.setOnClickListener(this);
        AlibabaTitleBarView barView=(AlibabaTitleBarView)findViewById( R.id.title_bar );
        barView.setBarBackgroundColor(Color.parseColor("#f4f4f4"));
    }
}
