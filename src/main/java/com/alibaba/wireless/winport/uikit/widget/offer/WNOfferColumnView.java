/*
 * A product item view for the two-column offer list. Each constructor inflates
 * widget_wn_offer_column_layout into the view itself, then assigns the image, title, trade, price
 * and two auth-icon fields inherited from WNOfferView.
 */
package com.alibaba.wireless.winport.uikit.widget.offer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.mro.R;

/**
 * 工厂货源的单个商品Item的控件(双列显示商品的功能)
 */

public class WNOfferColumnView extends WNOfferView {

    public WNOfferColumnView(Context context) {
        super(context);
        init(context);
    }

    public WNOfferColumnView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WNOfferColumnView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Runs after the superclass constructor. Each id must exist in the layout with the cast type,
     * or the cast or a later field use fails.
     */
    private void init(Context context) {
        // attachToRoot is true, so the layout's children are added directly under this view.
        LayoutInflater.from(context).inflate(R.layout.widget_wn_offer_column_layout, this, true);
        mOfferImage = (WNOfferSquareView) findViewById(R.id.widget_wn_offer_column_image);
        mOfferTitle = (TextView) findViewById(R.id.widget_wn_offer_column_title);
        mOfferTrade = (TextView) findViewById(R.id.widget_wn_offer_column_trade);
        mOfferPrice = (TextView) findViewById(R.id.widget_wn_offer_column_price);
        mPicAuth = (ImageView) findViewById(R.id.widget_wn_offer_column_image_auth);
        mPriceAuth = (ImageView) findViewById(R.id.widget_wn_offer_column_price_auth);
    }

}
