/*
 * Null-safe string helpers for the home module; split delegates to
 * com.alibaba.wireless.util.StringUtil.
 */
package com.alibaba.wireless.home.utils;

import android.text.TextUtils;

public class StringUtil {
    public static boolean isEmpty(String str){
        return TextUtils.isEmpty(str);
    }
    
    /**
     * The same reference, including both null, gives true; exactly one null gives false; otherwise
     * the contents are compared.
     */
    public static boolean equals(String str1,String str2){
        if(str1 == str2){
            return true;
        }
        if(str1 == null || str2 == null){
            return false;
        }
        return str1.equals(str2);
    }
    
    public static String[] split(String str,String pat){
        return com.alibaba.wireless.util.StringUtil.split(str, pat);
    }
    
    public static boolean contains(String left,String right){
    	if(isEmpty(left)){
    		return false;
    	}
    	// A null right with a non-empty left throws NullPointerException from String.contains.
    	return left.contains(right);
    }
}
