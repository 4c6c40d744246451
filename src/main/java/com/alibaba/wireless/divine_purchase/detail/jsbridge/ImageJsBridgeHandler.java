/*
 * Receives WindVane JS bridge calls from web pages and, for the "clickCurrentImage" action, opens
 * the native photo preview. The JSON params give the clicked image under "href" and the gallery
 * under "imgList". The list is de-duplicated, the clicked image is found in it or added at the
 * front, and PhotoNav opens the preview at that index. execute reports every action as handled.
 */
package com.alibaba.wireless.divine_purchase.detail.jsbridge;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.photopicker.util.PhotoNav;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.windvane.AliWvApiPlugin;
import com.alibaba.wireless.windvane.AliWvJSNativeResult;
import com.alibaba.wireless.windvane.AliWvJsInterface;
import com.alibaba.wireless.windvane.core.AliWvContext;

import java.util.ArrayList;

public class ImageJsBridgeHandler extends AliWvApiPlugin implements AliWvJsInterface{
	public ImageJsBridgeHandler() {
		if(Global.isDebug()){
        	Log.e("JS", "ImageJsBridgeHandler");
        }
	}

	@Override
	public boolean execute(String action, String params,
			WVCallBackContext callbackContext) {
		if(action.equals("clickCurrentImage")){
			if (params != null) {
				String href = null;
				ArrayList<String> imgList = null;
				// Parse errors are only printed; any href or images read before the failure are
				// still used.
				try {
					JSONObject json = JSON.parseObject(params);
					href = json.getString("href");
					JSONArray array = json.getJSONArray("imgList");
					if (array != null && array.size() > 0) {
						int size = array.size();
						imgList = new ArrayList<String>(size);
						for (int i = 0; i < size; i++) {
							String img = array.getString(i);
							// Drops repeated URLs but keeps first-seen order, so [a, b, a] becomes
							// [a, b].
							if (!imgList.contains(img)) {
								imgList.add(img);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}				
				// With no clicked image there is nothing to preview, yet the call is still
				// reported as handled.
				if (TextUtils.isEmpty(href)) {
					return true;
				}
				if(imgList==null){
					imgList = new ArrayList<String>();
				}
				int index = 0;
				Context app = callbackContext.getWebview().getContext();
				// Uses the application context when the web view has none.
				app = app == null ? AppUtil.getApplication() : app;
				// For the list [a, b, c], href b gives index 1, while href d turns the list into
				// [d, a, b, c] with index 0.
				index = imgList.indexOf(href);
				// the clicked image goes first when it is not in the list
				if (index < 0) {
					index = 0;
					imgList.add(index, href);
				}
				PhotoNav.goPhotoPreViewActivity(app, imgList, null, index, 5);
			}
		}
		return true;
	}

	@Override
	public AliWvJSNativeResult handler(AliWvContext context, String... args) {
		return null;
	}

}
