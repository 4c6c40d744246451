package com.alibaba.wireless.pick.action;

import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.pick.action.request.GetUserIdentityRequest;
import com.alibaba.wireless.pick.action.request.GetUserIdentityResponse;
import com.alibaba.wireless.pick.action.request.GetUserIdentityResponseData;
import com.alibaba.wireless.pick.action.request.QueryPublishAuthorityRequest;
import com.alibaba.wireless.pick.action.request.QueryPublishAuthorityResponse;
import com.alibaba.wireless.pick.action.request.QueryPublishAuthorityResponseData;
import com.alibaba.wireless.util.V5RequestListener2;
import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.video.shortvideo.model.LikeFeedResponse;

import java.util.List;

/**
 * The pick feed's card actions (follow, like, notice, coupon, shield, delete), each one mtop call
 * that reports onSuccess only when the call and the API both succeed.
 */
public class PickActionBO {

    private static PickActionBO sInstance;

    public static PickActionBO getInstance() {
        if (sInstance == null) {
            sInstance = new PickActionBO();
        }
        return sInstance;
    }

    public void addFollow(String authorLoginId, long feedId, Callback callback) {
        MtopApi api = api("mtop.1688.wbc.feed.follow.addfollow");
        api.put("authorLoginId", authorLoginId);
        api.put("feedId", feedId);
        send(api, callback);
    }

    public void commonAddFollow(String followArgs, Callback callback) {
        MtopApi api = api("mtop.alibaba.wireless.hetu.commonFollow");
        api.put("followArgs", followArgs);
        send(api, callback);
    }

    public void commonCancleFollow(String followArgs, Callback callback) {
        MtopApi api = api("mtop.alibaba.wireless.hetu.commonRevokeFollow");
        api.put("followArgs", followArgs);
        send(api, callback);
    }

    public void likeFeed(boolean liked, String feedId, String authorLoginId, Callback callback) {
        MtopApi api = api("mtop.1688.wbc.feed.praise.setpraise");
        api.put("feedId", feedId);
        api.put("authorLoginId", authorLoginId);
        api.put("isPraise", liked);
        send(api, callback);
    }

    public void setNotice(String authorLoginId, long feedId, Callback callback) {
        MtopApi api = api("mtop.1688.wbc.feed.notice.setnotice");
        api.put("authorLoginId", authorLoginId);
        api.put("feedId", feedId);
        send(api, callback);
    }

    public void takeCoupon(String authorLoginId, long feedId, long couponId, int couponType, Callback callback) {
        MtopApi api = api("mtop.1688.wbc.feed.coupon.takecoupon");
        api.put("authorLoginId", authorLoginId);
        api.put("feedId", feedId);
        api.put("couponId", couponId);
        api.put("couponType", couponType);
        send(api, callback);
    }

    public void shieldFeed(String shieldArgs, Callback callback) {
        MtopApi api = api("mtop.1688.wbc.feed.shield.shieldfeed");
        api.put("shieldArgs", shieldArgs);
        send(api, callback);
    }

    public void deleteFeed(List<Long> feedIds, Callback callback) {
        MtopApi api = api("mtop.1688.wbc.feed.feedcontentwrite.deletefeeds");
        api.put("feedIds", JSON.toJSONString(feedIds));
        send(api, callback);
    }

    /** What the user may publish; answered through the listener. */
    public void queryPublishFeedAuth(V5RequestListener2<QueryPublishAuthorityResponseData> listener) {
        new AliApiProxy().asyncApiCall(new QueryPublishAuthorityRequest(), QueryPublishAuthorityResponse.class, listener);
    }

    /** Who the user is in the pick feed; answered through the listener. */
    public void getUserIdentity(V5RequestListener2<GetUserIdentityResponseData> listener) {
        new AliApiProxy().asyncApiCall(new GetUserIdentityRequest(), GetUserIdentityResponse.class, listener);
    }

    private static MtopApi api(String name) {
        MtopApi api = new MtopApi();
        api.API_NAME = name;
        api.VERSION = "1.0";
        api.NEED_ECODE = true;
        api.NEED_SESSION = true;
        return api;
    }

    private static void send(MtopApi api, final Callback callback) {
        NetRequest request = new NetRequest(api, LikeFeedResponse.class);
        ServiceManager.get(NetService.class).asynConnect(request, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                if (netResult != null && netResult.isSuccess() && netResult.isApiSuccess()) {
                    callback.onSuccess();
                } else {
                    callback.onFail();
                }
            }

            @Override
            public void onProgress(String apiKey, int progress, int total) {
            }
        });
    }

    public interface Callback {
        void onSuccess();

        void onFail();
    }
}
