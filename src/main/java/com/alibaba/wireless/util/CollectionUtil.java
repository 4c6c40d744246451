/*
 * Null-safe emptiness test: null counts as empty, like size zero.
 */
package com.alibaba.wireless.util;

import java.util.Collection;

public class CollectionUtil {
	public static boolean isEmpty(Collection collection){
		return collection==null || collection.size() == 0;
	}
}
