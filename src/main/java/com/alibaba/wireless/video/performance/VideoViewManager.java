/*
 * Resolves a video id to a playable URL and caches the result in memory. fetchVideoPath first
 * answers from the cache. On a miss it measures network speed and device performance, turns them
 * into a definition priority string and sends an MTOP query whose output is parsed as
 * VideoInfoResponse. The first resource's video_url is cached and passed to Callback.onSuccess.
 * Other outcomes, including an empty result, a parse exception, a system error or a business
 * error, end in Callback.onFail.
 */
package com.alibaba.wireless.video.performance;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.video.performance.data.VideoInfoData;
import com.alibaba.wireless.video.performance.data.VideoInfoResponse;
import com.alibaba.wireless.video.util.MediaMeasureUtil;
import com.ta.utdid2.device.UTUtdid;
import com.taobao.avplayer.DWEnvironment;
import com.taobao.media.MediaAdapteManager;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;
import com.taobao.taobaoavsdk.util.TBAVNetworkUtils;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.ReflectUtil;

public class VideoViewManager {
    private final String TAG = "HVideoView";
    /**
     * Created eagerly, so videoIdMap lives as long as the class and is shared by every caller of
     * getInstance.
     */
    private static VideoViewManager instance = new VideoViewManager();

    private VideoViewManager() {
    }

    public static VideoViewManager getInstance() {
        return instance;
    }

    /**
     * Maps a video id to its resolved URL. Entries are added only after a successful query with a
     * non-empty URL and are never removed here.
     */
    private Map<String, String> videoIdMap = new HashMap<>();

    public void fetchVideoPath(final String videoId, final Callback callback) {
        // A cached non-empty URL skips the network call, and the callback runs directly inside
        // this call.
        if (!TextUtils.isEmpty(videoIdMap.get(videoId))) {
            String videoUrl = videoIdMap.get(videoId);
            if (callback != null) {
                callback.onSuccess(videoUrl);
            }
            return;
        }
        int netSpeed = MediaMeasureUtil.getNetSpeedValue();
        boolean isPerformanceLow = MediaMeasureUtil.isLowPerformance();
        // The network type, the measured speed and the low-performance flag combine into one type,
        // which picks the definition order requested below.
        int deviceVideoPerformanceType = MediaMeasureUtil.getDeviceVideoPerformanceType(TBAVNetworkUtils.getNetworkType(MediaAdapteManager.mMediaNetworkUtilsAdapter, AppUtil.getApplication()), netSpeed, isPerformanceLow);
        String rateAdapterPriority = getRateAdapterPriority(deviceVideoPerformanceType, true);
        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.taobao.cloudvideo.video.query");
        request.setVersion("3.0");
        request.setNeedEcode(false);
        Map<String, String> param = new HashMap<>();
        param.put("userId", LoginStorage.getInstance().getUserId());
        param.put("sdkVersion", DWEnvironment.VERSION);
        param.put("videoId", videoId);
        param.put("playScenes", "");
        param.put("expectedCodec", "h264");
        param.put("expectedDefPriority", rateAdapterPriority);
        param.put("from", "default");
        // rid joins the device id with the current time in milliseconds, so it changes between
        // requests made at different milliseconds, even for the same video.
        param.put("rid", UTUtdid.instance(AppUtil.getApplication()).getValue() + "_" + System.currentTimeMillis());
        param.put("netSpeed", String.valueOf(netSpeed));

        request.setData(ReflectUtil.convertMapToDataStr(param));
        MtopBusiness business = MtopBusiness.build(Mtop.instance("INNER", AppUtil.getApplication()), request).registerListener(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object requestContext) {
                try {
                    // Only the first entry of resources is read; if it has no non-empty video_url,
                    // later entries are not tried and onFail runs.
                    if (baseOutDo instanceof VideoInfoResponse) {
                        VideoInfoResponse response = (VideoInfoResponse) baseOutDo;
                        VideoInfoData data = response.getData();
                        if (data != null) {
                            JSONArray array = data.resources;
                            if (array != null && array.size() > 0) {
                                JSONObject jsonObject = array.getJSONObject(0);
                                String url = jsonObject.getString("video_url");
                                if (!TextUtils.isEmpty(url)) {
                                    videoIdMap.put(videoId, url);
                                    if (callback != null) {
                                        callback.onSuccess(url);
                                    }
                                    // Returning here keeps the onFail call below from also running
                                    // after a success.
                                    return;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception while reading the response, such as a null first element, is
                    // printed and falls through to onFail.
                    e.printStackTrace();
                }
                if (callback != null) {
                    callback.onFail();
                }
            }

            @Override
            public void onSystemError(int requestType, MtopResponse mtopResponse, Object requestContext) {
                if (callback != null) {
                    callback.onFail();
                }
            }

            @Override
            public void onError(int requestType, MtopResponse mtopResponse, Object requestContext) {
                if (callback != null) {
                    callback.onFail();
                }
            }
        });
        // VideoInfoResponse is passed as the expected output type, and the instanceof check in
        // onSuccess depends on it.
        business.startRequest(VideoInfoResponse.class);
    }

    /**
     * Builds the definition order sent as expectedDefPriority. Example: preloadSize 1 with
     * isUseMultiDefinition true yields "custom#hd#sd#ld#ud"; any value other than 1 or 2 keeps
     * "ld#sd#hd#ud".
     */
    private String getRateAdapterPriority(int preloadSize, boolean isUseMultiDefinition) {
        String preLoadPrioriry = "ld#sd#hd#ud";
        switch (preloadSize) {
            case 1:
                preLoadPrioriry = "hd#sd#ld#ud";
                break;
            case 2:
                preLoadPrioriry = "sd#ld#hd#ud";
                break;
            default:
                break;
        }
        if (isUseMultiDefinition) {
            //分为多档，且是custom模式
            preLoadPrioriry = "custom#" + preLoadPrioriry;
        }
        return preLoadPrioriry;
    }

    /**
     * Receives the outcome of fetchVideoPath, either directly inside that call on a cache hit or
     * later from the request listener.
     */
    public interface Callback {
        void onSuccess(String path);

        void onFail();
    }
}
