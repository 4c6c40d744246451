/*
 * Navigation bar adapter for Weex pages. It forwards style, title, subtitle, icon and left-item
 * requests to the nav bar setter registered with WXSDKEngine, but only when that setter is an
 * AliWXNavigatorAdapter. A method returns null when it has no error to report, and a WXError with
 * result WX_FAILED on bad input or a refused update. Hide, show, transparency, badge, menu, status
 * bar and right-item calls return null without touching the bar, and getHeight reports 47 dp in
 * pixels.
 */
package com.alibaba.wireless.weex.adpter;

import android.text.TextUtils;
import android.view.Menu;
import android.view.View;

import com.alibaba.aliweex.WXError;
import com.alibaba.aliweex.adapter.INavigationBarModuleAdapter;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.weex.AliWXNavigatorAdapter;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;

public class AliWXNavBarAdapter extends INavigationBarModuleAdapter {

	@Override
	public WXError hide(WXSDKInstance instance, JSONObject json) {
		return null;
	}

	@Override
	public boolean onCreateOptionsMenu(WXSDKInstance instance, Menu menu) {
		return false;
	}

	@Override
	public WXError setBadgeStyle(WXSDKInstance instance, JSONObject json) {
		return null;
	}

	@Override
	public WXError setMoreItem(WXSDKInstance instance, JSONObject json, OnItemClickListener clickListener) {
		
		return null;
	}

	@Override
	public WXError setRightItem(WXSDKInstance instance, JSONObject json, OnItemClickListener clickListener) {
		return null;
	}

	@Override
	public WXError setStyle(WXSDKInstance instance, JSONObject style) {
		// A null style is a parameter error; a missing or different setter is not treated as an
		// error, and the method returns null.
		if (null != style) {
			if(WXSDKEngine.getActivityNavBarSetter()!=null && WXSDKEngine.getActivityNavBarSetter() instanceof AliWXNavigatorAdapter){
				boolean setSuccess = ((AliWXNavigatorAdapter)WXSDKEngine.getActivityNavBarSetter()).setStyle(style);
				if(!setSuccess){
					WXError errorInfo = new WXError();
					errorInfo.result = "WX_FAILED";
					errorInfo.message = "set faild";
					return errorInfo;
				}
			}
		} else {
			WXError errorInfo = new WXError();
			errorInfo.result = "WX_FAILED";
			errorInfo.message = "paramerror";
			return errorInfo;
		}
		return null;
	}

	@Override
	public WXError setTitle(WXSDKInstance instance, JSONObject json) {
		// getString gives null for absent keys, which TextUtils.isEmpty treats as empty.
		String title = json.getString("title");
		String icon = json.getString("icon");
		String subtitle = json.getString("subtitle");
		// The subtitle is applied on its own, apart from the icon and title branches below.
		if(!TextUtils.isEmpty(subtitle) && WXSDKEngine.getActivityNavBarSetter()!=null && WXSDKEngine.getActivityNavBarSetter() instanceof AliWXNavigatorAdapter){
			((AliWXNavigatorAdapter)WXSDKEngine.getActivityNavBarSetter()).setSubTitle(subtitle);
		}
		// The icon takes priority, so with both icon and title only the icon is set. With neither,
		// paramerror is returned even if a subtitle was applied.
		if (!TextUtils.isEmpty(icon)) {
			if(WXSDKEngine.getActivityNavBarSetter()!=null && WXSDKEngine.getActivityNavBarSetter() instanceof AliWXNavigatorAdapter){
				boolean setSuccess = ((AliWXNavigatorAdapter)WXSDKEngine.getActivityNavBarSetter()).setIcon(icon);
				if(!setSuccess){
					WXError errorInfo = new WXError();
					errorInfo.result = "WX_FAILED";
					errorInfo.message = "set faild";
					return errorInfo;
				}
			}
		} else if (!TextUtils.isEmpty(title)) {
			if(WXSDKEngine.getActivityNavBarSetter()!=null && WXSDKEngine.getActivityNavBarSetter() instanceof AliWXNavigatorAdapter){
				((AliWXNavigatorAdapter)WXSDKEngine.getActivityNavBarSetter()).setTitle(title);
			}
		} else {
			WXError errorInfo = new WXError();
			errorInfo.result = "WX_FAILED";
			errorInfo.message = "paramerror";
			return errorInfo;
		}
		return null;
	}

	@Override
	public WXError show(WXSDKInstance instance, JSONObject json) {

		return null;

	}

	@Override
	public WXError setTransparent(WXSDKInstance instance, JSONObject json) {

		return null;

	}

	@Override
	public WXError setLeftItem(WXSDKInstance instance, JSONObject json, OnItemClickListener onItemClickListener) {
		if(WXSDKEngine.getActivityNavBarSetter()!=null && WXSDKEngine.getActivityNavBarSetter() instanceof AliWXNavigatorAdapter){
			((AliWXNavigatorAdapter)WXSDKEngine.getActivityNavBarSetter()).setLeftItem(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Reports index 0 to the page's listener; with a null listener the click does
					// nothing.
					if (onItemClickListener != null) {
						onItemClickListener.onClick(0);
					}

				}
			});
		}

		return null;
	}

	@Override
	public WXError getHeight(WXSDKInstance instance) {

		float scale = instance.getContext().getResources().getDisplayMetrics().density;
		WXError result = new WXError();
		// Converts 47 dp to pixels with rounding: at density 2.75, 47 × 2.75 = 129.25, plus 0.5
		// gives 129.75, and the cast gives 129.
		int height = (int) (47 * scale + 0.5f);
		// The pixel height is returned as a string in the result field rather than as an error.
		result.result = String.valueOf(height);
		return result;
	}

	@Override
	public WXError hasMenu(WXSDKInstance instance, JSONObject json) {
		return null;
	}

	@Override
	public WXError getStatusBarHeight(WXSDKInstance wxsdkInstance) {
		return null;
	}
}
