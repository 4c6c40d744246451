/*
 * Handles the "pickVideo" bridge action. It launches the short-video publish screen through an
 * intent action limited to this app's package. When that screen returns with the request code 101,
 * it reports the cover image, video URL and duration to the page. Other actions go straight to the
 * base plugin's execute, and pickVideo also returns the base's answer. Without a current
 * AliWvContext that has an activity, every action returns false.
 */
package com.alibaba.wireless.container.windvane;

import android.content.Intent;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.wireless.windvane.AliWvAppMgr;
import com.alibaba.wireless.windvane.core.AliWvContext;
import com.alibaba.wireless.windvane.jsapi.BaseAliWvApiPlugin;
import com.alibaba.wireless.windvane.jsapi.JSAPIUtil;

import java.util.HashMap;

public class ShortVideoPickHandler extends BaseAliWvApiPlugin {

    private static final String ACTION_PICK_VIDEO        = "pickVideo";
    private static final int    REQUEST_CODE_PICK_VIDEO = 101;

    @Override
    public boolean execute(String action, String params, final WVCallBackContext callback) {

        // Taken from the app-wide manager, so the result is delivered through whichever web
        // context is current there.
        final AliWvContext aliWvContext = AliWvAppMgr.getInstance().getAliWvContext();
        if (aliWvContext == null || aliWvContext.getActivity() == null) {
            return false;
        }

        if (ACTION_PICK_VIDEO.equals(action)) {
            AliWvContext.OnActivityResultListener resultListener = new AliWvContext.OnActivityResultListener() {
                @Override
                public void onResult(int requestCode, int resultCode, Intent data) {
                    // Results for other request codes are ignored. resultCode is not checked, so
                    // any non-null data intent counts as success and null data counts as an error.
                    if (requestCode == REQUEST_CODE_PICK_VIDEO) {
                        if (data != null) {
                            String coverImageUrl = data.getStringExtra("coverImage");
                            String videoURL = data.getStringExtra("videoURL");
                            // A missing duration extra becomes 0.
                            int duration = data.getIntExtra("duration", 0);

                            //JSON表达形式：
                            //{"coverImage":"xxxx","videoURL":"xxx","duration":xx}
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("coverImage", coverImageUrl);
                            map.put("videoURL", videoURL);
                            map.put("duration", duration);
                            JSAPIUtil.callbackSucess(callback, map);
                            callback.success();
                        } else {
                            callback.error();
                        }
                    }
                }
            };

            Intent intent = new Intent();
            intent.setAction("android.alibaba.action.shortvideo.publishBridge");
            // Limiting the package keeps the intent from resolving to another app's activity.
            intent.setPackage(aliWvContext.getBaseContext().getPackageName());
            aliWvContext.startActivityForResult(intent, REQUEST_CODE_PICK_VIDEO, resultListener);

        }
        // Reached for every action, so pickVideo launches the picker and then returns whatever the
        // base plugin answers.
        return super.execute(action, params, callback);
    }
}
