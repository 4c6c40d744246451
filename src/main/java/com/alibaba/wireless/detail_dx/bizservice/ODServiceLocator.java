package com.alibaba.wireless.detail_dx.bizservice;

import android.content.Context;

import com.alibaba.wireless.detail_dx.bizserviceimp.InquiryBucketServiceImp;
import com.alibaba.wireless.detail_dx.bizserviceimp.VideoPlayRealtimeTrack;

import java.util.HashMap;
import java.util.Map;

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

    /** The services handed out by their class. */
    private final Map<Class<?>, Object> services = new HashMap<>();

    private ODServiceLocator() {
        services.put(VideoPlayRealtimeTrack.class, new VideoPlayRealtimeTrack());
    }

    public static ODServiceLocator getInstance() {
        return INSTANCE;
    }

    public InquiryBucketServiceImp getInquiryBucketService() {
        return inquiryBucketService;
    }

    public IAutoIssueCouponsService getAutoIssueCoupons() {
        return autoIssueCoupons;
    }

    /** The service of this class, or null when none is kept. */
    public <T> T get(Class<T> type) {
        return type.cast(services.get(type));
    }
}
