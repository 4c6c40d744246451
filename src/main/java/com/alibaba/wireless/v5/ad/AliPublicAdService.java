/*
 * Returns stored ad content for a place and keyword, and blocks the caller on a network request
 * when the stored copy is ten minutes old or older. The method is synchronized on the class, so
 * only one caller at a time runs it. The caller's Thread object is the monitor: the request is
 * sent while it is held, and wait() releases it. This lets the callback, on another thread, save
 * the response, optionally post the new content to a listener, and notify the caller, who then
 * reads storage again.
 */
package com.alibaba.wireless.v5.ad;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.locate.LocateInfo;
import com.alibaba.wireless.locate.LocateManager;
import com.alibaba.wireless.util.AliConfig;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.alibaba.wireless.v5.ad.mtop.AdRequestParameter;
import com.alibaba.wireless.v5.ad.mtop.AdSceneParameter;
import com.alibaba.wireless.v5.ad.mtop.AdSysParamter;
import com.alibaba.wireless.v5.ad.mtop.AliAdRequestApi;
import com.alibaba.wireless.v5.ad.mtop.GetAdvResponseData;

/**
 * 同步获取广告内容，缓存过期时重新请求数据
 */
public class AliPublicAdService {
	/**
	 * Fixed lifetime of 600000 ms, that is 10 minutes.
	 */
	private static long mTimeThreshod = 600000;

	public static String getContent(Context context, final String place, final String keyWord) {
		return getContent(context, place, keyWord, null);
	}

	public static synchronized String getContent (Context context, final String place, final String keyWord, final onRefreshAdUIListener listener) {
		long currentTime = TimeStampManager.getServerTime();
		// 有数据显示出来，并且显示时间，直接返回不网络请求
		String content = AdStorageService.getInstance().getAdContent("public_ad" + place + keyWord);
		long storedTime = currentTime - AdStorageService.getInstance().getAdTime("public_ad_time" + place + keyWord);

		// A fresh copy is returned at once even if it is empty; for example, one saved 300000 ms
		// ago skips the request.
		if (storedTime < mTimeThreshod){
			return content;
		}

		// 同步请求数据
		// 网络请求，更新数据
		final Thread thread = Thread.currentThread();
		// Taking the monitor before sending means the callback's notify cannot happen before the
		// wait starts, because the callback must take the same monitor.
		synchronized (thread) {
			AliAdRequestApi.request(getAdParams(context, place, keyWord), new V5RequestListener<GetAdvResponseData>() {
				@Override
				public void onUIDataArrive(Object customData, GetAdvResponseData activityData) {
				}

				@Override
				public void onThreadDataArrive(Object customData, GetAdvResponseData activityData) {
					super.onThreadDataArrive(customData, activityData);
					synchronized (thread) {
						// Null data still notifies, so the waiting caller resumes and returns the
						// previously stored content.
						if (activityData == null) {
							thread.notify();
							return;
						}

						long currentTime = TimeStampManager.getServerTime();
						if (AdStorageService.getInstance().isNeedUpdate("public_ad" + place + keyWord, JSON.toJSONString(activityData))) {
							AdStorageService.getInstance().saveAdContent("public_ad" + place + keyWord, JSON.toJSONString(activityData));
							AdStorageService.getInstance().saveAdTime("public_ad_time" + place + keyWord, String.valueOf(currentTime));
							AdStorageService.getInstance().saveAdCloseTag("public_ad_closed" + place, String.valueOf(false));
						}

						// The listener gets the stored content, read on the posted runnable,
						// whether or not this response changed it.
						if (listener != null) {
							Handler_.getInstance().post(new Runnable() {
								@Override
								public void run() {
									listener.onRefreshUI(AdStorageService.getInstance().getAdContent("public_ad" + place + keyWord));
								}
							});
						}

						thread.notify();
					}
				}

				@Override
				public void onUIProgress(Object customData, String place, int progress, int total) {}
			});

			try {
				// After waking, storage is read again, so the caller gets new content if it was
				// saved and the old copy otherwise; on interrupt the stale value read earlier is
				// returned.
				thread.wait();
				content = AdStorageService.getInstance().getAdContent("public_ad" + place + keyWord);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			return content;
		}
	}

	/**
	 * Same request shape as the ad view's parameters, except the app version comes from AppUtil.
	 */
	private static String getAdParams(Context context, String place, String keyWord) {
		final AdSceneParameter sp = new AdSceneParameter();
		sp.setKeyword(keyWord);
		sp.setPlace(place);

		LocateInfo location = LocateManager.getLastLocation();

		final AdSysParamter sysP = new AdSysParamter();
		sysP.setAppver(AppUtil.getVersionName());
		sysP.setCity(location.getCity());
		sysP.setImei(AliConfig.getOsImei());
		sysP.setImsi(AliConfig.getOsImsi());
		sysP.setOsVer(AliConfig.getOsVersion());
		sysP.setTtid("");
		sysP.setUserId("");

		AdRequestParameter arp = new AdRequestParameter();
		arp.setScene(sp);
		arp.setSys(sysP);

		return JSONObject.toJSONString(arp);
	}

	public static interface onRefreshAdUIListener {
		void onRefreshUI(String content);
	}
}
