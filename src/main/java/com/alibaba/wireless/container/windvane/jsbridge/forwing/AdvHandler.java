/*
 * Serves ad-slot content to WindVane web pages through two entry points: handler answers
 * synchronously, and execute does the same work on a single-thread pool and replies through the
 * callback. For "getAdvContent" it reads the place from the request. It reuses the ad JSON cached
 * in CommonPreferences when that cache is younger than the threshold and inside the ad's start/end
 * window, and otherwise calls the ad API and rewrites the cache. Three preference keys per place
 * hold the ad JSON, the server time it was saved and a closed flag. "setAdvClose" only sets that
 * flag, which hides a still-valid cached ad on later reads.
 */
package com.alibaba.wireless.container.windvane.jsbridge.forwing;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.mro.R;
import com.alibaba.wireless.CommonPreferences;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.AliConfig;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.alibaba.wireless.v5.ad.AdUtil;
import com.alibaba.wireless.v5.ad.mtop.GetAdvRequest;
import com.alibaba.wireless.v5.ad.mtop.GetAdvResponse;
import com.alibaba.wireless.v5.ad.mtop.GetAdvResponseData;
import com.alibaba.wireless.windvane.AliWvApiPlugin;
import com.alibaba.wireless.windvane.AliWvJSNativeResult;
import com.alibaba.wireless.windvane.AliWvJsInterface;
import com.alibaba.wireless.windvane.core.AliWvContext;

import java.util.HashMap;

/**
 * 广告位的处理
 */
public class AdvHandler extends AliWvApiPlugin implements AliWvJsInterface {
    /**
     * Cache lifetime in minutes, read once from config when the class loads; an empty value falls
     * back to ten minutes.
     */
    private static final String THRESHOD_MININUTE = AliConfig.getString(R.string.ad_threshod);

    /**
     * Ad handed back to the page; both entry points reset it to null at the start of each call, so
     * an ad from an earlier call is not returned by default.
     */
    private GetAdvResponseData mResponseData;
    /**
     * Cache lifetime in milliseconds, recomputed on every call from the config value.
     */
    private long               mTimeThreshod;

    /**
     * Synchronous path where params[0] is the action and params[1] its argument; the result
     * reports success with "advcontent" set to the ad or null.
     */
    @Override
    public AliWvJSNativeResult handler(AliWvContext context, String... params) {
        // 初始化变量
        mResponseData = null;

        if (!TextUtils.isEmpty(THRESHOD_MININUTE)) {
            // Minutes to milliseconds, e.g. "5" gives 5 * 60 * 1000 = 300000 and the default gives
            // 600000; a non-numeric value makes Long.parseLong throw.
            mTimeThreshod = Long.parseLong(THRESHOD_MININUTE) * 60 * 1000;
        } else {
            // 默认是10分钟
            mTimeThreshod = 10 * 60 * 1000;
        }
        Context ctx = context.getBaseContext();

        AliWvJSNativeResult nativeResult = new AliWvJSNativeResult();
        HashMap<String, Object> data = new HashMap<String, Object>();
        nativeResult.setData(data);

        String action = params[0];

        // The argument looks like {"scene":"{\"place\":\"home\"}"}, where scene is itself a JSON
        // string parsed a second time to get place, giving keys such as "public_adhome".
        if (action.equals("getAdvContent") && params[1] != null) {

            // 得到广告位
            String paramsString = params[1];
            JSONObject json_param = JSONObject.parseObject(paramsString);
            String sceneString = json_param.getString("scene");
            JSONObject json_scene = JSONObject.parseObject(sceneString);
            String place = json_scene.getString("place");

            String response = CommonPreferences.getInstance(ctx).getString("public_ad" + place, "");
            // The cache counts as fresh only while server time minus saved time is below the
            // threshold. A place never saved reads time 0, so the difference is the whole server
            // time and the cache is treated as stale. Empty cached JSON is also skipped.
            if (TimeStampManager.getServerTime()
                - CommonPreferences.getInstance(ctx).getLong("public_ad_time" + place, 0) < mTimeThreshod && !TextUtils.isEmpty(response)) {
                mResponseData = JSONObject.parseObject(response, new TypeReference<GetAdvResponseData>() {
                }.getType());
            }

            boolean bExisted = false;
            if (null != mResponseData) {
                // Even a fresh cache is used only while AdUtil.isBetween accepts the ad's start
                // and end times.
                bExisted = AdUtil.isBetween(mResponseData.getStartTime(), mResponseData.getEndTime());
            }

            // The network call here is blocking and runs on the caller's thread.
            if (null == mResponseData || !bExisted) {

                GetAdvRequest request = new GetAdvRequest();
                request.setParams(paramsString);
                AliApiProxy proxy = new AliApiProxy();
                NetResult result = proxy.syncApiCall(request, GetAdvResponse.class);
                // The cache and its timestamp are written only when a response body arrives. The
                // closed flag is cleared so a newly fetched ad is shown even if the previous one
                // was closed.
                if (result != null) {
                    GetAdvResponse responseDatas = (GetAdvResponse) result.getData();
                    if (null != responseDatas) {
                        mResponseData = responseDatas.getData();
                        CommonPreferences.getInstance(ctx).setString("public_ad" + place,
                            JSON.toJSONString(mResponseData));
                        CommonPreferences.getInstance(ctx).setBoolean("public_ad_closed" + place, false);
                        long time = TimeStampManager.getServerTime();
                        CommonPreferences.getInstance(ctx).setLong("public_ad_time" + place, time);
                    }
                }
            } else {
                // A cached, in-window ad is hidden once the page has closed this place.
                boolean bClosed = CommonPreferences.getInstance(ctx).getBoolean("public_ad_closed" + place,
                    false);
                if (bClosed) {
                    mResponseData = null;
                }
            }
        } else if (action.equals("setAdvClose") && params[1] != null) {
            // Here params[1] is the bare place name, not JSON, so it must equal the place value
            // used by getAdvContent for the flag to take effect.
            String place = params[1];
            CommonPreferences.getInstance(ctx).setBoolean("public_ad_closed" + place, true);
        }

        data.put("advcontent", mResponseData);
        nativeResult.success = true;
        return nativeResult;

    }

    /**
     * Asynchronous path that returns true at once; the runnable repeats handler's logic with
     * params as the single argument, and only getAdvContent answers through wvCallBackContext.
     */
    @Override
    public boolean execute(String action, String params, final WVCallBackContext wvCallBackContext) {
        // 取广告位会阻塞地走网络，不放在桥的主线程上；单线程池让各次调用仍按序一个个执行
        AliThreadPool.instance().runInSingleThreadPool(new Runnable() {
            @Override
            public void run() {
                // 初始化变量
                mResponseData = null;

                if (!TextUtils.isEmpty(THRESHOD_MININUTE)) {
                    mTimeThreshod = Long.parseLong(THRESHOD_MININUTE) * 60 * 1000;
                } else {
                    // 默认是10分钟
                    mTimeThreshod = 10 * 60 * 1000;
                }
                // The Context comes from the callback's WebView, since no AliWvContext is passed
                // here.
                Context ctx = wvCallBackContext.getWebview().getContext();

                AliWvJSNativeResult nativeResult = new AliWvJSNativeResult();
                HashMap<String, Object> data = new HashMap<String, Object>();
                nativeResult.setData(data);

                if (action.equals("getAdvContent") && params != null) {

                    // 得到广告位
                    JSONObject json_param = JSONObject.parseObject(params);
                    String sceneString =  json_param.getString("scene");
                    JSONObject json_scene = JSONObject.parseObject(sceneString);
                    String place = json_scene.getString("place");

                    String response = CommonPreferences.getInstance(ctx).getString("public_ad" + place, "");
                    if (TimeStampManager.getServerTime()
                            - CommonPreferences.getInstance(ctx).getLong("public_ad_time" + place, 0) < mTimeThreshod && !TextUtils.isEmpty(response)) {
                        mResponseData = JSONObject.parseObject(response, new TypeReference<GetAdvResponseData>() {
                        }.getType());
                    }

                    boolean bExisted = false;
                    if (null != mResponseData) {
                        bExisted = AdUtil.isBetween(mResponseData.getStartTime(), mResponseData.getEndTime());
                    }

                    if (null == mResponseData || !bExisted) {

                        GetAdvRequest request = new GetAdvRequest();
                        request.setParams(params);
                        AliApiProxy proxy = new AliApiProxy();
                        NetResult result = proxy.syncApiCall(request, GetAdvResponse.class);
                        if (result != null) {
                            GetAdvResponse responseDatas = (GetAdvResponse) result.getData();
                            if (null != responseDatas) {
                                mResponseData = responseDatas.getData();
                                CommonPreferences.getInstance(ctx).setString("public_ad" + place,
                                        JSON.toJSONString(mResponseData));
                                CommonPreferences.getInstance(ctx).setBoolean("public_ad_closed" + place, false);
                                long time = TimeStampManager.getServerTime();
                                CommonPreferences.getInstance(ctx).setLong("public_ad_time" + place, time);
                            }
                        }
                    } else {
                        boolean bClosed = CommonPreferences.getInstance(ctx).getBoolean("public_ad_closed" + place,
                                false);
                        if (bClosed) {
                            mResponseData = null;
                        }
                    }

                    data.put("advcontent", mResponseData);
                    // The ad is put into the data map before the result is turned into a string
                    // and sent.
                    wvCallBackContext.success(nativeResult.toString());
                } else if (action.equals("setAdvClose") && params != null) {
                    // As in handler, the argument is the bare place name rather than the JSON used
                    // by getAdvContent.
                    String place = params;
                    CommonPreferences.getInstance(ctx).setBoolean("public_ad_closed" + place, true);
                }

                nativeResult.success = true;
            }
        });
        return true;
    }

}
