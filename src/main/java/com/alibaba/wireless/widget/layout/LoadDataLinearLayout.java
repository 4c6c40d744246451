/*
 * Shows a loading panel in place of the layout's other children. The constructor inflates the
 * panel hidden and adds it at full size; showLoadingView hides every child, then shows this layout
 * and the panel, and hideLoadingView reverses that.
 */
package com.alibaba.wireless.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.mro.R;

/**
 * 	显示等待数据加载的状态.
 */
public class LoadDataLinearLayout extends CommonErrorLinearLayout implements LoadDataView {


    public LoadDataLinearLayout(Context context) {
        this(context, null);
    }

    public LoadDataLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public LoadDataLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        view =  (LinearLayout) inflate(context, R.layout.divine_common_loading_layout, null);
        view.setVisibility(View.GONE);
        // 还在加载
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        addView(view, params);
    }

    @Override
    public void showLoadingView() {
        // Order matters, because hideAllView also hides the panel, which is then made visible
        // again.
        hideAllView();
        setVisibility(View.VISIBLE);
        this.view.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoadingView() {
        showAllView();
        this.view.setVisibility(View.GONE);
    }

}
