/*
 * Supplies live room details to the live runtime. getVideoInfo moves to a pool thread, fires the
 * main and new detail requests in parallel and waits up to six seconds for both. It then posts to
 * Handler_, which stores the new detail (or null) in LiveDataManager and routes the main result to
 * onSuccess, a login call or onError. onSuccess stores the main detail, updates the monitoring
 * environment and answers the listener. The chat-room, destroy and remote-listener callbacks do
 * nothing beyond a log line.
 */
package com.alibaba.wireless.live.core;

import com.alibaba.wireless.bobo.config.Env;
import com.alibaba.wireless.bobo.config.Scene;
import com.alibaba.wireless.bobo.monitor.BoBoTrace;
import com.alibaba.wireless.bobo.runtime.BoBoRuntime;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.live.business.player.mtop.detail.AliLiveDetailResponse;
import com.alibaba.wireless.livecore.core.LiveDataManager;
import com.alibaba.wireless.livecore.mtop.detail.AliLiveDetailData;
import com.alibaba.wireless.livecore.mtop.detail_new.AliLiveNewDetailResponse;
import com.alibaba.wireless.livecore.util.LiveVideoConstant;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.util.Handler_;
import com.taobao.taolive.sdk.business.IRemoteExtendListener;
import com.taobao.taolive.sdk.core.interfaces.ILiveDataProvider;
import com.taobao.taolive.sdk.utils.TaoLog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * TBLive数据提供实现
 */
public class LiveDataProvider implements ILiveDataProvider {
    @Override
    public void getVideoInfo(String uri, String originalUri, String subBiz,
                             IGetVideoInfoListener listener) {
        // Short form: uri is used as the feed id and originalUri as the user id, with type and
        // keyword null.
        getVideoInfo(uri, originalUri, null, null, subBiz, listener);
    }

    @Override
    public void getVideoInfo(final String feedId, final String userId, String type, String keyword, String subBiz, final IGetVideoInfoListener listener) {
        TaoLog.Logi("Live", "getVideoInfo --- feedId = " + feedId + " userId = " + userId);
        Log.e("calculatortime","getVideoInfo" + System.currentTimeMillis());
        // Starts timing the key request under LIVEROOM_KEYREQUEST_COST.
        BoBoTrace.INSTANCE.startTrace(LiveVideoConstant.LIVEROOM_KEYREQUEST_COST);
        AliThreadPool.runNow(new Runnable() {
            // This request's own results, so an overlapping request can't overwrite them.
            private NetResult mainDetailResult;
            private NetResult newDetailResult;

            @Override
            public void run() {
                // 并行请求两个详情接口，最多等待6秒后在主线程汇总结果
                final CountDownLatch countDownLatch = new CountDownLatch(2);
                // Each listener stores its result in this runnable's field and counts the latch
                // down once. getDetail and getDetailNew are issued back to back without waiting on
                // each other.
                LiveBusiness.getDetail(feedId, userId, new NetDataListener() {
                    @Override
                    public void onProgress(String id, int totalCount, int bytePeerSecond) {

                    }

                    @Override
                    public void onDataArrive(NetResult netResult) {
                        Log.e("calculatortime","onDataArrive" + System.currentTimeMillis());
                        mainDetailResult = netResult;
                        countDownLatch.countDown();
                    }
                });
                LiveBusiness.getDetailNew(feedId, new NetDataListener() {
                    @Override
                    public void onProgress(String id, int totalCount, int bytePeerSecond) {

                    }

                    @Override
                    public void onDataArrive(NetResult netResult) {
                        newDetailResult = netResult;
                        countDownLatch.countDown();
                    }
                });

                try {
                    // The boolean result is ignored, so after a timeout or interrupt the code
                    // carries on. A result that has not arrived by the time the posted task runs
                    // is still null and is treated as a failure.
                    countDownLatch.await(6, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {

                        Log.e("calculatortime","post" + System.currentTimeMillis());

                        // The new detail is stored only when both the transport and the API report
                        // success. Otherwise null is stored, so LiveDataManager does not keep the
                        // previous request's value.
                        if (newDetailResult != null && newDetailResult.isSuccess() && newDetailResult.isApiSuccess()) {
                            AliLiveNewDetailResponse response = (AliLiveNewDetailResponse) newDetailResult.getData();
                            LiveDataManager.getInstance().setLiveNewDetailData(response.getData());
                        }else{
                            LiveDataManager.getInstance().setLiveNewDetailData(null);
                        }
                        NetService service = ServiceManager.get(NetService.class);
                        // The main result is accepted on API success alone. An invalid session
                        // triggers login and leaves the listener uncalled. Everything else,
                        // including a missing result, goes to onError with the error code or a
                        // fixed message.
                        if (mainDetailResult != null && mainDetailResult.isApiSuccess()) {
                            onSuccess(mainDetailResult, userId, listener);
                        } else if (service.isSessionInvalid(mainDetailResult)) {
                            AliMemberHelper.getService().login(true);
                        } else {
                            onError(mainDetailResult != null ? mainDetailResult.getErrCode() : "mainDetailResult = null error", listener);
                        }
                    }
                });
            }
        });

    }


    @Override
    public void getChatRoomUsers(String roomId, int startIndex, int size, IGetChatRoomUsersListener listener) {
        // Only logs; the listener is never called.
        TaoLog.Logi("Live", "getChatRoomUserList --- roomId = " + roomId + " startIndex = " + startIndex + " size = " + size);
    }

    @Override
    public void destroy() {

    }

    @Override
    public void setIRemoteExtendListener(IRemoteExtendListener listener) {
    }

    /**
     * 获取数据回调成功
     *
     * @param netResult
     * @param userId
     * @param listener the listener of the request that the result answers
     */
    public void onSuccess(NetResult netResult, String userId, IGetVideoInfoListener listener) {
        // With a null listener nothing is stored either. The detail is saved to LiveDataManager
        // and the monitoring environment is switched to this feed before the success flag is
        // checked, so failed details are stored too.
        if (null != listener) {
            AliLiveDetailData data = ((AliLiveDetailResponse) netResult.getData()).getData();
            LiveDataManager.getInstance().setLiveDetailData(data);
            BoBoRuntime.INSTANCE.updateEnv(new Env("BOBO", Scene.AUDIENCE_LIVE_ROOM, data.feedModel.id));
            if (data.resultModel.success) {
                // init(userId) runs before liveVideoDO is handed to the listener, which receives
                // an empty string as its second argument.
                data.init(userId);
                listener.onGetVideoInfoSuccess(data.liveVideoDO, "");
            } else {
                listener.onGetVideoInfoFail(data.resultModel.errorCode);
            }
        }
    }

    /**
     * 获取数据错误
     *
     * @param error
     * @param listener the listener of the request that failed
     */
    public void onError(String error, IGetVideoInfoListener listener) {
        if (null != listener) {
            listener.onGetVideoInfoFail(error);
        }
    }
}
