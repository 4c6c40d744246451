/*
 * Walks a map recursively, including nested maps, and replaces each string value that starts with
 * "$" by the value that parValMap holds for the name inside it. Nothing happens when either map is
 * null or empty.
 */
package com.alibaba.wireless.roc.util;

import java.util.Iterator;
import java.util.Map;

public class KeyPathParserUtil {
	/**
	 * 将map中的keypath替换成相应的值
	 */
	public static void keyPathReplace(Map<String, Object> map, Map<String, String> parValMap) {
		if (map != null && map.size() > 0 && parValMap != null && parValMap.size() > 0) {
			Iterator iter = map.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry mapEntry = (Map.Entry) iter.next();
				if (mapEntry.getValue() instanceof String) {
					String valueStr = (String) mapEntry.getValue();
					if (valueStr.startsWith("$")) {
						// Drops the first two characters and the last one, so "${userId}" becomes
						// "userId". A name that is not in parValMap sets the value to null.
						String parName = valueStr.substring(2, valueStr.length() - 1);
						String parName2 = parValMap.get(parName);
						// Replacing the value of an existing key does not change the map's
						// structure, so the iteration can go on.
						map.put(mapEntry.getKey().toString(), parName2);
					}
				} else if (mapEntry.getValue() instanceof Map) {
					Map<String, Object> mapValue = (Map<String, Object>) mapEntry
							.getValue();
					keyPathReplace(mapValue, parValMap);
				}

			}
		}
	}

}
