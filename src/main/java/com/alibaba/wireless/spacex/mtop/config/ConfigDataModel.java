/*
 * Holds one configuration entry from the batch sync call: group and key identifiers, a timestamp,
 * client and version limits, and a fastjson payload that is either an object or an array. isValid
 * checks the payload against Android version bounds stored inside it and removes array items
 * outside their range, so calling it can change dataValue. The two check flags are only read and
 * written through their accessors here. getBizDataKey joins group and key into one lookup string.
 */
package com.alibaba.wireless.spacex.mtop.config;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.net.IObjectNoProguard;
import com.alibaba.wireless.spacex.util.SpacexUtils;

import java.io.Serializable;
import java.util.Iterator;

/**
 * 业务数据模型
 *
 */
public class ConfigDataModel implements IObjectNoProguard,Serializable{
	private static final String TAG = "spacex.ConfigDataModel";
	private static final long serialVersionUID = 907961919587251377L;

	public String bizGroup;//长字段业务分组
	public String dataKey;
	public long timeStamp;
	public String extraInfo;
	public String dataType;
	public String clientType;//端限制
	public String androidMaxVersion;//android 版本限制
	public String androidMinVersion;
	public String iosMinVersion;//苹果版本限制
	public String iosMaxVersion;
	public String orangeKey;
	public JSON dataValue;
	/**
	 * data检测做了一次有效性、端限制和版本限制校验，有可能改变原始数据，当isCheckValid=true时代表数据有效性校验是成功的
	 */
	private boolean isCheckValid = false;
	/**
	 * 数据做了有效性、端限制和版本限制校验
	 */
	private boolean dataValid = false;

	public boolean isCheckValid() {
		return isCheckValid;
	}

	public void setCheckValid(boolean checkValid) {
		isCheckValid = checkValid;
	}

	public boolean isDataValid() {
		return dataValid;
	}

	public void setDataValid(boolean dataValid) {
		this.dataValid = dataValid;
	}

	/**
	 * 根据版本限制进行判定，数组数据中不在版本范围内的项会被移除
	 * @return
	 */
	public boolean isValid(){
		boolean isVaild = true;
		// Filtering runs only when the model itself carries an Android min or max version;
		// otherwise the payload is kept as is and true is returned.
		if (!TextUtils.isEmpty(androidMinVersion) || !TextUtils.isEmpty(androidMaxVersion)) {
			// For an object payload the result is that single item's version check.
			if(dataValue instanceof JSONObject){
				isVaild = isVersionInter((JSONObject) dataValue);
				if(!isVaild){
					return false;
				}
			}
			if(dataValue instanceof JSONArray){
				// Removal goes through the iterator, so the array is edited in place. For example,
				// with three items of which one is out of range, that item is dropped and true is
				// returned. If all three are dropped, the empty array stays in dataValue and false
				// is returned.
				Iterator iterator = ((JSONArray) dataValue).iterator();
				while(iterator.hasNext()) {
					JSONObject object = (JSONObject)iterator.next();
					if (!isVersionInter(object)) {
						iterator.remove();
						continue;
					}
					isVaild = true;
				}
				if(((JSONArray) dataValue).size() == 0){
					return false;
				}
			}
		}
		return isVaild;
	}

	/**
	 * 是否是Map数据
	 * @return
	 */
	public boolean isMapValue(){
		if(dataValue instanceof JSONObject){
			return true;
		}
		return false;
	}
	/**
	 * Reads the bounds from the item's "_a_min_v_" and "_a_max_v_" keys and leaves the range
	 * comparison to SpacexUtils.
	 */
	private boolean isVersionInter(JSONObject object) {
		if (SpacexUtils.isVersionInter(object.getString("_a_min_v_"), object.getString("_a_max_v_"))) {
			return true;
		}
		return false;
	}

	/**
	 * For example, group "home" with an empty dataKey gives "home:_default_". A null group becomes
	 * the text "null" through string concatenation.
	 */
	public String getBizDataKey(){
		return getBizGroup() + ":" + getDataKey();
	}

	public String getBizGroup() {
		return bizGroup;
	}

	public String getDataKey() {
		// Null and empty keys both map to the same "_default_" key.
		if(TextUtils.isEmpty(dataKey)){
			return "_default_";
		}
		return dataKey;
	}

	public void setDataValue(JSON dataValue) {
		this.dataValue = dataValue;
	}

	public JSON getDataValue() {
		return dataValue;
	}
}
