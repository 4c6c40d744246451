package com.alibaba.wireless.detail_dx.bizservice;

import android.content.Context;

import com.alibaba.wireless.detail_dx.bizserviceimp.InquiryBucketServiceImp;

/**
 * Hands out the offer detail page's business services, one instance each.
 */
public class ODServiceLocator {

    private static final ODServiceLocator INSTANCE = new ODServiceLocator();

    private final InquiryBucketServiceImp inquiryBucketService = new InquiryBucketServiceImp();

    /** No API for issuing coupons is named anywhere in the app, so nothing is sent here. */
    private final IAutoIssueCouponsService autoIssueCoupons = new IAutoIssueCouponsService() {
        @Override
        public void execute(Context context, String offerId, String sellerMemberId, String sellerLoginId) {
        }
    };

    public static ODServiceLocator getInstance() {
        return INSTANCE;
    }

    public InquiryBucketServiceImp getInquiryBucketService() {
        return inquiryBucketService;
    }

    public IAutoIssueCouponsService getAutoIssueCoupons() {
        return autoIssueCoupons;
    }
}
