/*
 * Decides from a Weex error code and message whether a page should fall back to the web. When it
 * should, the URL is reopened with wx_degrade=true, which is the parameter WXFilter checks to skip
 * its redirect, and the activity is finished. Debug builds also show the error as a toast on the
 * main thread.
 */
package com.alibaba.wireless.roc.util;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;

public class WeexDegradeUtil {

    public static boolean autoDegrade(String intent, Activity activity, String error,final String errorInfo) {
        if(Global.isDebug()){
            final String text = "错误码:" + error + "错误信息:" + errorInfo;
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(AppUtil.getApplication(),text,Toast.LENGTH_LONG).show();
                }
            });
        }

        boolean degrade = false;
        // The error code has the form "code|detail". A leading "1", as in "1|render", means a
        // render error and triggers a degrade, while "2|x" does not.
        if(!TextUtils.isEmpty(error) && error.contains("|") && TextUtils.equals("1", error.substring(0,error.indexOf("|")))){
            //render error
            degrade = true;
        }else if(!TextUtils.isEmpty(error) && error.equals("wx_create_instance_error")){
            degrade = true;
        }else if(!TextUtils.isEmpty(errorInfo)){
            // The message is checked only when the error code matched neither case above.
            if(errorInfo.startsWith("createInstance") || errorInfo.contains("createInstance fail") || errorInfo.contains("degradeToH5")){
                degrade = true;
            }
        }

        // Without a URL nothing is reopened, and false is returned even when a degrade was called
        // for.
        if(degrade && !TextUtils.isEmpty(intent)){
            Uri uri = Uri.parse(intent);
            // Appends the flag without removing an existing wx_degrade parameter.
            uri = uri.buildUpon().appendQueryParameter("wx_degrade","true").build();

            Nav.from(null).to(uri);
            if (activity != null)
                activity.finish();
            return true;
        }else{
            return false;
        }
    }
}
