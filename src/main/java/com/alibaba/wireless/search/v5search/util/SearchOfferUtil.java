/*
 * Sets up the per-offer button that starts either a same-item or a similar-item search, and checks
 * whether a search filter has any value chosen. updateStyleView picks the text, colour and enabled
 * state from the offer's same or similar design flags, and logs an exposure event only when the
 * button is enabled. It also attaches a click handler that logs a click and launches the matching
 * screen through an implicit action intent carrying the offer's title, price, image url and id.
 */
package com.alibaba.wireless.search.v5search.util;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.search.v5search.model.SearchFilterModel;
import com.alibaba.wireless.search.v5search.model.SearchOfferModel;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;

/**
 * 搜索页面上的商品util
 *
 */
public class SearchOfferUtil {

    /**
     * updateStyleView compares its style argument with these two values; a value matching neither
     * leaves the text and enabled state untouched, yet the click handler still treats it as the
     * similar case.
     */
    public static int mSimilarStyle = 1;
    public static int mSameStyle = 0;


    public static void updateStyleView(final TextView view, final int style, final SearchOfferModel item) {

        if (style == mSameStyle) {
            if (item.getSameDesign() != null && item.getSameDesign().isEnable()) {
                UTLog.pageButtonClick("offer_more_btn_same_exp");
                view.setText("找同款");
                // Enabled text is opaque white; the disabled branches use white at 0x33 alpha and
                // disable the view, and a disabled view does not react to taps.
                view.setTextColor(Color.parseColor("#FFFFFFFF"));
                view.setEnabled(true);
            } else {
                view.setText("无同款");
                view.setTextColor(Color.parseColor("#33FFFFFF"));
                view.setEnabled(false);
            }
        } else if (style == mSimilarStyle) {
            if (item.getSimilarDesign() != null && item.getSimilarDesign().isEnable()) {
                UTLog.pageButtonClick("offer_more_btn_similar_exp");
                view.setText("找相似");
                view.setTextColor(Color.parseColor("#FFFFFFFF"));
                view.setEnabled(true);
            } else {
                view.setText("无相似");
                view.setTextColor(Color.parseColor("#33FFFFFF"));
                view.setEnabled(false);
            }
        }

        // 点击事件
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // style and item are captured when the listener is set, so binding the view again
                // replaces this listener with one holding the new offer.
                if (style == mSameStyle) {
                    UTLog.pageButtonClickExt("offerSearchSame", "pageId=" + item.getPageId() + ",offer_Id=" + item.getOfferID());

                    // 跳转找同款
                    Intent sameStyleIntent = new Intent("com.alibaba.wirless.action.favorite.same");
                    // The activity is started from the application context, which requires
                    // FLAG_ACTIVITY_NEW_TASK.
                    sameStyleIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    sameStyleIntent.putExtra("offerName", item.getTitle());
                    // Price and id are sent as strings via String.valueOf.
                    sameStyleIntent.putExtra("offerPrice", String.valueOf(item.getPrice()));
                    sameStyleIntent.putExtra("headUrl", item.getImgUrl());
                    sameStyleIntent.putExtra("offerId", String.valueOf(item.getOfferID()));

                    AppUtil.getApplication().startActivity(sameStyleIntent);
                } else {
                    UTLog.pageButtonClickExt("offerSearchSimilar", "pageId=" + item.getPageId() + ",offer_Id=" + item.getOfferID());

                    // 跳转找相似
                    Intent similarIntent = new Intent("com.alibaba.wirless.action.favorite.similar");
                    similarIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    similarIntent.putExtra("offerName", item.getTitle());
                    similarIntent.putExtra("offerPrice", String.valueOf(item.getPrice()));
                    similarIntent.putExtra("headUrl", item.getImgUrl());
                    similarIntent.putExtra("offerId", String.valueOf(item.getOfferID()));

                    AppUtil.getApplication().startActivity(similarIntent);
                }
            }
        });
    }

    /**
     * 是否有选中的筛选条件
     */
    public static boolean hasFilterKey(SearchFilterModel filterModel) {
        // A null model counts as no filter. Otherwise, any single field away from its default
        // makes the result true: a non-empty city, province, sale or feature value, a non-zero
        // trade, a category other than -1, or either price bound non-zero. For example, a model
        // with only priceL = 10 gives true.
        if (filterModel == null) {
            return false;
        }

        return (TextUtils.isEmpty(filterModel.getCity())
                && TextUtils.isEmpty(filterModel.getProvince())
                && TextUtils.isEmpty(filterModel.getSale())
                && filterModel.getTrade() == 0
                && -1L == filterModel.getCategoryValue()
                && TextUtils.isEmpty(filterModel.getFeatureValue())
                && 0 == filterModel.getPriceH() && 0 == filterModel.getPriceL()) ? false : true;
    }
}
