/*
 * Binds one row of the SKU selection list. It looks up a key TextView and a price TextView from
 * the item layout, then fills them from an SKUTabInfo and styles the price through PriceStyleMgr.
 * setSkuInfo writes to the views found in initViews, so that lookup must have run first.
 */
package com.alibaba.wireless.share.micro.share.marketing.vh;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.share.micro.share.marketing.model.SKUTabInfo;
import com.alibaba.wireless.share.micro.share.marketing.style.PriceStyleMgr;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;

/**
 * SKU选择弹窗内容项
 */

public class SKUSelectViewHolder extends AliRecyclerAdapter.AliViewHolder {

    private TextView mKeyTv;

    private TextView mPriceTv;

    public SKUSelectViewHolder(View convertView) {
        super(convertView);
    }

    @Override
    public void initViews(View convertView) {
        mKeyTv = (TextView) convertView.findViewById(R.id.sku_select_single_key);
        mPriceTv = (TextView) convertView.findViewById(R.id.sku_select_single_price);

    }

    public void setSkuInfo(SKUTabInfo skuTabInfo) {
        // A null model leaves the row showing its previous contents.
        if (skuTabInfo == null) {
            return;
        }
        mKeyTv.setText(skuTabInfo.getKey());
        // With no price the key is still shown and the price view is cleared.
        if (TextUtils.isEmpty(skuTabInfo.getPrice())) {
            mPriceTv.setText("");
            return;
        }
        // The color is a fixed dark grey, with the ￥ symbol at 14sp and the digits at 18sp. Price
        // and color are both non-empty here, so the builder is never null.
        SpannableStringBuilder priceBuilder = PriceStyleMgr.handleHighlightWithoutWords(skuTabInfo.getPrice(), "#333333", 14, 18);
        mPriceTv.setText(priceBuilder);
    }

}
