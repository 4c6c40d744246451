package com.alibaba.wireless.detail_dx.bizservice;

import com.alibaba.wireless.detail_dx.bizserviceimp.InquiryBucketServiceImp;

/**
 * Hands out the offer detail page's business services, one instance each.
 */
public class ODServiceLocator {

    private static final ODServiceLocator INSTANCE = new ODServiceLocator();

    private final InquiryBucketServiceImp inquiryBucketService = new InquiryBucketServiceImp();

    public static ODServiceLocator getInstance() {
        return INSTANCE;
    }

    public InquiryBucketServiceImp getInquiryBucketService() {
        return inquiryBucketService;
    }
}
