/*
 * Describes the gray-release configuration: a strategy that decides whether this device is in the
 * gray population, and the groups it covers. isGrayVersion(groupName) needs both: the strategy
 * must pass and the name must appear in a bizGroup map. That map is built lazily from groups and
 * cached.
 */
package com.alibaba.wireless.spacex.mtop.strategy;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import java.io.Serializable;
import java.util.List;

/**
 * 橙子灰度配置信息
 */
public class GrayOrangeConfig implements Serializable{
	public GrayStrategyModel strategy;
	public List<GroupIndexModel> groups;

	private ArrayMap<String, GroupIndexModel> grayGroupsMap;//bizGroup到分组的映射

	/**
	 * 获取对应的bizGroup信息
	 * @param bizGroup
	 * @return
	 */
	public GroupIndexModel getGroup(String bizGroup){
		// Scans the list linearly and returns the first group whose bizGroup matches.
		if(groups == null || TextUtils.isEmpty(bizGroup)){
			return null;
		}

		for(GroupIndexModel group : groups){
			if(bizGroup.equals(group.bizGroup)){
				return group;
			}
		}
		return null;
	}

	/**
	 * 是否是灰度版本
	 * @return
	 */
	public boolean isGrayVersion(){
		if(strategy == null){
			return false;
		}
		return strategy.isGrayVersion();
	}

	/**
	 * 是否是灰度版本
	 * @param groupName  groupName
	 * @return
	 */
	public boolean isGrayVersion(String groupName){
		// Group membership is checked through the cached map, not through getGroup's list scan.
		return isGrayVersion() && getGroupsMap().get(groupName) != null;
	}

	/**
	 * The map is built on the first call and cached, so later changes to groups are not reflected.
	 * If two groups share a bizGroup, the later one overwrites the earlier one.
	 */
	public ArrayMap<String, GroupIndexModel> getGroupsMap(){
		if(grayGroupsMap != null){
			return grayGroupsMap;
		}
		grayGroupsMap = new ArrayMap<>();
		if(groups == null){
			return grayGroupsMap;
		}
		for(GroupIndexModel groupModel : groups){
			grayGroupsMap.put(groupModel.bizGroup, groupModel);
		}
		return grayGroupsMap;
	}

	@Override
	public String toString() {
		return "GrayOrangeConfig{" +
				"strategy=" + strategy.toString() +
				", groups=" + getGroupsString() +
				'}';
	}

	/**
	 * Group strings are joined with no separator between them.
	 */
	private String getGroupsString(){
		StringBuilder stringBuilder = new StringBuilder();
		for(GroupIndexModel groupModel : groups){
			stringBuilder.append(groupModel.toString());
		}
		return stringBuilder.toString();
	}
}
