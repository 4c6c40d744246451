/*
 * Connects a JavaScript "pasteboard" action to the Android clipboard in both directions. The
 * handler path writes args[1] to the clipboard, while execute reads the clipboard text and returns
 * it through the WindVane callback. Both paths take their Android context from an AliWvContext,
 * and execute fetches that context from the app manager singleton and returns false when none is
 * set.
 */
package com.alibaba.wireless.windvane.forwing.jsapi;

import android.content.ClipboardManager;
import android.content.Context;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.wireless.windvane.AliWvApiPlugin;
import com.alibaba.wireless.windvane.AliWvAppMgr;
import com.alibaba.wireless.windvane.AliWvJSNativeResult;
import com.alibaba.wireless.windvane.AliWvJsInterface;
import com.alibaba.wireless.windvane.core.AliWvContext;
import com.alibaba.wireless.windvane.web.AliWebView;

/**
 * 系统事件对应Hander
 */

public class SystemHandler extends AliWvApiPlugin implements AliWvJsInterface {
    
    @Override
    public AliWvJSNativeResult handler(AliWvContext context, final String... args) {
    
        // args[0] names the action, so an empty args array throws here; "pasteboard" also requires
        // args[1].
        final String action = args[0];
        final Context mContext = context.getBaseContext();
        AliWebView baseWebview = context.getBaseWebview();
        if ("pasteboard".equals(action)) {
            // The write is queued on the web view, so it runs later on the view's UI thread and
            // not inside this call.
            baseWebview.post(new Runnable() {

                @Override
                public void run() {
                    ClipboardManager clip = (ClipboardManager) mContext
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    clip.setText(args[1]);
                }
                
            });
        }
        
        return null;
    }
    
    @Override
    public boolean execute(String action, String params, WVCallBackContext context) {
    
        AliWvContext aliWvContext = AliWvAppMgr.getInstance().getAliWvContext();
        if (aliWvContext == null) {
            return false;
        }
        Context mContext = aliWvContext.getBaseContext();
        ClipboardManager cmb = (ClipboardManager) mContext
                .getSystemService(Context.CLIPBOARD_SERVICE);
        AliWvJSNativeResult callResult = new AliWvJSNativeResult();
        callResult.setSuccess(true);
        if ("pasteboard".equals(action)) {
            CharSequence text = cmb.getText();
            // A null clipboard text becomes an empty string, so the reply data is never null.
            callResult.data = text != null ? text.toString() : "";
            context.success(callResult.toString());
        }
        
        // Once a context exists, true is returned for any action, though only "pasteboard" answers
        // the callback.
        return true;
    }
    
}
