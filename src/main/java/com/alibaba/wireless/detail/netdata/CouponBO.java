/*
 * Wraps the coupon-claim API. Each getCoupon fills a GetCouponRequest with seller id, coupon id
 * and type, then hands it with the listener to one AliApiProxy held per instance.
 * GetCouponListener turns the raw listener callbacks into onSuccess or onFail. No network, no data
 * and an empty payload all map to the same fixed network-error title with an empty value.
 */
package com.alibaba.wireless.detail.netdata;

import com.alibaba.wireless.detail.netdata.coupon.GetCouponRequest;
import com.alibaba.wireless.divine_purchase.detail.netdata.coupon.GetCouponResponse;
import com.alibaba.wireless.divine_purchase.detail.netdata.coupon.GetCouponResponseData;
import com.alibaba.wireless.divine_purchase.detail.netdata.coupon.GetCouponResponseModel;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.util.V5RequestListener2;

public class CouponBO {

    private AliApiProxy mProxy = new AliApiProxy();


    /**
     * GetCouponListener already extends V5RequestListener2, so the cast only picks the listener
     * overload below and avoids calling this method again.
     */
    public void getCoupon(long sellerId, long couponId, int couponType, GetCouponListener listener) {
        getCoupon(sellerId, couponId, couponType, (V5RequestListener2<GetCouponResponseData>) listener);
    }


    public void getCoupon(long sellerId, long couponId, int couponType, V5RequestListener2<GetCouponResponseData> listener) {
        GetCouponRequest request = new GetCouponRequest();
        request.setSellerId(sellerId);
        request.setCouponId(couponId);
        request.setCouponType(couponType);
        mProxy.asyncApiCall(request, GetCouponResponse.class, listener);
    }

    public void getCoupon(long sellerId, long couponId, int couponType, String unknowId, String unknowId1, V5RequestListener2<GetCouponResponseData> listener) {
        GetCouponRequest request = new GetCouponRequest();
        request.setSellerId(sellerId);
        request.setCouponId(couponId);
        request.setCouponType(couponType);
        mProxy.asyncApiCall(request, GetCouponResponse.class, listener);
    }

    /**
     * Subclasses implement only onSuccess and onFail. The handlers shown always pass 0 as offerId.
     */
    public abstract static class GetCouponListener extends V5RequestListener2<GetCouponResponseData> {

        public abstract void onSuccess(long offerId);

        public abstract void onFail(long offerId, String title, String value);

        @Override
        public void onUIProgress(Object source, String key, int progress, int total) {

        }

        @Override
        public void onUINoNet() {
            // No network, no data and a payload without a model all report the same fixed
            // network-error title and an empty value.
            onFail(0L, "网络不给力", "");
        }

        @Override
        public void onUINoData() {
            onFail(0L, "网络不给力", "");
        }

        @Override
        public void onUIDataArrive(Object source, GetCouponResponseData getCouponResponseData) {
            // A payload that has a model is judged by model.isStatus(). A false status passes the
            // model's message as the title and its code as the value.
            if (getCouponResponseData != null && getCouponResponseData.getModel() != null) {
                GetCouponResponseModel model = getCouponResponseData.getModel();
                if (model.isStatus()) {
                    onSuccess(0L);
                } else {
                    onFail(0L, model.getMessage(), model.getCode());
                }
            } else {
                onFail(0L, "网络不给力", "");
            }
        }
    }
}
