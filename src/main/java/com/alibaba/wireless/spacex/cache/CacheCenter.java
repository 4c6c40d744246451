/*
 * Single shared entry point for the SpaceX caches. It forwards index calls to IndexCache and
 * config calls to ConfigCache, both created once in the private constructor, and combines them for
 * group and full removal, which also clears stored files. It also tracks, in the "Spacex" shared
 * preferences, whether the app version name has changed since the last recorded successful entry.
 */
package com.alibaba.wireless.spacex.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.spacex.monitor.SpaceXMonitor;
import com.alibaba.wireless.spacex.mtop.config.ConfigDataModel;
import com.alibaba.wireless.spacex.mtop.strategy.GroupIndexModel;
import com.alibaba.wireless.spacex.util.FileUtil;
import com.alibaba.wireless.spacex.util.SpacexUtils;
import com.alibaba.wireless.util.AppBaseUtil;
import com.alibaba.wireless.util.VersionUtil;

import java.util.List;

public class CacheCenter {
    private static final String TAG = "spacex.CacheCenter";
    ConfigCache configCache;
    IndexCache indexCache;

    private static final CacheCenter instance = new CacheCenter();
    public static CacheCenter getInstance(){
        return instance;
    }

	private CacheCenter(){
		configCache = new ConfigCache();
		indexCache = new IndexCache();
	}	
	
	public void cacheIndex(GroupIndexModel model) {
		indexCache.cacheIndex(model);
	}
	
	public GroupIndexModel getIndex(String bizGroup){
		return indexCache.getIndex(bizGroup);
	}
	
	public void cacheConfig(ConfigDataModel model){
		configCache.cacheDiffConfig(model);
	}
	
	public ConfigDataModel getConfig(String bizGroup, String dataKey){
		// A null or empty key is looked up as "_default_".
		if(TextUtils.isEmpty(dataKey)){
			dataKey = "_default_";
		}
		return configCache.getConfigData(bizGroup, dataKey);
	}

	public JSONObject getGroupConfig(String bizGroup){
		return configCache.getGroupConfig(bizGroup);
	}

	public boolean isDataKeysMatch(String bizGroup, List<String> dataKeys){
		return configCache.isDataKeysMatch(bizGroup, dataKeys);
	}


	/**
	 * True when no version was recorded yet or the recorded one differs from the current version
	 * name. It stays true until enterSuccess stores the current name.
	 */
	public boolean isFirstEnter(){
		SharedPreferences sharedPreferences =
				AppBaseUtil.getApplication().getSharedPreferences("Spacex", Context.MODE_PRIVATE);
		String localVersion = sharedPreferences.getString("last_version", "");
		return TextUtils.isEmpty(localVersion) || !getVersion().equals(localVersion);
	}

	public void enterSuccess(){
		SharedPreferences sharedPreferences =
				AppBaseUtil.getApplication().getSharedPreferences("Spacex", Context.MODE_PRIVATE);
		// apply updates the in-memory preferences at once and writes to disk asynchronously.
		sharedPreferences.edit().putString("last_version", getVersion()).apply();
	}

	private String getVersion() {
		return VersionUtil.getVersionName(AppBaseUtil.getApplication());
	}
	
	

	/**
	 * 清除某个biz的信息
	 * @param bizGroup
	 */
	public void removeGroup(String bizGroup) {
		// Any exception from these three steps is logged, not thrown, and the steps after the
		// failing one are skipped.
		try {
			indexCache.clearIndexCache(bizGroup);//清除 索引
			configCache.cleanConfig(bizGroup);//清除 内存中的Config
			FileUtil.clearCacheFile(FileUtil.getStorePath(bizGroup));
		} catch (Exception e) {
			SpaceXMonitor.e(TAG, SpacexUtils.getExceptionMsg("cleanConfig "+bizGroup, e));
		}	
	}

	public void removeAll() {
		try {
			indexCache.clearIndexCache();//清除 索引
			configCache.cleanConfig();//清除 内存中的Config
			FileUtil.clearCacheFile("/spacex_dir");
		} catch (Exception e) {
			SpaceXMonitor.e(TAG, SpacexUtils.getExceptionMsg("cleanAllConfig", e));
		}
	}

}
