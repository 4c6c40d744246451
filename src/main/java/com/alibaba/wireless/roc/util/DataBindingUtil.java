/*
 * Takes JSON text and keeps only what follows a "dataBinding" key when that key is present.
 * getDataBinding parses the result into a HashMap with fastjson, and getDataBindingString returns
 * it as a string.
 */
package com.alibaba.wireless.roc.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

public class DataBindingUtil {
	
	public static HashMap getDataBinding(String dataBinding) {
		 if (!TextUtils.isEmpty(dataBinding)) {
			int index = dataBinding.indexOf("\"dataBinding\":");
			if (index != -1) {
				// 14 is the length of the quoted key plus its colon, so the text after it starts
				// at the value.
				dataBinding = dataBinding.substring(index + 14);
			}
			HashMap dataBindingData = JSONObject.parseObject(dataBinding, HashMap.class);
			return dataBindingData;
		 }
		 
		 // Returns null for null or empty input, where getDataBindingString returns the input
		 // unchanged.
		 return null;
	}
	
	public static String getDataBindingString(String dataBinding) {
		 if (!TextUtils.isEmpty(dataBinding)) {
			int index = dataBinding.indexOf("\"dataBinding\":");
			if (index != -1) {
				dataBinding = dataBinding.substring(index + 14);
			}
		 }
		 return dataBinding;
	}
}
