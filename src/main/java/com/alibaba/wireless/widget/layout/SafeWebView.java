/*
 * Web view whose constructor removes the interface named searchBoxJavaBridge_ on API 11 and above
 * and enables JavaScript. Its addJavascriptInterface drops objects registered as accessibility or
 * accessibilityTraversal and passes every other name to WebView.
 */
package com.alibaba.wireless.widget.layout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

public class SafeWebView extends WebView {
	
	public SafeWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			this.removeJavascriptInterface("searchBoxJavaBridge_");
        }
        try {
			this.getSettings().setJavaScriptEnabled(true);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

    @SuppressLint("JavascriptInterface")
    @Override
    public void addJavascriptInterface(Object object, String name) {
    	if (!"accessibility".equals(name) && !"accessibilityTraversal".equals(name)) {
    		super.addJavascriptInterface(object, name);
		}
	}
}
