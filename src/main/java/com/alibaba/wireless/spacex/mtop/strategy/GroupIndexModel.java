/*
 * Describes one business group in a gray or online configuration. It holds the group's key, a
 * timestamp, the batch request group it belongs to, its type, download URL, mtop and version
 * strings, and the list of its data keys.
 */
package com.alibaba.wireless.spacex.mtop.strategy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 橙子灰度分业务组配置信息
 *
 */
public class GroupIndexModel implements Serializable{
	private static final long serialVersionUID = -7432367648611399180L;

	public String bizGroup;//长字段业务分组
	public long timeStamp;
	public int requestGroup;// 所属的批量请求组
	
	public String type = "";		// 类型
	public String url = "";		    // 下载地址
	public String mtop = "";		// 接口配置
	public String version = "";		// 版本
	public List<String> dataKeyList = new ArrayList<>();//group dataKey列表

	/**
	 * Recreates the list if it was set to null, and appends without checking for duplicates.
	 */
	public void addDataKey(String dataKey){
		if(dataKeyList == null){
			dataKeyList = new ArrayList<>();
		}
		dataKeyList.add(dataKey);
	}

	@Override
	public String toString() {
		// The data key list is not included in this text.
		return "GroupIndexModel{" +
				"bizGroup='" + bizGroup + '\'' +
				", timeStamp='" + timeStamp + '\'' +
				", requestGroup=" + requestGroup +
				", type='" + type + '\'' +
				", url='" + url + '\'' +
				", mtop='" + mtop + '\'' +
				", version='" + version + '\'' +
				'}';
	}
}
