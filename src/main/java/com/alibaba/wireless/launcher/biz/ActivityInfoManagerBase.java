/*
 * Holds one eagerly created, process-wide manager for the current page's activity name, fragment
 * name and URL, and forwards page changes to SplitManager. The three name and URL getters return
 * "" while no ActivityInfo exists and never create one. getActivityInfo creates it on first call,
 * and callers fill it through its setters.
 */
package com.alibaba.wireless.launcher.biz;

import com.alibaba.wireless.divine.support.split.SplitManager;

/**
 * 当前页面信息的管理器
 */
public class ActivityInfoManagerBase {

	// 单例
	private static ActivityInfoManagerBase instance = new ActivityInfoManagerBase();

	protected ActivityInfo mActivityInfo;

	private ActivityInfoManagerBase() {
	}

	public static ActivityInfoManagerBase getInstance() {
		return instance;
	}

	public static class ActivityInfo {
		private String mActivityName;
		private String mFragmentName;
		private String mUrl;

		public String getActivityName() {
			return mActivityName;
		}

		public void setActivityName(String activityName) {
			this.mActivityName = activityName;
		}

		public String getFragmentName() {
			return mFragmentName;
		}

		public void setFragmentName(String fragmentName) {
			this.mFragmentName = fragmentName;
		}

		public String getUrl() {
			return mUrl;
		}

		public void setUrl(String url) {
			this.mUrl = url;
		}

	}

	public void onPageChange() {
		SplitManager.getInstance().changePage();
	}

	public String getActivityName() {
		// Once the holder exists, its getters can still return null for any field that was never
		// set, so "" only covers the no-holder case.
		if (mActivityInfo == null) {
			return "";
		}
		return mActivityInfo.getActivityName();
	}

	public String getFragmentName() {
		if (mActivityInfo == null) {
			return "";
		}
		return mActivityInfo.getFragmentName();
	}

	public String getUrl() {
		if (mActivityInfo == null) {
			return "";
		}
		return mActivityInfo.getUrl();
	}

	public ActivityInfo getActivityInfo() {
		if (mActivityInfo == null) {
			mActivityInfo = new ActivityInfo();
		}

		return mActivityInfo;
	}

}
