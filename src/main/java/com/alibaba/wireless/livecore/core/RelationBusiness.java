/*
 * Sends the live room's follow, follow-with-gift and unfollow requests and turns each asynchronous
 * reply into a caller callback plus, in most paths, a toast. Every method builds an MtopApi with
 * LiveRoomApiConst.apiDefine, adds its parameters, looks up NetService through ServiceManager and
 * starts asynConnect, so the method returns before any result exists. The V5RequestListener2 UI
 * callbacks map a positive reply to success, and a negative reply, no network or no data to fail.
 * Successful follow and followGift then call LiveCoreBusiness.followMessage(); unfollow does not.
 */
package com.alibaba.wireless.livecore.core;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.livecore.common.LiveRoomApiConst;
import com.alibaba.wireless.livecore.mtop.follow.FollowData;
import com.alibaba.wireless.livecore.mtop.follow.FollowGiftData;
import com.alibaba.wireless.livecore.mtop.follow.FollowGiftResponse;
import com.alibaba.wireless.livecore.mtop.follow.FollowRemoveData;
import com.alibaba.wireless.livecore.mtop.follow.FollowRemoveResponse;
import com.alibaba.wireless.livecore.mtop.follow.FollowResponse;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.V5RequestListener2;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注关系
 */
public class RelationBusiness {

    /**
     * Each listener path below calls exactly one of these. The callback is used without a null
     * check, so callers must pass an instance.
     */
    public interface RelationCallBack {
        void success();

        void fail();
    }

    public interface FollowGiftCallBack {
        void success(FollowGiftData data);

        void fail();
    }

    /**
     * Uses version 2.0 of the follow API. The single login id is sent as a one-element list under
     * targetLoginIds, and the reply is later checked for that same id.
     */
    public static void follow(final String targetLoginId, String liveId, final RelationCallBack callBack) {
        final MtopApi api = LiveRoomApiConst.apiDefine(LiveRoomApiConst.LIVE_FOLLOW, "2.0", true, true);
        List<String> attentions = new ArrayList<>(1);
        attentions.add(targetLoginId);
        api.put("targetLoginIds", attentions);
        api.put("source", "live");
        api.put("liveId", liveId);

        NetService TaoLiveVideoNetService = ServiceManager.get(NetService.class);
        //发起网络请求
        TaoLiveVideoNetService.asynConnect(new NetRequest(api, FollowResponse.class), new V5RequestListener2<FollowData>() {
            @Override
            public void onUIDataArrive(Object source, FollowData v5FollowData) {
                // The reply is asked about targetLoginId, which is why that parameter is final and
                // captured by the listener.
                if (v5FollowData.success(targetLoginId)) {
                    // The caller's callback runs first, so if it throws, the toast and
                    // followMessage() are skipped.
                    callBack.success();
                    ToastUtil.showToast("关注成功");
                    LiveCoreBusiness.followMessage();
                } else {
                    callBack.fail();
                    ToastUtil.showToast("关注失败");
                }
            }

            // Progress is not reported to callers.
            @Override
            public void onUIProgress(Object source, String key, int progress, int total) {
            }

            // No network and no data end the same way as a rejected follow, so callers cannot tell
            // the three failures apart.
            @Override
            public void onUINoNet() {
                callBack.fail();
                ToastUtil.showToast("关注失败");
            }

            @Override
            public void onUINoData() {
                callBack.fail();
                ToastUtil.showToast("关注失败");
            }
        });
    }

    /**
     * Uses version 1.0. Success depends on isAttentionResult() and hands the reply data to the
     * caller. Unlike follow, this path shows no success toast.
     */
    public static void followGift(String streamerUserId, String feedId, final FollowGiftCallBack callBack) {
        final MtopApi api = LiveRoomApiConst.apiDefine(LiveRoomApiConst.LIVE_FOLLOW_GIFT, "1.0", true, true);
        api.put("streamerUserId", streamerUserId);
        api.put("feedId", feedId);

        NetService TaoLiveVideoNetService = ServiceManager.get(NetService.class);
        //发起网络请求
        TaoLiveVideoNetService.asynConnect(new NetRequest(api, FollowGiftResponse.class), new V5RequestListener2<FollowGiftData>() {
            @Override
            public void onUIDataArrive(Object source, FollowGiftData followGiftData) {
                if (followGiftData.isAttentionResult()) {
                    callBack.success(followGiftData);
                    LiveCoreBusiness.followMessage();
                } else {
                    callBack.fail();
                    ToastUtil.showToast("关注失败");
                }
            }

            @Override
            public void onUIProgress(Object source, String key, int progress, int total) {
            }

            @Override
            public void onUINoNet() {
                callBack.fail();
                ToastUtil.showToast("关注失败");
            }

            @Override
            public void onUINoData() {
                callBack.fail();
                ToastUtil.showToast("关注失败");
            }
        });
    }

    /**
     * Uses the apiDefine overload without a version string and sends no source or liveId. Success
     * shows a toast but does not call followMessage().
     */
    public static void unfollow(final String targetLoginId, final RelationCallBack callBack) {
        final MtopApi api = LiveRoomApiConst.apiDefine(LiveRoomApiConst.LIVE_REMOVE_FOLLOW, true, true);
        List<String> attentions = new ArrayList<>(1);
        attentions.add(targetLoginId);
        api.put("targetLoginIds", attentions);

        NetService TaoLiveVideoNetService = ServiceManager.get(NetService.class);
        //发起网络请求
        TaoLiveVideoNetService.asynConnect(new NetRequest(api, FollowRemoveResponse.class), new V5RequestListener2<FollowRemoveData>() {
            @Override
            public void onUIDataArrive(Object source, FollowRemoveData v5FollowData) {
                if (v5FollowData.success(targetLoginId)) {
                    callBack.success();
                    ToastUtil.showToast("取消关注成功");
                } else {
                    callBack.fail();
                    ToastUtil.showToast("取消关注失败");
                }
            }

            @Override
            public void onUIProgress(Object source, String key, int progress, int total) {
            }

            @Override
            public void onUINoNet() {
                callBack.fail();
                ToastUtil.showToast("关注失败");
            }

            @Override
            public void onUINoData() {
                callBack.fail();
                ToastUtil.showToast("关注失败");
            }
        });
    }
}
