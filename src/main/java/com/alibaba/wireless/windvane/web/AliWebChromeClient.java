/*
 * Customizes a UC-based web view's chrome callbacks. Page alerts become a native dialog, and load
 * progress is passed to the view. A specific console message closes the hosting activity. Received
 * titles are sent as messages to the app-wide handler from AliWvAppMgr: a hide-loading message
 * first, then a title update. The context is held weakly, so the client does not keep the activity
 * alive.
 */
package com.alibaba.wireless.windvane.web;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.taobao.windvane.extra.uc.WVUCWebChromeClient;
import android.text.TextUtils;
import android.webkit.ConsoleMessage;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.windvane.AliWvAppMgr;
import com.uc.webview.export.JsResult;
import com.uc.webview.export.WebView;

import java.lang.ref.WeakReference;

public class AliWebChromeClient extends WVUCWebChromeClient {

    private static final String TAG = "windvane";
    /**
     * Weak reference so this client does not by itself keep the activity from being collected;
     * get() returns null once it has been.
     */
    private WeakReference<Context> mContext;

    public AliWebChromeClient(Context context) {
        super(context);
        mContext = new WeakReference<Context>(context);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        // If the hosting AliWebView is finishing, returning false leaves the alert to default
        // handling instead of opening a dialog on a closing screen.
        if (view instanceof AliWebView) {
            if (((AliWebView) view).isFinishing()) {
                return false;
            }
        }
        // The title shows only the host part of the calling page's URL.
        AlertDialog.Builder builder=new AlertDialog.Builder(view.getContext());
        builder.setTitle("来自于: "+Uri.parse(url).getHost())
                .setMessage(message)
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        });
        // Cancelling the dialog, for example with the back key, also confirms, so the page's
        // script is released whichever way the dialog closes.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                result.confirm();
            }
        });
        builder.create().show();
        // Returning true tells the web view the alert is handled here and that the result will be
        // settled by the dialog.
        return true;
    }


    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (view instanceof AliWebView) {
            ((AliWebView) view).setProgress(newProgress);
        }
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        if (consoleMessage == null) return super.onConsoleMessage(consoleMessage);
        String message = consoleMessage.message();
        // Matches only this exact text after trimming, so a message such as "
        // __closeForRedirect__ " qualifies; a match is consumed and not passed to the base class.
        if (!TextUtils.isEmpty(message) && TextUtils.equals("__closeForRedirect__", message.trim())) {
            if (mContext != null) {
                Context ctx = mContext.get();
                // Closing applies only when the context is an Activity; any other context falls
                // through to the base handling.
                if (ctx != null && ctx instanceof Activity) {
                    ((Activity)ctx).finish();
                    return true;
                }
            }
        }
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        Log.i(TAG, "AliWebChromeClient onReceivedTitle " + title);
        // Hide-loading is queued before the title update, so the handler receives the two messages
        // in that order.
        hideloading();
        if (mContext != null) {
            Uri.parse(view.getUrl()).getHost();
            updateTitle(title);
        }
    }

    private void hideloading() {
        Handler handler = AliWvAppMgr.getInstance().getHandler();
        // With no handler registered, the message is simply not sent.
        if (handler == null) {
            return;
        }

        Message msg = Message.obtain();
        // hide loading
        msg.what = 18;
        handler.sendMessage(msg);
    }

    private void updateTitle(String title) {
        Handler handler = AliWvAppMgr.getInstance().getHandler();
        if (handler == null) {
            return;
        }

        Message msg = Message.obtain();
        // set title
        msg.what = 17;
        msg.obj = title;
        if (mContext != null) {
            // arg1 carries the hash code of the context this client was built with, alongside the
            // title in obj.
            msg.arg1 = mContext.get().hashCode();
        }
        handler.sendMessage(msg);
    }
}
