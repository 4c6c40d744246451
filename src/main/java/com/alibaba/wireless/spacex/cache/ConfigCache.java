/*
 * Caches config entries in a two-level map from biz group to data key to model, backed by one
 * stored file per data key, named by that key, under the group's store path. Lookups try memory
 * first, then restore from disk and keep what they find in memory. Diff updates merge map values
 * into the existing entry before caching and persisting it. The clean methods only drop memory;
 * files stay until CacheCenter removes them.
 */
package com.alibaba.wireless.spacex.cache;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.spacex.mtop.config.ConfigDataModel;
import com.alibaba.wireless.spacex.util.FileUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;

class ConfigCache {
	Map<String, ConcurrentHashMap<String, ConfigDataModel>> mConfigMap = new ConcurrentHashMap<>();
	
	ConfigDataModel getConfigData(String bizGroup, String dataKey) {
		ConcurrentHashMap<String, ConfigDataModel> group = mConfigMap.get(bizGroup);
		ConfigDataModel configDataModel = null;
		if(null != group){
			configDataModel = group.get(dataKey);
		}
		if (null == configDataModel) {
			configDataModel = getConfigDataLocal(bizGroup, dataKey);
			if(null != configDataModel){
				cacheConfig(configDataModel);
			}
		}
		return configDataModel;
	}


	JSONObject getGroupConfig(String bizGroup){
		JSONObject data = new JSONObject();
		ConcurrentHashMap<String, ConfigDataModel> group = mConfigMap.get(bizGroup);
		if(null == group){//内存没有的向本地读
			// The group's store path also holds the index file, which is skipped; every other file
			// name is treated as a data key.
			File[] list = FileUtil.getFileList(FileUtil.getStorePath(bizGroup));
			group = new ConcurrentHashMap<>();
			for (File file : list) {
				if(IndexCache.FILE_NAME.equals(file.getName())){
					continue;
				}
				ConfigDataModel model = getConfigDataLocal(bizGroup, file.getName());
				if(null != model){
					cacheConfig(model);
					group.put(model.getDataKey(), model);
				}
			}
		}
		// When the group was already in memory, only its in-memory entries are returned and no
		// files are read.
		Iterator<Entry<String, ConfigDataModel>> iterator = group.entrySet().iterator();
		while(iterator.hasNext()){
			Entry<String, ConfigDataModel> next = iterator.next();
			data.put(next.getKey(), JSON.toJSON(next.getValue()));
		}
		return data;
	}

	/**
	 * True only when every key in the list names a file under the group's store path. Extra files
	 * don't matter, and an empty list gives true.
	 */
	boolean isDataKeysMatch(String bizGroup, List<String> newsKeys){
		boolean result = false;
		File[] list = FileUtil.getFileList(FileUtil.getStorePath(bizGroup));
		Map<String, Integer> newKeys = new HashMap<>(newsKeys.size());
		for(String key : newsKeys){
			newKeys.put(key, 1);
		}
		if(null != list && list.length > 0){
			for (File file : list) {
				String md5 = file.getName();
				newKeys.remove(md5);
			}
		}
		if( newKeys.size() == 0){
			result = true;
		}
		return result;
	}

	void cacheDiffConfig(ConfigDataModel model) {
		if(null == model){
			return;
		}
		// The old entry may come from disk, and restoring it also puts it in memory.
		ConfigDataModel oldModel = getConfigData(model.getBizGroup(), model.getDataKey());
		// When both values are maps, new keys overwrite old ones and old keys not sent are kept:
		// old {a:1,b:2} plus new {b:3} gives {a:1,b:3}, built in the old object itself. Otherwise
		// the new model replaces the old one whole.
		if(null != oldModel && model.isMapValue() && oldModel.isMapValue()){
			((JSONObject)oldModel.getDataValue()).putAll((JSONObject)model.getDataValue());
			model.setDataValue(oldModel.getDataValue());
		}
		cacheConfig(model);
		persistentConfig(model);
	}


	void cacheConfig(ConfigDataModel model) {
		ConcurrentHashMap<String, ConfigDataModel> group = mConfigMap.get(model.getBizGroup());
		if(null == group){
			group = new ConcurrentHashMap<>();
			mConfigMap.put(model.getBizGroup(), group);
		}
		group.put(model.getDataKey(), model);
	}
	
	private void persistentConfig(final ConfigDataModel model) {
		FileUtil.persistentObject(model, FileUtil.getStorePath(model.getBizGroup()), model.getDataKey());
	}

	void cleanConfig(String bizGroup) {
		ConcurrentHashMap<String, ConfigDataModel> group = mConfigMap.get(bizGroup);
		if(null != group){
			group.clear();
			mConfigMap.remove(bizGroup);
		}
	}
	
	void cleanConfig() {
		for(ConcurrentHashMap<String, ConfigDataModel> group : mConfigMap.values()){
			group.clear();
		}
		mConfigMap.clear();
	}
	
	ConfigDataModel getConfigDataLocal(String bizGroup, String dataKey){
		return (ConfigDataModel)FileUtil.restoreObject(FileUtil.getStorePath(bizGroup), dataKey);
	}


}
