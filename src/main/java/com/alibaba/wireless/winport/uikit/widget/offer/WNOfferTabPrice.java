/*
 * Custom view for the price tab. init inflates a layout holding an arrow image, and setState,
 * called by WNOfferTabLayout, sets this view's selected flag and picks one of three arrow icons.
 */
package com.alibaba.wireless.winport.uikit.widget.offer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.alibaba.mro.R;

public class WNOfferTabPrice extends LinearLayout {

    private ImageView mPricePoint;

    public WNOfferTabPrice(Context context) {
        super(context);
        init(context);
    }

    public WNOfferTabPrice(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WNOfferTabPrice(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_wn_offer_tab_price_layout, this, true);
        mPricePoint = (ImageView) findViewById(R.id.widget_wn_offer_tab_price_indicate);
    }

    /**
     * When unselected, the neutral icon shows whatever isSortUp is. When selected, isSortUp picks
     * the up or down icon; for example, setState(true, false) selects the view and shows the down
     * arrow.
     */
    public void setState(boolean isSelected, boolean isSortUp) {
        if (!isSelected) {
            //为未选中状态
            setSelected(false);
            mPricePoint.setImageResource(R.drawable.icon_wn_offer_tab_price_normal);
        } else {
            //选中！
            setSelected(true);
            if (isSortUp) {
                //升序
                mPricePoint.setImageResource(R.drawable.icon_wn_offer_tab_price_up);
            } else {
                //降序
                mPricePoint.setImageResource(R.drawable.icon_wn_offer_tab_price_down);
            }
        }

    }

}
