/*
 * Shows the title bar of the search result page: a text view filled with the current search
 * keyword, and a back button. Tapping the keyword opens the search input page with the current
 * key, tags, vertical product flag and tab code. Back finishes the hosting activity. Every
 * constructor runs init(), and both click paths rely on getActivity() resolving the view's context
 * to an Activity.
 */
package com.alibaba.wireless.search.aksearch.resultpage.relativeAnchor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.util.Tools;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.search.aksearch.resultpage.FilterManager;
import com.alibaba.wireless.search.dynamic.data.SearchIntentUtil;

import java.util.HashMap;

public class SearchResultNavBar extends FrameLayout implements View.OnClickListener {

    protected TextView mKeyTv;
    protected RelativeLayout back_btn;


    public SearchResultNavBar(@NonNull Context context) {
        super(context);
        init();
    }

    public SearchResultNavBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    public SearchResultNavBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    public void setTitle(String title) {
        if (mKeyTv != null) {
            mKeyTv.setText(title);
        }
    }

    /**
     * Inflates with attachToRoot false and then adds the view itself, so the bar fills the width
     * and wraps its height. The key is read from the activity's intent only here, so a later
     * change of keyword needs setTitle.
     */
    protected void init() {

        View view = LayoutInflater.from(getContext()).inflate(R.layout.search_result_nav_bar, this, false);
        addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mKeyTv = view.findViewById(R.id.search_result_nav_tv_key);
        mKeyTv.setText(SearchIntentUtil.getKey(getActivity()));
        mKeyTv.setOnClickListener(this);

        back_btn = view.findViewById(R.id.search_result_nav_back_btn);
        back_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();//关闭返回上一个页面
            }
        });

    }

    @Override
    public void onClick(View view) {
        navToInput();
    }

    /**
     * The params become the query of the built URI. show_suggest is always "true", and the intent
     * marks the live search-input scene so the input page can tell where it was opened from.
     */
    private void navToInput() {
        HashMap<String, String> params = new HashMap<>();
        params.put("key", SearchIntentUtil.getKey(getActivity()));
        params.put("tags", SearchIntentUtil.getValueByIntent(getActivity(), "tags"));
        params.put("verticalProductFlag", FilterManager.getInstance().getVerticalProductFlag());
        params.put("tabCode", FilterManager.getInstance().getTabCode());
        params.put("show_suggest", "true");
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("searchScene", "search_input_live");
        Nav.from(getActivity()).to(Tools.buildUri("http://search.m.1688.com/input/index.htm", params), intent);
    }

    /**
     * Unwraps a PageContext to its base context first, because the view may be created with one.
     * Returns null when neither the context nor its base is an Activity.
     */
    protected Activity getActivity() {
        Context context = this.getContext();
        if (context instanceof PageContext) {
            context = ((PageContext) context).getBaseContext();
        }

        if (context instanceof Activity) {
            return (Activity) context;
        }
        return null;
    }
}
