/*
 * Reads or sets one query parameter in a URL string by splitting on '?', then '#', then '&' and
 * '='. inputURL rebuilds the query pair by pair, so the output is normalized and any fragment is
 * dropped.
 */
package com.alibaba.wireless.widget;

import android.text.TextUtils;

public class UriUtils {
	
	public static String inputURL(String url , String paramName, String paramValue){
		
		if(TextUtils.isEmpty(paramValue) || TextUtils.isEmpty(paramName)){
			return url;
		}
		
		// Example: inputURL("a?x=1&y=2#f", "y", "5") returns "a?&x=1&y=5". Every pair, including
		// the first, is prefixed with '&', and the fragment is gone.
		String[] arr = url.split("[?]");
		String host = arr[0];
		String query = "";
		if(arr.length>1){
			query = arr[1].split("#")[0];
		}
		
		// A URL without a query is returned as it is, so the parameter is not added.
		if(TextUtils.isEmpty(query)){
			return url;
		}
		
		String[] group = query.split("&");
		String queries = "";
		boolean exists = false;
		for(int i = 0; i<group.length; i++){
			String keyvalue = group[i];
			if(TextUtils.isEmpty(keyvalue)){
				continue;
			}
			
			// The value is only the text between the first and second '=', and a bare key is
			// rebuilt as key=.
			String[] map = keyvalue.split("=");
			String key = map[0];
			String value = "";
			if(map.length>1){
				value = map[1];
			}
			
			if(key.equals(paramName)){
				exists = true;
				if(!TextUtils.isEmpty(paramValue)){
					queries += "&"+key+"="+paramValue;
				}
				continue;
			}
			
			
			queries+="&"+key+"="+value;
		}
		
		if(!exists&&!TextUtils.isEmpty(paramValue)){
			queries+="&"+paramName+"="+paramValue;
		}
		
		
		if(!TextUtils.isEmpty(queries)){
			host+="?"+queries;
		}
		
		return host;
		
	}
	
	public static String getURLParamValue(String url , String paramName){
		if(TextUtils.isEmpty(paramName)){
			return null;
		}
		
		String[] arr = url.split("[?]");
		
		String query = "";
		if(arr.length>1){
			query = arr[1].split("#")[0];
		}
		
		if(TextUtils.isEmpty(query)){
			return null;
		}
		
		String[] group = query.split("&");
		
		for(int i = 0; i<group.length; i++){
			String keyvalue = group[i];
			if(TextUtils.isEmpty(keyvalue)){
				continue;
			}
			
			String[] map = keyvalue.split("=");
			String key = map[0];
			String value = "";
			if(map.length>1){
				value = map[1];
			}
			
			// The first matching key wins. A key with no '=' yields an empty string, while an
			// absent key or a missing query yields null.
			if(key.equals(paramName)){
				return value;
			}
			
		}
		
		return null;
		
	}
	
}
