/*
 * Builds cache keys, either by joining a tag and a file name or by hashing an API name and its
 * parameters into an MD5 hex string. The request overload takes both values from the request and
 * delegates, so both hashing paths end in generateMD5.
 */
package com.alibaba.wireless.utils;

import com.alibaba.wireless.thunderx.service.ThunderXRequest;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.Map;

public class KeyGenerator {
	public static final String generatKey(String tag, String file) {
		return tag + file;
	}
	
	public static final String generatCacheKey(String api, Map<String, Object> params){
		StringBuffer sb = new StringBuffer();
		sb.append("api:");
		sb.append(api);
		sb.append("-");
		// Pairs are joined with no separator, in the map's own iteration order; e.g. api "a" with
		// {x=1} gives "api:a-x:1" before hashing.
		if(params != null && params.size() > 0){
			Iterator<String> iterator = params.keySet().iterator();
			while(iterator.hasNext()){
				String key = iterator.next();
				sb.append(key + ":" + params.get(key));
			}
		}
		ResLogger.v("generate cacheKey : " + sb.toString());
		String result = generateMD5(sb.toString());
		ResLogger.v("encode cacheKey : " + result);
		return result;
	}
	
	public static final String generatCacheKey(ThunderXRequest request){
		return generatCacheKey(request.mtopSetting.api, request.mtopParams);
	}
	
	public static String generateMD5(String origin){
		String result = null;
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			
			md5.update(origin.getBytes());
			byte[] digest = md5.digest();

			StringBuilder sb = new StringBuilder();

			for (byte b : digest) {

			   // Masking stops negative bytes from sign-extending, and the padding keeps two
			   // digits per byte, so 0x0A gives "0a" and the key is 32 characters.
			   int value = (int) b & 0xFF;
			   String str = Integer.toHexString(value);
			   if (str.length() == 1) {
			     sb.append('0');
			   }
			   sb.append(str);
			 }
			 result = sb.toString();
		} catch (NoSuchAlgorithmException e) {
			result = String.valueOf(origin.hashCode());
		}
		return result;
	}
}
