/*
 * Builds a ViewController for a type constant: NORMAL_WEBVIEW, the default, gives the plain
 * WebView controller and UC_WEBVIEW the UC one.
 */
package com.alibaba.wireless.windvane.core;

import android.content.Context;

import com.alibaba.wireless.windvane.AliWvJsHandler;

public class AliWvViewController {
	
	private ViewController mViewController ;

	public AliWvViewController(Context context){
		this(context,AliWvConstant.NORMAL_WEBVIEW);
	}
	
	/**
	 * Any other type leaves mViewController null, so getViewController returns null.
	 */
	public AliWvViewController(Context context,int type){
		if(type == AliWvConstant.NORMAL_WEBVIEW){
			mViewController = new AliWvWebViewCtroller(context) ;
		}
		if(type == AliWvConstant.UC_WEBVIEW){
			mViewController = new AliWvUCWebViewCtroller(context) ;
		}
	}
	
	public void addJsHandler(AliWvJsHandler handler,String bridgeName) {
	}
	
	public ViewController getViewController(){
		return mViewController ;
	}
	
	
}
