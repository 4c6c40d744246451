/*
 * Static entry points that each fill one request object and send it with asyncApiCall on a new
 * V5RequestProxy. The typed response data goes to the caller's listener. Each method returns as
 * soon as the call is issued. The footprint deletion reads the device ID and member ID from global
 * singletons at call time. Feedback submission sets its optional fields only when they are
 * present, and the category and recommendation requests pass their arguments straight through.
 */
package com.alibaba.wireless.workbench.util;

import android.text.TextUtils;

import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.util.device.DeviceIDManager;
import com.alibaba.wireless.workbench.myali.request.MtopIrecomIrecomHsfServiceDeleteUserFootprintsRequest;
import com.alibaba.wireless.workbench.myali.request.MtopIrecomIrecomHsfServiceDeleteUserFootprintsResponse;
import com.alibaba.wireless.workbench.myali.request.MtopIrecomIrecomHsfServiceDeleteUserFootprintsResponseData;
import com.alibaba.wireless.workbench.myali.request.V5FeedBackServiceCreateSuggestRequest;
import com.alibaba.wireless.workbench.myali.request.V5FeedBackServiceCreateSuggestResponse;
import com.alibaba.wireless.workbench.myali.request.V5FeedBackServiceCreateSuggestResponseData;
import com.alibaba.wireless.workbench.myali.request.V5FeedBackServiceGetCategoryInfoRequest;
import com.alibaba.wireless.workbench.myali.request.V5FeedBackServiceGetCategoryInfoResponse;
import com.alibaba.wireless.workbench.myali.request.V5FeedBackServiceGetCategoryInfoResponseData;
import com.alibaba.wireless.workbench.myali.request.V5MyAliAppreferralRequest;
import com.alibaba.wireless.workbench.myali.request.V5MyAliAppreferralResponse;
import com.alibaba.wireless.workbench.myali.request.V5MyAliAppreferralResponseData;

import java.util.List;

public class V5RequestApi {
    public static final int PAGE_SIZE = 20;

    private static AliApiProxy getApiProxy() {
        // A new proxy is made for every request, so no proxy state is shared between calls. The
        // null argument is ignored by the V5RequestProxy constructor.
        return new V5RequestProxy(null);
    }

    public static void requestDeleteUserFootprints(String offerIds, V5RequestListener<MtopIrecomIrecomHsfServiceDeleteUserFootprintsResponseData> requestListener) {
        MtopIrecomIrecomHsfServiceDeleteUserFootprintsRequest request = new MtopIrecomIrecomHsfServiceDeleteUserFootprintsRequest();
        // Device and member identity come from DeviceIDManager and LoginStorage, not from the
        // caller.
        request.setDeviceId(DeviceIDManager.getInstance().getDeviceID(AppUtil.getApplication()));
        request.setUserId(LoginStorage.getInstance().getMemberId());
        // offerIds is sent exactly as the caller formats it.
        request.setOfferIds(offerIds);

        getApiProxy().asyncApiCall(request, MtopIrecomIrecomHsfServiceDeleteUserFootprintsResponse.class, requestListener);
    }

    public static void requestFeedbackData(String deviceId, String content,String memberId,List<String> imageUrls,String deviceVersion,
                                           long categoryId, String phone, String model, String version, V5RequestListener<V5FeedBackServiceCreateSuggestResponseData> listener) {
        AliApiProxy v5RequestProxy = getApiProxy();
        V5FeedBackServiceCreateSuggestRequest request = new V5FeedBackServiceCreateSuggestRequest();
        request.setContent(content);
        request.setCategoryId(categoryId);
        // The data source is always the fixed value "android". model goes into the deviceModel
        // field and version into sysVersion.
        request.setDataSource("android");
        request.setDeviceId(deviceId);
        request.setDeviceModel(model);
        request.setSysVersion(version);
        // phone, memberId and imageUrls are set only when they are non-empty. The other fields are
        // always set, even when null.
        if(!TextUtils.isEmpty(phone)) {
            request.setMobile(phone);
        }
        if(!TextUtils.isEmpty(memberId)){
            request.setMemberId(memberId);
        }
        if(imageUrls != null && imageUrls.size() > 0) {
            request.setImageUrls(imageUrls);
        }
        // deviceVersion is a separate field from sysVersion, and both are sent.
        request.setDeviceVersion(deviceVersion);
        v5RequestProxy.asyncApiCall(request, V5FeedBackServiceCreateSuggestResponse.class, listener);
    }


    public static void requestFeedbackCategoryInfo(String source,V5RequestListener<V5FeedBackServiceGetCategoryInfoResponseData> listener) {
        AliApiProxy v5RequestProxy = getApiProxy();
        V5FeedBackServiceGetCategoryInfoRequest request = new V5FeedBackServiceGetCategoryInfoRequest();
        // source is passed through unchecked, and the listener receives the category data.
        request.setSource(source);
        v5RequestProxy.asyncApiCall(request, V5FeedBackServiceGetCategoryInfoResponse.class, listener);
    }

    public static void requestAppRecommendData(String platform, String channel,  V5RequestListener<V5MyAliAppreferralResponseData> listener) {
        AliApiProxy v5RequestProxy = getApiProxy();
        V5MyAliAppreferralRequest request = new V5MyAliAppreferralRequest();
        // channel goes into the channelId field, and platform is passed through unchanged.
        request.setChannelId(channel);
        request.setPlatform(platform);
        v5RequestProxy.asyncApiCall(request, V5MyAliAppreferralResponse.class, listener);
    }
}
