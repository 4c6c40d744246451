// Stand-in for the UC web view (com.uc.webview.export), handed on to Android's own web view: a script dialog's answer.
package com.uc.webview.export;

public class JsResult {
    private final android.webkit.JsResult mResult;

    public JsResult(android.webkit.JsResult result) {
        mResult = result;
    }

    public void confirm() {
        if (mResult != null) {
            mResult.confirm();
        }
    }

    public void cancel() {
        if (mResult != null) {
            mResult.cancel();
        }
    }
}
