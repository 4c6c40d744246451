/*
 * Builds the row form of an offer cell. Each constructor calls init, which inflates the row layout
 * into this view and fills the protected views declared by WNOfferView, so the inherited
 * bindDataWithOfferData can use them.
 */
package com.alibaba.wireless.winport.uikit.widget.offer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.mro.R;

public class WNOfferRowView extends WNOfferView {

    public WNOfferRowView(Context context) {
        super(context);
        init(context);
    }

    public WNOfferRowView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WNOfferRowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // This must run before any binding, because until then the inherited fields are null.
        // findViewById returns null for an id missing from the layout, and only mOfferBottomLine
        // is null-checked when binding.
        LayoutInflater.from(context).inflate(R.layout.widget_wn_offer_row_layout, this, true);
        mOfferImage = (WNOfferSquareView) findViewById(R.id.widget_wn_offer_row_image);
        mOfferTitle = (TextView) findViewById(R.id.widget_wn_offer_row_title);
        mOfferTrade = (TextView) findViewById(R.id.widget_wn_offer_row_trade);
        mOfferPrice = (TextView) findViewById(R.id.widget_wn_offer_row_price);
        mOfferBottomLine = findViewById(R.id.widget_wn_offer_row_bottom_line);
        mPicAuth = (ImageView) findViewById(R.id.widget_wn_offer_row_image_auth);
        mPriceAuth = (ImageView) findViewById(R.id.widget_wn_offer_row_price_auth);
    }

}
