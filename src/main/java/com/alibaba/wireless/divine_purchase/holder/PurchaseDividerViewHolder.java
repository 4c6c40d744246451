/*
 * Holds the divider row whose clear control logs a click and posts PClearNonEffectiveEvent for the
 * row's tab.
 */
package com.alibaba.wireless.divine_purchase.holder;

import android.view.View;

import com.alibaba.mro.R;
import com.alibaba.wireless.divine_purchase.adapter.PurchaseAdapter;
import com.alibaba.wireless.divine_purchase.event.PClearNonEffectiveEvent;
import com.alibaba.wireless.ut.UTLog;

import de.greenrobot.event.EventBus;

public class PurchaseDividerViewHolder extends PurchaseAdapter.PurchaseViewHolder {
    public PurchaseDividerViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Defaults to 0 until setTabSource is called. It is read when the click happens, so the latest
     * value set applies.
     */
    private int tabSource;

    public void setTabSource(int tabSource) {
        this.tabSource = tabSource;
    }

    @Override
    public void initViews(View itemView) {
        // The listener reads tabSource from this holder at click time rather than capturing a
        // value when it is created.
        itemView.findViewById(R.id.purchase_devider_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UTLog.pageButtonClick(tabSource == 0 ? "n-cartClearInvalidGoods" : "n-cartClearInvalidGoods-tao");
                EventBus.getDefault().post(new PClearNonEffectiveEvent(tabSource));
            }
        });
    }
}
