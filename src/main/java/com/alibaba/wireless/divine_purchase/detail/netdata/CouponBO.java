/*
 * Sends a claim-coupon request through AliApiProxy and turns the asynchronous result into a plain
 * success or failure callback. getCoupon fills a GetCouponRequest with seller, coupon and type and
 * starts the call. GetCouponListener maps each outcome to onSuccess or onFail, always with a tag
 * of 0.
 */
package com.alibaba.wireless.divine_purchase.detail.netdata;

import com.alibaba.wireless.divine_purchase.detail.netdata.coupon.GetCouponRequest;
import com.alibaba.wireless.divine_purchase.detail.netdata.coupon.GetCouponResponse;
import com.alibaba.wireless.divine_purchase.detail.netdata.coupon.GetCouponResponseData;
import com.alibaba.wireless.divine_purchase.detail.netdata.coupon.GetCouponResponseModel;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.util.V5RequestListener2;

public class CouponBO {

	/**
	 * No data, no network, and a null response or model all report the same network-failure text
	 * with an empty code.
	 */
	public static abstract class GetCouponListener extends V5RequestListener2<GetCouponResponseData> {
		@Override
		public void onUIProgress(Object tag, String dataAdapterParams, int progress, int total) {

		}

		@Override
		public void onUIDataArrive(Object tag, GetCouponResponseData bean) {
			if (bean == null || bean.getModel() == null) {
				onFail(0L, "网络不给力", "");
				return;
			}
			GetCouponResponseModel model = bean.getModel();
			// A false status passes the server's message and code on to onFail.
			if (model.isStatus()) {
				onSuccess(0L);
			} else {
				onFail(0L, model.getMessage(), model.getCode());
			}
		}

		public abstract void onSuccess(long tag);

		public abstract void onFail(long tag, String message, String code);

		@Override
		public void onUINoNet() {
			onFail(0L, "网络不给力", "");
		}

		@Override
		public void onUINoData() {
			onFail(0L, "网络不给力", "");
		}
	}

	/**
	 * One proxy per CouponBO, reused for each request.
	 */
	private AliApiProxy mProxy;

	public CouponBO() {
		mProxy = new AliApiProxy();
	}

	public void getCoupon(long sellerId, long couponId, int couponType, V5RequestListener2<GetCouponResponseData> listener) {
		GetCouponRequest request = new GetCouponRequest();
		request.setSellerId(sellerId);
		request.setCouponId(couponId);
		request.setCouponType(couponType);

		mProxy.asyncApiCall(request, GetCouponResponse.class, listener);
	}

	public void getCoupon(long sellerId, long couponId, int couponType, GetCouponListener listener) {
		// The cast makes the call resolve to the V5RequestListener2 overload; without it, the call
		// would select this same method and recurse without end.
		getCoupon(sellerId, couponId, couponType, (V5RequestListener2<GetCouponResponseData>) listener);
	}
}
