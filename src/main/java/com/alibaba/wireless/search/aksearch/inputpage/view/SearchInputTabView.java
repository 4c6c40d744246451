/*
 * A three-tab bar: it inflates its layout, keeps at most one tab selected by a string tag, and on
 * a tab click posts a TabClickEvent on the default EventBus before selecting that tab. Every
 * constructor calls initView, so the product tab starts selected.
 */
package com.alibaba.wireless.search.aksearch.inputpage.view;

import android.content.Context;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.search.aksearch.inputpage.event.TabClickEvent;

import de.greenrobot.event.EventBus;

/**
 * 搜索输入页底部的自定义tab，共3个
 */

public class SearchInputTabView extends LinearLayout implements View.OnClickListener {
    /**
     * The three tabs are bound in initView and are non-null once any constructor has returned.
     */
    private TextView mTab1;
    private TextView mTab2;
    private TextView mTab3;

    public SearchInputTabView(Context context) {
        super(context);
        initView();
    }

    public SearchInputTabView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SearchInputTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflates the layout as children of this view, so findViewById works here; the tabs must be
     * bound before setSelected is called.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.search_ak_layout_input_tab, this);

        mTab1 = (TextView) findViewById(R.id.tab_1);
        mTab1.setOnClickListener(this);

        mTab2 = (TextView) findViewById(R.id.tab_2);
        mTab2.setOnClickListener(this);

        mTab3 = (TextView) findViewById(R.id.tab_3);
        mTab3.setOnClickListener(this);

        // 默认选中tab1
        setSelected("productTab");
    }

    /**
     * A null or empty tag changes nothing. Any other tag first clears all three tabs, so an
     * unmatched tag such as "x" leaves no tab selected.
     */
    public void setSelected(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }

        mTab1.setSelected(false);
        mTab2.setSelected(false);
        mTab3.setSelected(false);
        switch (tag) {
            case "productTab":
                mTab1.setSelected(true);
                break;
            case "findFactoryTab":
                mTab2.setSelected(true);
                break;
            case "findWinportTab":
                mTab3.setSelected(true);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // A click from any view other than the three tabs leaves tag null, so nothing is posted.
        String tag = null;
        if (v.getId() == R.id.tab_1) {
            tag = "productTab";

        } else if (v.getId() == R.id.tab_2) {
            tag = "findFactoryTab";

        } else if (v.getId() == R.id.tab_3) {
            tag = "findWinportTab";
        }

        if (!TextUtils.isEmpty(tag)) {
            // The event is posted even when the clicked tab is already selected.
            EventBus.getDefault().post(new TabClickEvent(tag));
            setSelected(tag);
        }
    }
}
