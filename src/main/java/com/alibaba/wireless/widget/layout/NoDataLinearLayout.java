/*
 * Shows an empty-data panel in place of the layout's other children, built like the loading
 * layout. It has two clickable parts, and both reach the listener from setOnNoDataRetryBtnClick
 * through the base onClick. The button title is changed by posting to a handler rather than set
 * during the call.
 */
package com.alibaba.wireless.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alibaba.mro.R;
import com.alibaba.wireless.util.Handler_;

public class NoDataLinearLayout extends CommonErrorLinearLayout implements NoDataView {

    public NoDataLinearLayout(Context context) {
        this(context, null);
    }

    public NoDataLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoDataLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        view = (LinearLayout) inflate(context, R.layout.divine_common_no_data_layout, null);
        view.setVisibility(View.GONE);
        view.setBackgroundColor(0xfff5f5f5);
        // The retry button and the wider retry area both register this layout as listener, so
        // either fires the same callback, each passing its own view.
        view.findViewById(R.id.v5_try_btn_nodata).setOnClickListener(this);
        view.findViewById(R.id.v5_no_data_try_all).setOnClickListener(this);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        addView(view, params);
    }

    @Override
    public void showNodataView() {
        hideAllView();
        setVisibility(View.VISIBLE);
        this.view.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNodataView() {
        showAllView();
        this.view.setVisibility(View.GONE);
    }

    @Override
    public void setNoDataRetryBtnTitle(final String txt) {
        // The text is set later, when the posted Runnable runs, and the button is looked up by id
        // at that moment.
        Handler_.getInstance()
                .post(
                        new Runnable() {
                            @Override
                            public void run() {
                                ((Button) NoDataLinearLayout.this
                                        .findViewById(R.id.v5_try_btn_nodata)).setText(txt);
                            }
                        });
    }

    @Override
    public void setOnNoDataRetryBtnClick(OnClickListener listener) {
        this.setOnBtnClickListener(listener);
    }

}
