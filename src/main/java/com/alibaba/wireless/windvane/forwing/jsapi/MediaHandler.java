/*
 * Starts native video recording or playback for a web page. For choosevideo, execute registers an
 * upload callback under a fixed key, copies activeId, activeName and sceneType from the JSON
 * arguments into an intent, and starts the recording activity by class name if that class can be
 * loaded. When the upload callback fires with status, mediaId and coverUrl, callbackJS turns them
 * into a success or error report on the callback stored by the latest execute. For playvideo, it
 * starts the player through an implicit intent limited to the app's package, and shows a toast if
 * that fails.
 */
package com.alibaba.wireless.windvane.forwing.jsapi;

import android.content.Context;
import android.content.Intent;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.JsbridgeHandlerCallbackRegister;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.windvane.AliWvApiPlugin;
import com.alibaba.wireless.windvane.AliWvJSNativeResult;
import com.alibaba.wireless.windvane.AliWvJsInterface;
import com.alibaba.wireless.windvane.core.AliWvContext;

import java.util.HashMap;
import java.util.Map;

/**
 * 媒体录制与播放
 */
public class MediaHandler extends AliWvApiPlugin implements AliWvJsInterface {
    private Context mContext;
    private static final String TAG = "MediaHandler";
    /**
     * Overwritten on every execute, so an upload result is reported to the callback of the most
     * recent call, whichever action it was for.
     */
    private WVCallBackContext mwvCallBackContext;
    private static final String APINAME = "media";
    /**
     * Key under which the upload callback is registered; every choosevideo call uses this same
     * key.
     */
    private static final String MEDIA_UPLOAD_KEY = "media_upload";

    /**
     * 录制媒体和播放媒体两个接口的handler
     *
     * @param action   接口名称
     * @param varArgs  参数
     * @param callback 回调
     * @return 始终返回true
     * @see WVCallBackContext#success(String) 回调成功
     * @see WVCallBackContext#error(String) 回调失败
     */
    @Override
    public boolean execute(String action, String varArgs, WVCallBackContext callback) {
        mwvCallBackContext = callback;
        mContext = AppUtil.getApplication();

        if (action.equals("choosevideo")) {
            // With null arguments choosevideo does nothing: no callback is registered and no
            // activity starts.
            if (varArgs != null) {
                JsbridgeHandlerCallbackRegister.getInstance().register(MEDIA_UPLOAD_KEY, mUploadCallback);
                JSONObject jsonObject = JSONObject.parseObject(varArgs);
                Long activeId = null;
                String activeName = "";
                String sceneType = "";
                if (jsonObject != null) {
                    // getLong gives null when activeId is absent, and both the id and the name
                    // must be present for either extra to be sent.
                    activeId = jsonObject.getLong("activeId");
                    activeName = jsonObject.getString("activeName");
                    sceneType = jsonObject.getString("sceneType");
                }
                Intent intent = new Intent();
                if (activeId != null && activeName != null) {
                    intent.putExtra("activeId", activeId.longValue());
                    intent.putExtra("activeName",activeName);
                }
                if(sceneType!=null){
                    intent.putExtra("sceneType",sceneType);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    // Probing the class first turns its absence into an error callback instead of
                    // an exception from startActivity.
                    Class.forName("com.alibaba.wireless.activity.RecordVideoActivity");
                    intent.setClassName(mContext, "com.alibaba.wireless.activity.RecordVideoActivity");
                    mContext.startActivity(intent);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                    callback.error("录制视频不可用");
                    return true;
                }

            }

        } else if (action.equals("playvideo")) {
            try {
                // Missing or unparsable arguments throw here and end in the toast; playvideo never
                // invokes the page callback, on success or on failure.
                String videoUrl = JSONObject.parseObject(varArgs).getString("videoUrl");
                Intent intent = new Intent("android.alibaba.action.videoplay");
                intent.putExtra("videoUrl", videoUrl);
                intent.setPackage(AppUtil.getPackageName());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            } catch (Exception e) {
                Log.e("windvane", e.toString());
                ToastUtil.showToast("暂不支持");
            }
        }
        return true;
    }

    private JsbridgeHandlerCallbackRegister.JsbrigeHandlerCallback mUploadCallback = new JsbridgeHandlerCallbackRegister.JsbrigeHandlerCallback() {

        @Override
        public void onCallback(Map map) {
            // Values are cast to String, so the map must hold strings under these keys, and status
            // must not be null because callbackJS calls equals on it.
            String status = (String) map.get("status");
            String mediaId = (String) map.get("mediaId");
            String coverUrl = (String) map.get("coverUrl");
            callbackJS(status, mediaId,coverUrl);
        }
    };

    /**
     * 回调页面JS上传结果
     *
     * @param status   上传状态
     * @param mediaId  成功时为媒体ID，失败时为错误码
     * @param coverUrl 封面地址
     */
    public void callbackJS(final String status, final String mediaId,String coverUrl) {
        HashMap<String, Object> pMap = new HashMap<String, Object>();

        AliWvJSNativeResult result = new AliWvJSNativeResult();
        result.setSuccess(true);
        result.setData(pMap);

        // Any status other than "success" counts as failure, and mediaId is then sent as the error
        // code; status "failed" with mediaId "E1" gives error data {status:"failed",
        // errorCode:"E1"}.
        if (status.equals("success")) {
            // success is sent as the string "true", not as a boolean.
            pMap.put("success", "true");
            pMap.put("mediaId", mediaId);
            pMap.put("coverUrl", coverUrl);
            mwvCallBackContext.success(result.toString());
        } else {
            pMap.put("status", "failed");
            pMap.put("errorCode", mediaId);
            mwvCallBackContext.error(result.toString());
        }
    }

    @Override
    public AliWvJSNativeResult handler(AliWvContext context, String... varArgs) {

        return null;
    }

}
