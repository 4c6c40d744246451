/*
 * Custom tab view that inflates the pick_tab layout into itself and exposes an inner host view
 * through TabView.ICustomView. Every constructor runs init, so the child exists however the view
 * is created.
 */
package com.alibaba.wireless.pick.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.alibaba.mro.R;
import com.alibaba.wireless.dpl.component.tab.biz.TabView;

public class TabCustomView extends LinearLayout implements TabView.ICustomView {
    private View mContent;
    public TabCustomView(Context context) {
        super(context);
        init();
    }

    public TabCustomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TabCustomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflated with no parent, so layout params from the XML root are dropped; the explicit
        // params below give wrap-content width and match-parent height.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.pick_tab, null, false);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        // getContentView returns this inner view, not the whole inflated layout.
        mContent = view.findViewById(R.id.tabs_host_layout);
    }

    @Override
    public View getContentView() {
        return mContent;
    }
}
