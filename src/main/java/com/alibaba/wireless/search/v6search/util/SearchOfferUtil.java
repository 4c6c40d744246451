/*
 * Binds a find-same or find-similar button for one search offer, and decides whether a search
 * filter model holds any active filter. updateStyleView sets label, color and enabled state from
 * the offer's same-design or similar-design flag, and logs an exposure event when the button is
 * enabled. It then installs a click listener that logs a click and launches a screen through an
 * intent carrying the offer's title, price, image URL and id.
 */
package com.alibaba.wireless.search.v6search.util;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.search.v5search.model.SearchFilterModel;
import com.alibaba.wireless.search.v6search.model.V6SearchItemModel;
import com.alibaba.wireless.search.v6search.model.V6SearchOfferModel;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;

public class SearchOfferUtil {
	/**
	 * Style codes that callers pass to updateStyleView; only these two values choose a label.
	 */
	public static int mSameStyle = 0;//找同款
	public static int mSimilarStyle = 1;//找相似
	
	public static void updateStyleView(final TextView styleView, final int style, 
			final V6SearchItemModel searchItemModel) {
		// With no model or offer, the view is left as it is and no listener is set.
		if (searchItemModel == null || searchItemModel.getSearchOfferModel() == null) {
			return;
		}
		final V6SearchOfferModel item = searchItemModel
				.getSearchOfferModel();
		if (style == mSameStyle) {
			if (item.getSameDesign() != null && item.getSameDesign().isEnable()) {
				UTLog.pageButtonClick("offer_more_btn_same_exp");
				styleView.setText("找同款");
				styleView.setTextColor(Color.parseColor("#FFFFFFFF"));
				styleView.setEnabled(true);
			} else {
				styleView.setText("无同款");
				// Disabled buttons get a translucent white instead of the opaque white used when
				// enabled.
				styleView.setTextColor(Color.parseColor("#33FFFFFF"));
				styleView.setEnabled(false);
			}
		} else if (style == mSimilarStyle) {
			if (item.getSimilarDesign() != null && item.getSimilarDesign().isEnable()) {
				UTLog.pageButtonClick("offer_more_btn_similar_exp");
				styleView.setText("找相似");
				styleView.setTextColor(Color.parseColor("#FFFFFFFF"));
				styleView.setEnabled(true);
			} else {
				styleView.setText("无相似");
				styleView.setTextColor(Color.parseColor("#33FFFFFF"));
				styleView.setEnabled(false);
			}
		}
	
		// The listener is attached even for a disabled view and for a style code other than the
		// two above. In onClick, any code other than mSameStyle takes the similar branch.
		styleView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (style == mSameStyle) {
					UTLog.pageButtonClickExt("offerSearchSame", "pageId="
							+ searchItemModel.getPageId() + ",offer_Id="
							+ item.getOfferID());
					Intent intent = new Intent(
							"com.alibaba.wirless.action.favorite.same.v2");
					// NEW_TASK is needed because the activity is started from the application
					// context rather than from an Activity.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("offerName", item.getTitle());
					// Price and id are passed as strings via String.valueOf.
					intent.putExtra("offerPrice", String.valueOf(item.getPrice()));
					intent.putExtra("headUrl", item.getImgUrl());
					intent.putExtra("offerId", String.valueOf(item.getOfferID()));
					AppUtil.getApplication().startActivity(intent);

				} else {
					UTLog.pageButtonClickExt("offerSearchSimilar", "pageId="
							+ searchItemModel.getPageId() + ",offer_Id="
							+ item.getOfferID());
					Intent intent = new Intent(
							"com.alibaba.wirless.action.favorite.similar.v2");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("offerName", item.getTitle());
					intent.putExtra("offerPrice", String.valueOf(item.getPrice()));
					intent.putExtra("headUrl", item.getImgUrl());
					intent.putExtra("offerId", String.valueOf(item.getOfferID()));
					AppUtil.getApplication().startActivity(intent);
				}
			}
		});
	}
	
	/**
	 * Returns true at the first active filter found: a non-empty city, province, sale or feature,
	 * a non-zero trade, a category other than -1, or either price other than 0.0. A null model has
	 * no filters.
	 */
	public static boolean hasFilterKey(SearchFilterModel filterModel){
		if(null == filterModel){
			return false;
		}
		
		//地区筛选项
		if(!TextUtils.isEmpty(filterModel.getCity()) || !TextUtils.isEmpty(filterModel.getProvince())){
			return true;
		}
		
		//销量筛选项
		if(!TextUtils.isEmpty(filterModel.getSale())){
			return true;
		}
		
		//行业筛选项
		if(filterModel.getTrade() != 0){
			return true;
		}
		
		//类目筛选项
		if(-1 != filterModel.getCategoryValue()){
			return true;
		}
		
		//特征筛选项
		if(!TextUtils.isEmpty(filterModel.getFeatureValue())){
			return true;
		}
		
		//价格筛选项
		if(0.0 != filterModel.getPriceH() || 0.0 != filterModel.getPriceL()){
			return true;
		}
		
		
		return false;
	}
}
