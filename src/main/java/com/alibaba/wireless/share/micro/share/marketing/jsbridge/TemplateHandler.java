/*
 * Serves two JavaScript bridge actions for share templates: "photoPicker" opens a one-image picker
 * and answers through a local broadcast receiver, and "photoAction" decodes a base64 data string
 * and saves it as a JPEG under DCIM. The receiver is created on the first pick and registered for
 * "ACTION_ADD_ARRAY". Later picks reuse it with the newest callback swapped in, and onDestroy
 * unregisters it. Save results go back both to the JS callback and as a TemplatePicSaveEvent on
 * the default EventBus, whose path is null on any failure.
 */
package com.alibaba.wireless.share.micro.share.marketing.jsbridge;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;
import android.util.Base64;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.photopicker.util.PhotoPickBroadcastManager;
import com.alibaba.wireless.share.micro.share.marketing.SharePhotoPickActivity;
import com.alibaba.wireless.share.micro.share.marketing.constant.TemplateUrlConstants;
import com.alibaba.wireless.share.micro.share.marketing.event.TemplatePicSaveEvent;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.windvane.AliWvAppMgr;
import com.alibaba.wireless.windvane.AliWvJSNativeResult;
import com.alibaba.wireless.windvane.core.AliWvContext;
import com.alibaba.wireless.windvane.jsapi.BaseAliWvApiPlugin;
import com.alibaba.wireless.windvane.jsapi.JSAPIUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TemplateHandler extends BaseAliWvApiPlugin {

    /**
     * Created lazily by pickPhoto and kept for later picks until onDestroy clears it, so at most
     * one receiver is registered per handler at a time.
     */
    private TemplatePhotoPickReceiver mReceiver;

    private class PhotoInfo {
        public String url;
        public int progress;
        public int errorCode;
    }

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        //先要执行一下父类的execute方法
        if (!super.execute(action, params, callback)) {
            // When the base plugin declines the call, this handler declines too and runs no
            // action.
            return false;
        }
        if ("photoPicker".equals(action)) {
            pickPhoto(params, callback);
            return true;
        } else if ("photoAction".equals(action)) {
            photoAction(params, callback);
            return true;
        }
        // Any other action name is reported as unhandled.
        return false;
    }

    private void photoAction(final String params, final WVCallBackContext callback) {
        final AliWvJSNativeResult wvJSNativeResult = new AliWvJSNativeResult();
        // image_data is expected as a data string whose base64 payload follows a single comma;
        // action_type only sets the forward flag on the saved event.
        JSONObject jsonObject = JSONObject.parseObject(params);
        String actionType = jsonObject.getString("action_type");
        final String imageData = jsonObject.getString("image_data");
        // The millisecond timestamp is the file name prefix; createTempFile still appends its own
        // unique digits before ".jpg".
        saveBase64DecodeImage("ScreenShot" + System.currentTimeMillis(), imageData, callback, actionType);
    }

    private void saveBase64DecodeImage(final String fileName, final String imageData, final WVCallBackContext wvCallBackContext, final String actionType) {
        // Empty or malformed input counts as success for the JS caller, but subscribers get an
        // event with a null path.
        if (TextUtils.isEmpty(imageData)) {
            EventBus.getDefault().post(new TemplatePicSaveEvent(null));
            JSAPIUtil.callbackSucess(wvCallBackContext, null);
            return;
        }
        String[] slicedData = imageData.split(",");
        // Exactly one comma is required, as in "<header>,<payload>"; base64 text holds no comma,
        // so more parts mean malformed data.
        if (slicedData.length != 2) {
            EventBus.getDefault().post(new TemplatePicSaveEvent(null));
            JSAPIUtil.callbackSucess(wvCallBackContext, null);
            return;
        }
        //从前面的截取中拿到比较核心的bese64图片数据
        final String picData = slicedData[1];

        // Decoding and the disk write run on a pool thread, so the callback and the event are sent
        // from that thread after this method has returned.
        AliThreadPool.runNow(new Runnable() {

            @Override
            public void run() {
                File file = null;
                OutputStream outputStream = null;
                try {
                    //文件夹名字
                    String dir = "1688_micro_supply";
                    File fileDir = Environment.getExternalStoragePublicDirectory(Environment
                        .DIRECTORY_DCIM);

                    // If the folder still does not exist after mkdirs, createTempFile throws an
                    // IOException and the catch below reports failure.
                    fileDir = new File(fileDir, dir);
                    if (!fileDir.exists()) {
                        fileDir.mkdirs();
                    }
                    file = File.createTempFile(fileName, ".jpg", fileDir);
                    // Invalid base64 makes decode throw IllegalArgumentException, which the catch
                    // turns into a fail callback and a null event.
                    byte[] data = Base64.decode(picData, Base64.DEFAULT);
                    outputStream = new FileOutputStream(file);
                    outputStream.write(data);
                    outputStream.flush();
                    // Success is reported only after flush; the event carries the absolute path,
                    // and its flag is true only when action_type is exactly "foward".
                    JSAPIUtil.callbackSucess(wvCallBackContext, null);
                    EventBus.getDefault().post(new TemplatePicSaveEvent(file.getAbsolutePath(),"foward".equals(actionType)));
                } catch (Exception e) {
                    JSAPIUtil.callbackfail(wvCallBackContext, null);
                    EventBus.getDefault().post(new TemplatePicSaveEvent(null));
                } finally {
                    // A close error sends a fail callback and a null event as well, even if the
                    // success callback and event were already sent above.
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException e) {
                            JSAPIUtil.callbackfail(wvCallBackContext, null);
                            EventBus.getDefault().post(new TemplatePicSaveEvent(null));
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // LocalBroadcastManager keeps one instance per process, so unregistering through mContext
        // removes the receiver registered via the base context in pickPhoto; clearing mReceiver
        // lets a later pick register afresh.
        if (mReceiver != null && mContext != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        super.onDestroy();
    }

    private void pickPhoto(String params, final WVCallBackContext wvCallBackContext) {
        AliWvContext wvContext = AliWvAppMgr.getInstance().getAliWvContext();
        // Without a current WindVane context nothing is registered or opened, and the callback
        // gets no answer.
        if (wvContext == null) {
            return;
        }
        Context context = wvContext.getBaseContext();
        // Registration happens once; later calls only swap the callback below, so the picked
        // result goes to the most recent JS caller.
        if (mReceiver == null) {
            mReceiver = new TemplatePhotoPickReceiver(wvCallBackContext);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("ACTION_ADD_ARRAY");
            LocalBroadcastManager.getInstance(context).registerReceiver(mReceiver, intentFilter);
        }
        if (mReceiver != null) {
            mReceiver.setWvCallBackContext(wvCallBackContext);
        }
        Intent intent = new Intent(mContext, SharePhotoPickActivity.class);
        // The picker opens only when picUrls is set, and it must be an ArrayList at runtime or the
        // cast throws ClassCastException. The extras ask for a single image in select-only mode.
        if (TemplateUrlConstants.picUrls != null) {
            intent.putStringArrayListExtra("key_image_urls", (ArrayList<String>) TemplateUrlConstants.picUrls);
            intent.putExtra("pick_mode", 3);
            intent.putExtra("max_count", 1);
            intent.putExtra("showType", "select_only");
            mContext.startActivity(intent);
            UTLog.pageButtonClick("ShareTemplate_ReplacePic");
        }
    }

    /**
     * 用于接收图片信息
     */
    private class TemplatePhotoPickReceiver extends PhotoPickBroadcastManager.PhotoPickedReceiver {

        private WVCallBackContext wvCallBackContext;

        private TemplatePhotoPickReceiver(WVCallBackContext wvCallBackContext) {
            this.wvCallBackContext = wvCallBackContext;
        }

        @Override
        public void onPickedImageArray(ArrayList<String> pathArray, boolean completed) {
            AliWvJSNativeResult wvJSNativeResult = new AliWvJSNativeResult();
            // A non-empty pick is returned as {"url": [paths]}; an empty or null list still
            // succeeds, with no data. The completed flag is not consulted.
            if (pathArray != null && pathArray.size() != 0) {
                Map<String, Object> data = new HashMap<String, Object>();
                data.put("url", pathArray);
                wvJSNativeResult.data = data;
                JSAPIUtil.callbackSucess(wvCallBackContext, data);
            } else {
                JSAPIUtil.callbackSucess(wvCallBackContext, null);
            }
        }

        public void setWvCallBackContext(WVCallBackContext wvCallBackContext) {
            this.wvCallBackContext = wvCallBackContext;
        }
    }
}
