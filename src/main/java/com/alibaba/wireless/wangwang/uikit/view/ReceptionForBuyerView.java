package com.alibaba.wireless.wangwang.uikit.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.wangwang.ui2.talking.mtop.NewandhotproductResponseData;

/**
 * The buyer's welcome panel of a chat: the seller's new and hot offers, one line each; hidden
 * while there are none.
 */
public class ReceptionForBuyerView extends LinearLayout {
    protected TextView titleView;
    protected LinearLayout offersView;

    public ReceptionForBuyerView(Context context) {
        this(context, null);
    }

    public ReceptionForBuyerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleView = new TextView(context);
        titleView.setTextColor(0xFF333333);
        offersView = new LinearLayout(context);
        offersView.setOrientation(VERTICAL);
        addView(titleView);
        addView(offersView);
        setVisibility(View.GONE);
    }

    public void handlerDataArrived(NewandhotproductResponseData data) {
        offersView.removeAllViews();
        if (data.getOffers() == null || data.getOffers().isEmpty()) {
            setVisibility(View.GONE);
            return;
        }
        titleView.setText(TextUtils.isEmpty(data.getTitle()) ? "新品热销" : data.getTitle());
        for (NewandhotproductResponseData.Offer offer : data.getOffers()) {
            TextView line = new TextView(getContext());
            line.setTextColor(0xFF666666);
            line.setText(TextUtils.isEmpty(offer.getPrice()) ? offer.getSubject() : offer.getSubject() + "  ¥" + offer.getPrice());
            offersView.addView(line);
        }
        setVisibility(View.VISIBLE);
    }
}
