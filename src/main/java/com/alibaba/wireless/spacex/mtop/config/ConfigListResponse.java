/*
 * Wraps the batch call's result as a map from key to the list of config models returned for it.
 */
package com.alibaba.wireless.spacex.mtop.config;

import com.alibaba.wireless.net.AliBaseOutDo;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class ConfigListResponse extends AliBaseOutDo {
	private HashMap<String,List<ConfigDataModel>> data;

	@Override
	public HashMap<String,List<ConfigDataModel>> getData() {
		return data;
	}

	public void setData(HashMap<String,List<ConfigDataModel>> data) {
		this.data = data;
	}

	/**
	 * Reports another page when any single list reaches pageSize. For example, with pageSize 20,
	 * lists of 20 and 3 give true. A null map, or lists that are all shorter, give false.
	 */
	public boolean hasNext(int pageSize){
		if(data != null){
			Collection<List<ConfigDataModel>> collection = data.values();
			for(List<ConfigDataModel> list : collection){
				if(list != null && list.size() >= pageSize){
					return true;
				}
			}
		}
		return false;
	}
}
