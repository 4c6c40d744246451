/*
 * A LinearLayout that inflates widget_wn_offer_header_layout into itself and has no behavior of
 * its own beyond that layout.
 */
package com.alibaba.wireless.winport.uikit.widget.offer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.alibaba.mro.R;

/**
 * 空的头视图
 */

public class WNOfferEmptyHeaderView extends LinearLayout {

    public WNOfferEmptyHeaderView(Context context) {
        super(context);
        init(context);
    }

    public WNOfferEmptyHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WNOfferEmptyHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Called from every constructor. The inflated children attach directly to this view because
     * attachToRoot is true.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_wn_offer_header_layout, this, true);
    }

}
