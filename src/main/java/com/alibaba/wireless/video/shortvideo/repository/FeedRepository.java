/*
 * Sends like and unlike requests for a short-video feed item and reports the outcome through a
 * two-method callback. A lazily created shared instance builds a login-requiring request with
 * session and ecode enabled. It packs the content and author identifiers into a nested JSON params
 * object and sends it asynchronously through the net service. The listener maps every delivered
 * result to either onSuccess or onFail.
 */
package com.alibaba.wireless.video.shortvideo.repository;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.video.shortvideo.model.LikeFeedResponse;

public class FeedRepository {

    private static FeedRepository sInstance;

    /**
     * Creates the instance on the first call and returns that same instance on later calls.
     */
    public static FeedRepository getInstance() {
        if (sInstance == null) {
            sInstance = new FeedRepository();
        }
        return sInstance;
    }

    /**
     * liked is sent as isPraise, so true asks the server to like and false to unlike; msgId is
     * sent as contentId and loginId as authorLoginId.
     */
    public void likeFeed(boolean liked, String msgId, String loginId, final FeedRepository.Callback callback) {
        MtopApi api = new MtopApi();
        api.API_NAME = "mtop.taobao.widgetService.getJsonComponentRequireLogin";
        api.VERSION = "2.0";
        api.NEED_SESSION = true;
        api.NEED_ECODE = true;
        api.put("cid", "setPraiseForContent:setPraiseForContent");
        api.put("methodName", "execute");
        JSONObject param = new JSONObject();
        param.put("title", "短视频");
        param.put("resourceUrl", "");
        param.put("authorLoginId", loginId);
        param.put("contentId", msgId);
        param.put("isPraise", liked);
        param.put("scene", "thread");
        param.put("site", "cbu");
        api.put("params", param);

        NetRequest request = new NetRequest(api, LikeFeedResponse.class);
        ServiceManager.get(NetService.class).asynConnect(request, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                // A missing result or a failed transport counts as failure, and so does a
                // delivered response whose API reports an error, so both levels must succeed
                // before onSuccess runs.
                if (netResult != null && netResult.isSuccess()) {
                    if (netResult.isApiSuccess()) {
                        callback.onSuccess();
                    } else {
                        callback.onFail();
                    }
                } else {
                    callback.onFail();
                }
            }

            @Override
            public void onProgress(String apiKey, int progress, int total) {

            }
        });
    }

    /**
     * Completion callback for likeFeed; one of its two methods is invoked for each delivered
     * result.
     */
    public interface Callback {
        void onSuccess();
        void onFail();
    }
}
