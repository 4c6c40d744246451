/*
 * Classifies an offer's marketing activity by its type string. Each check first treats a null
 * model or an empty type as having no activity.
 */
package com.alibaba.wireless.detail.util;

import android.text.TextUtils;

import com.alibaba.wireless.detail.netdata.offerdatanet.OfferAcInfoModel;

public class PracticeUtil {
	
	/**
	 * 默认商品营销
	 */
	public static boolean isCommonPractice(OfferAcInfoModel offerAcInfoModel) {
		if (isPracticeNULL(offerAcInfoModel))
			return false;
		// Either of the two promotion types counts as common. The comparison is case-sensitive,
		// and the literal on the left makes it null-safe.
		if ("sellerProm".equals(offerAcInfoModel.getActivityType()) || "offProm".equals(offerAcInfoModel.getActivityType())) {
			return true;
		}
		return false;
	}

	/**
	 * 营销为空
	 */
	public static boolean isPracticeNULL(OfferAcInfoModel offerAcInfoModel) {
		if (offerAcInfoModel == null)
			return true;
		if (TextUtils.isEmpty(offerAcInfoModel.getActivityType()))
			return true;
		return false;
	}

	/**
	 * 品牌商品营销
	 */
	public static boolean isBrandPractice(OfferAcInfoModel offerAcInfoModel) {
		if (isPracticeNULL(offerAcInfoModel))
			return false;
		// A brand promotion also needs a non-empty activity name to count.
		if ("brandProm".equals(offerAcInfoModel.getActivityType()) && !TextUtils.isEmpty(offerAcInfoModel.getActivityName())) {
			return true;
		}
		return false;
	}
}
