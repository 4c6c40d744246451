/*
 * Holds the online configuration: a strategy plus a list of groups, either set directly or loaded
 * from a default JSON array by initWithDefaultConf. getGroupsMap builds a bizGroup lookup on first
 * use and caches it. isAllStrategy tests the strategy's isAll string.
 */
package com.alibaba.wireless.spacex.mtop.strategy;

import androidx.collection.ArrayMap;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.List;

/**
 * 橙子配置信息
 *
 */
public class OnlineOrangeConfig implements Serializable {
	public OnlineStrategyModel strategy;
	public List<GroupIndexModel> groups;

	private ArrayMap<String, GroupIndexModel> onlineGroupsMap;//bizGroup到分组的映射

	/**
	 * Replaces groups and gives the config a fresh default strategy. A map already cached by
	 * getGroupsMap still reflects the old groups.
	 */
	public void initWithDefaultConf(String defaultConf){
		groups =  JSON.parseArray(defaultConf, GroupIndexModel.class);

		strategy = new OnlineStrategyModel();
	}

	public ArrayMap<String, GroupIndexModel> getGroupsMap(){
		if(onlineGroupsMap != null){
			return onlineGroupsMap;
		}
		onlineGroupsMap = new ArrayMap<>();
		if(groups == null){
			return onlineGroupsMap;
		}
		for(GroupIndexModel groupModel : groups){
			onlineGroupsMap.put(groupModel.bizGroup, groupModel);
		}
		return onlineGroupsMap;
	}

	public boolean isAllStrategy(){
		if(strategy == null){
			return false;
		}
		// Only the exact lowercase string "true" counts; null or any other text gives false.
		return "true".equals(strategy.isAll);
	}

	@Override
	public String toString() {
		return "OnlineOrangeConfig{" +
				"strategy=" + strategy.toString() +
				", groups=" + getGroupsString() +
				'}';
	}

	private String getGroupsString(){
		StringBuilder stringBuilder = new StringBuilder();
		for(GroupIndexModel groupModel : groups){
			stringBuilder.append(groupModel.toString());
		}
		return stringBuilder.toString();
	}
}
