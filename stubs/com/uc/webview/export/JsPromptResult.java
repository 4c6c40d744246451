// Stand-in for the UC web view (com.uc.webview.export), handed on to Android's own web view: a prompt's answer.
package com.uc.webview.export;

public class JsPromptResult extends JsResult {
    private final android.webkit.JsPromptResult mPromptResult;

    public JsPromptResult(android.webkit.JsPromptResult result) {
        super(result);
        mPromptResult = result;
    }

    public void confirm(String value) {
        if (mPromptResult != null) {
            mPromptResult.confirm(value);
        }
    }
}
