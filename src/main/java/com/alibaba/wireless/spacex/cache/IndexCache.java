/*
 * Keeps one GroupIndexModel per biz group in memory and in a file named "index" under that group's
 * store path. Reads fall back to that file and keep what they load in memory.
 */
package com.alibaba.wireless.spacex.cache;

import com.alibaba.wireless.spacex.mtop.strategy.GroupIndexModel;
import com.alibaba.wireless.spacex.util.FileUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class IndexCache {
	final static String FILE_NAME = "index";
 	Map<String, GroupIndexModel> mIndexMap = new ConcurrentHashMap<>();
	
	void cacheIndex(GroupIndexModel model) {
		mIndexMap.put(model.bizGroup, model);
		persistentIndex(model);
	}
	
	private void persistentIndex(final GroupIndexModel model) {
		FileUtil.persistentObject(model, FileUtil.getStorePath(model.bizGroup), FILE_NAME);
	}

	/**
	 * Only the memory entry is dropped; the file stays, so a later getIndex restores it from disk.
	 */
	void clearIndexCache(String bizGroup){
		mIndexMap.remove(bizGroup);
	}
	
	void clearIndexCache(){
		mIndexMap.clear();
	}

	GroupIndexModel getIndex(String bizGroup) { 
		GroupIndexModel model = mIndexMap.get(bizGroup);
		if(null == model){
			/**
			 * 内存中取不到，尝试去本地取
			 */ 
			model = getConfigDataLocal(bizGroup);
			if(null != model){
				mIndexMap.put(bizGroup, model);
			}
		}
		return model;
	}
	
	GroupIndexModel getConfigDataLocal(String bizGroup){ 
		return (GroupIndexModel)FileUtil.restoreObject(FileUtil.getStorePath(bizGroup), FILE_NAME);
	}
}
