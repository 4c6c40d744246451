/*
 * Keeps one shared set of preload settings read from a JSON object. These are URLs to preload, a
 * main URL, page ids taken from each URL's __pageId__ query parameter, an id list and two flags.
 * setup first resets all fields, parses the keys present, and on any failure resets them again. It
 * then configures PluginMgr with the same JSON. If the manager is enabled, it queues one
 * RocUrlPreloadTask per URL and starts the manager. The getters return the live lists that setup
 * fills.
 */
package com.alibaba.wireless.model.impl;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.model.impl.roc.task.RocUrlPreloadTask;
import com.alibaba.wireless.mx.plugin.PluginMgr;
import com.alibaba.wireless.mx.pretasks.MTaskMgr;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.utils.ResLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PreloadSettings {
	private static PreloadSettings mInstance = new PreloadSettings();

	private List<String> mHcUrls = new ArrayList<String>();
	private String mMainHcUrl = null;
	private List<String> mPrePageIds = new ArrayList<String>();
	private List<String> mRocFsDataWhiteList = new ArrayList<String>();
	private boolean forceRocFsData = false;
	private boolean fsDataUseNewCom = false;
    
    public static PreloadSettings getInstance(){
    	return mInstance;
    }
	
	public void setup(JSONObject jsonObject) {
		try {
			// Clearing first means a later call that lacks a key does not keep the value from an
			// earlier call. A null jsonObject leaves every field empty or false.
			mPrePageIds.clear();
			mHcUrls.clear();
			mRocFsDataWhiteList.clear();
			forceRocFsData = false;
			fsDataUseNewCom = false;
			mMainHcUrl = null;
			if (jsonObject != null) {
				if (jsonObject.containsKey("preurls")) {
					JSONArray ruleJsonArray = jsonObject.getJSONArray("preurls");
					if (null != ruleJsonArray) {
						synchronized (mHcUrls) {
							for (int i = 0; i < ruleJsonArray.size(); i++) {
								String url = ruleJsonArray.getString(i);
								// A failure on one entry skips only that entry. If parse succeeds
								// but reading the query fails, as Android does for opaque URIs,
								// the URL is still kept without a page id.
								try {
									Uri uri = Uri.parse(url);
									mHcUrls.add(url);
									
									// A URL whose query has __pageId__=home adds home to
									// mPrePageIds, which containsPage then checks.
									String pageId = uri.getQueryParameter("__pageId__");
									if (!TextUtils.isEmpty(pageId)) {
										mPrePageIds.add(pageId);
									}
								} catch (Exception e) {
								}
							}
						}
					}
				}
				if (jsonObject.containsKey("mainurl")) {
					String mainurl = jsonObject.getString("mainurl");
					if (!TextUtils.isEmpty(mainurl)) {
						// Unlike preurls, this has no inner catch, so an error here reaches the
						// outer catch and clears every field.
						Uri uri = Uri.parse(mainurl);
						mMainHcUrl = mainurl;
						String pageId = uri.getQueryParameter("__pageId__");
						if (!TextUtils.isEmpty(pageId)) {
							mPrePageIds.add(pageId);
						}
					}
				}
				synchronized (mRocFsDataWhiteList) {
					if (jsonObject.containsKey("rocFsDataIds")) {
						JSONArray rocFsDataJsonArray = jsonObject.getJSONArray("rocFsDataIds");
						if (null != rocFsDataJsonArray && rocFsDataJsonArray.size() > 0) {
							for (int i = 0; i < rocFsDataJsonArray.size(); i++) {
								// Concatenating with "" turns each element, numbers included, into
								// text; a JSON null becomes the text null and passes the emptiness
								// check.
								if (!TextUtils.isEmpty(rocFsDataJsonArray.get(i) + "")) {
									mRocFsDataWhiteList.add(rocFsDataJsonArray.get(i) + "");
								}
							}
						}
					}
					if (jsonObject.containsKey("forceRocFsData")) {
						// If the key is present but its value is null, unboxing the Boolean
						// throws, and the outer catch resets all settings.
						forceRocFsData = jsonObject.getBoolean("forceRocFsData");
					}
				}
				if (jsonObject.containsKey("fsDataUseNewCom")) {
					fsDataUseNewCom = jsonObject.getBoolean("fsDataUseNewCom");
				}
			}
		} catch (Throwable e) {
			// Any failure while parsing leaves the same empty state as a null jsonObject, never a
			// half-filled one.
			mHcUrls.clear();
			mPrePageIds.clear();
			mRocFsDataWhiteList.clear();
			forceRocFsData = false;
			mMainHcUrl = null;
			fsDataUseNewCom = false;
		}
		try {
			// This runs even after a parse failure, and gets the same jsonObject, which may be
			// null.
			PluginMgr.getInstance().setup(AppUtil.getApplication(), jsonObject);
			if (PluginMgr.getInstance().isEnable()) {
				if (!TextUtils.isEmpty(mMainHcUrl)) {
					// The main URL is queued before the list URLs. A URL that appears both as
					// mainurl and in preurls is queued twice.
					MTaskMgr.getInstance().addTask(new RocUrlPreloadTask(mMainHcUrl));
				}
				if (mHcUrls != null && mHcUrls.size() > 0) {
					synchronized (mHcUrls) {
						Iterator<String> it = mHcUrls.iterator();
						while (it.hasNext()) {
							String url = it.next();
							MTaskMgr.getInstance().addTask(new RocUrlPreloadTask(url));
						}
					}
				}
				PluginMgr.getInstance().start();
			} else {
				// When disabled, no task is queued and the manager is not started.
				ResLogger.v("数据预取被线上关闭了");
			}
		} catch (Throwable e) {
			// Errors here are only printed; the parsed settings stay in place.
			e.printStackTrace();
		}
	}

	public String getMainHcUrl() {
		return mMainHcUrl;
	}

	public boolean containsPage(String pageId) {
		if (!TextUtils.isEmpty(pageId)) {
			// Null or empty ids always give false instead of being looked up.
			return mPrePageIds.contains(pageId);
		} else {
			return false;
		}
	}

	public List<String> getHcURLs() {
		// Returns the live list, which the next setup call clears and refills.
		return mHcUrls;
	}
	
	public boolean isForceRocFsData() {
		return forceRocFsData;
	}
	
	public boolean isFsDataUseNewCom() {
		return fsDataUseNewCom;
	}
	
	public List<String> getRocFsDataWhiteList() {
		return mRocFsDataWhiteList;
	}
}
