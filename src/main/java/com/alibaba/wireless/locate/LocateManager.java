/*
 * Fetches a one-shot device location through the AMap SDK and keeps the latest result in static
 * fields. Each request builds a fresh single-use client. Its callback turns a successful fix into
 * a LocateInfo, stores it, notifies the optional listener and then destroys the client. The raw
 * SDK result, failures included, is kept apart from the parsed LocateInfo.
 */
package com.alibaba.wireless.locate;

import android.content.Context;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.util.AppBaseUtil;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * 定位管理器
 */
public class LocateManager {

	/**
	 * Starts as an empty LocateInfo and is replaced only after a fix with error code 0, so it
	 * keeps the last good fix across failed attempts.
	 */
	private static LocateInfo lastLocation = new LocateInfo();
	/**
	 * Holds whatever the latest callback delivered, including failed results and null.
	 */
	private static AMapLocation amapLocation = null;

	private LocateManager() {
	}

	/**
	 * The context argument is ignored; the single instance comes from the holder class.
	 */
	public static LocateManager getInstance(Context context) {
		return LocateManagerInstance.single;
	}

	public static LocateInfo getLastLocation() {
		return lastLocation;
	}

	public static AMapLocation getAmapLocation() {
		return amapLocation;
	}

	/**
	 * 主动获取一次地址信息，高德地图
	 */
	public void updateLocateByAMapOnce() {
		startLocateByAMapOnce(null);
	}

	/**
	 * 调用一次LocationClient定位,高德
	 * 
	 * @param locateListener
	 */
	public synchronized void startLocateByAMapOnce(
			final LocateListener locateListener) {
		// The lock only covers building and starting the client. The callback runs later, outside
		// it, so overlapping requests each deliver their own result.
		final AMapLocationClient locationClientSingle = createOnceAMapLocationClient();
		locationClientSingle.setLocationListener(new AMapLocationListener() {
			@Override
			public void onLocationChanged(AMapLocation location) {
				amapLocation = location;
				if (amapLocation != null) {
					// Error code 0 is the success case; any other code goes to onLocateFail with
					// the SDK's error text.
					if (amapLocation.getErrorCode() == 0) {
						LocateInfo info = new LocateInfo();
						info.setLongtitude(String.valueOf(amapLocation
								.getLongitude()));
						info.setLatitude(String.valueOf(amapLocation
								.getLatitude()));
						info.setAccurancy(String.valueOf(amapLocation
								.getAccuracy()));
						info.setTime(String.valueOf(amapLocation.getTime()));
						info.setMethod(amapLocation.getProvider());
						info.setStreet(amapLocation.getStreet());
						info.setCity(amapLocation.getCity());
						info.setDistrict(amapLocation.getDistrict());

						LocateManager.lastLocation = info;
						Log.i("AMAP", "Location is: " + info.getCity() + ","
								+ info.getDistrict() + "," + info.getStreet());
						if (locateListener != null) {
							locateListener.onLocateSuccess(info);
						}
					} else {
						Log.w("AMAP",
								"Locate fail: "
										+ amapLocation.getErrorInfo());
						if (locateListener != null) {
							locateListener.onLocateFail(amapLocation
									.getErrorInfo());
						}
						// 定位失败
					}
				}
				// Runs after success, failure and a null result alike, releasing this single-use
				// client once its one callback arrives.
				locationClientSingle.onDestroy();
			}
		});
		locationClientSingle.startLocation();
	}

	/**
	 * Configures a one-shot request that includes address fields and skips the cached location.
	 * The HTTPS protocol is set through a static method, so it is not tied to this one option
	 * object. The client is bound to the application context, not a caller's.
	 */
	public AMapLocationClient createOnceAMapLocationClient() {
		AMapLocationClient locationClient = new AMapLocationClient(
				AppBaseUtil.getApplication());
		AMapLocationClientOption aMapLocationClientOption = new AMapLocationClientOption();
		aMapLocationClientOption.setOnceLocation(true);
		aMapLocationClientOption.setNeedAddress(true);
		// 使用https
		AMapLocationClientOption
				.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTPS);
		// 不使用缓存定位
		aMapLocationClientOption.setLocationCacheEnable(false);
		locationClient.setLocationOption(aMapLocationClientOption);
		return locationClient;
	}

	private static class LocateManagerInstance {
		private static final LocateManager single = new LocateManager();
	}

}
