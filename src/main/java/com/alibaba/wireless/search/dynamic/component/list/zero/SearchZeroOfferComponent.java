package com.alibaba.wireless.search.dynamic.component.list.zero;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.roc.component.RocUIComponent;

/**
 * The row a search result list shows when the search found no offers: the message the page
 * sends, or a plain "nothing found" line.
 */
public class SearchZeroOfferComponent extends RocUIComponent<SearchZeroOfferPOJO> {

    private TextView textView;

    public SearchZeroOfferComponent(Context context) {
        super(context);
    }

    @Override
    public Class<SearchZeroOfferPOJO> getTransferClass() {
        return SearchZeroOfferPOJO.class;
    }

    @Override
    protected View createView() {
        textView = new TextView(mContext);
        textView.setGravity(Gravity.CENTER);
        int padding = (int) (32 * mContext.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextColor(0xff999999);
        textView.setText("没有找到相关商品");
        return textView;
    }

    @Override
    public void bindData(Object data) {
        super.bindData(data);
        if (mData != null && !TextUtils.isEmpty(mData.title)) {
            textView.setText(mData.title);
        }
    }
}
