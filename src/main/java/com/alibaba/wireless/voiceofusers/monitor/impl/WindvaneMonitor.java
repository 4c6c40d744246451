/*
 * Finds the AliWebView in the top activity's content tree and records the first URL its client
 * loaded, then reports that URL as a link together with the output of two diagnose monitors.
 * prepare() must run before outputDesc(). prepare() resets state and walks the view tree
 * depth-first, setting findWebview and url when it meets that class. outputDesc() returns null
 * unless a non-empty URL was found.
 */
package com.alibaba.wireless.voiceofusers.monitor.impl;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.wireless.voiceofusers.FeedbackMgr;
import com.alibaba.wireless.voiceofusers.monitor.AMotinor;
import com.alibaba.wireless.voiceofusers.monitor.IMonitor;
import com.alibaba.wireless.voiceofusers.support.utils.FDLogger;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 收集H5页面的一些数据
 *
 */
public class WindvaneMonitor extends AMotinor{
	
	/**
	 * Set once the web view is met, so every level of the recursive walk stops on its next child
	 * instead of scanning the remaining siblings.
	 */
	private AtomicBoolean breakFlag = new AtomicBoolean(false);
	private boolean findWebview;

	private static final String TAG = "FeedbackMgr_Windvane";
	private String url = null;
	
	
	public WindvaneMonitor(Application context) {
		super(context);
	}

	@Override
	public void prepare() {
		// Cleared on each call so that a URL from an earlier page is not reported when no web view
		// is found this time.
		url = null;
		findWebview = false;
		breakFlag.set(false);

		Activity activity = FeedbackMgr.getInstance().getActivityMgr().getTopActivity();
		
		if(activity == null || activity.getWindow() == null){
			return;
		}
		
		long timeMillis = System.currentTimeMillis();
		FDLogger.v(TAG, "开始解析Windvane");
		View view = activity.getWindow().findViewById(android.R.id.content);
		if(view != null && view instanceof ViewGroup){
			findAliWebView((ViewGroup) view);
		}
		FDLogger.v(TAG, "结束解析Windvane, url[" + url + "], 耗时[" + (System.currentTimeMillis() - timeMillis) + " ms]");
	}
	
	private void findAliWebView(ViewGroup root){
		// Only these three container types are descended; any other ViewGroup, and everything
		// inside it, is skipped.
		if (root instanceof FrameLayout 
				|| root instanceof LinearLayout
				|| root instanceof RelativeLayout){
			for (int i = 0; i< root.getChildCount(); i++) {
				View child = root.getChildAt(i);
				if(breakFlag.get()){
					break;
				}
				
				if (child instanceof ViewGroup) {
					if("com.alibaba.wireless.windvane.web.AliWebView".equals(child.getClass().getName())){
						breakFlag.set(true);
						
						try {
							findWebview = true;
							
							/**
							 * 通过反射取出WebViewClient记录的首个url
							 */
							Field AliWebViewFiled = child.getClass().getDeclaredField("mAliWebViewClient");
							AliWebViewFiled.setAccessible(true);
							Object obj = AliWebViewFiled.get(child);
							Field field = obj.getClass().getDeclaredField("mFirstUrl");
							field.setAccessible(true);
							// Concatenation yields the text "null" rather than a null reference
							// when the field is unset.
							url = "" + field.get(obj);
							
							FDLogger.d(TAG, "解析到AliWebView, url[%s]", url);
						} catch (Throwable e) {
							// A reflection failure leaves findWebview true but url null, so
							// outputDesc still returns null.
							FDLogger.printExc(WindvaneMonitor.class, e);
						}
					}else{
						//往下递归继续找AliWebView
						findAliWebView((ViewGroup) child);
					}
				}
			}
		}
	}

	@Override
	public List<IMonitor.LogElement> outputDesc() {
		if(findWebview && !TextUtils.isEmpty(url)){
			List<IMonitor.LogElement> list = new ArrayList<IMonitor.LogElement>();
			// The URL is wrapped as an HTML anchor and used as both the link target and the
			// visible text.
			list.add(new IMonitor.LogElement("H5页面", String.format("<a href=\"%s\">%s</a>", url, url)));
			
			DiagnoseMonitor wvMonitor = new DiagnoseMonitor(getContext(), "WV");
			wvMonitor.prepare();
			List<IMonitor.LogElement> wvList = wvMonitor.outputDesc();
			if(wvList != null && wvList.size() > 0){
				list.addAll(wvList);
			}
			
			DiagnoseMonitor windvaneMonitor = new DiagnoseMonitor(getContext(), "windvane");
			windvaneMonitor.prepare();
			List<IMonitor.LogElement> windvaneList = windvaneMonitor.outputDesc();
			if(windvaneList != null && windvaneList.size() > 0){
				list.addAll(windvaneList);
			}
			
			
			return list;
		}
		
		return null;
	}
	
	public String getUrl(){
		return url;
	}
}
