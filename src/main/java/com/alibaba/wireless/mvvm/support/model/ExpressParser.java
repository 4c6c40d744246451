/*
 * Helps bind data through expressions. It checks for a "${" marker and matches field names against
 * the pattern inside the braces. It pulls a key out of "${key}", "$key" or "[index]" forms. It
 * reads or replaces entries in a Map or in a List by index, and a List also answers the key
 * "_size_".
 */
package com.alibaba.wireless.mvvm.support.model;

import android.text.TextUtils;

import com.alibaba.wireless.mvvm.model.ValueXPath;

import java.util.List;
import java.util.Map;

/**
 * 数据绑定表达式.
 * 
 * 
 */
public class ExpressParser {

    /**
     * 判断是否是正规表达式
     */
    public static boolean isRegularExpress(String express){
        if (express == null) {
            return false;
        }
        if (express.indexOf("${") >= 0) {
            return true;
        }

        return false;
    }

    /**
     * express must be at least two characters long, because the first two and the last character
     * are cut off. Example: "${item.*}" gives the pattern "item.*", and the field "$item1" loses
     * its first character and matches as "item1".
     */
    public static boolean isMatch(String field,String express){
        String regular = express.substring(2,express.length() - 1);
        if (field.indexOf("$") >= 0) {
            field = field.substring(1);
        }
        return field.matches(regular);
    }

    public static Object parse(String express,Object data){
        ValueXPath valueXPath = new ValueXPath(express);
        // Returns the ValueXPath value only when it needs no further parsing, and null otherwise;
        // the data argument is not used.
        if (valueXPath.isNeedParse()) {
            return null;
        } else {
            return valueXPath.value();
        }
    }

    private static Object getValue(String expre,Object data){
        if (data instanceof Map) {
            return ((Map)data).get(expre);
        } else if (data instanceof List) {

            return getListValue(expre,(List)data);

        } else {
            return null;
        }
    }

    private static String getKey(String express){
        if (express == null) {
            return null;
        }

        int length = express.length();
        // The checks run in order, so "${name}" gives "name", "$name" gives "name", and "[3]"
        // gives "3".
        if (express.indexOf("${") >= 0) {
            return express.substring(2,length - 1);
        }

        if (express.indexOf("$") >= 0) {
            return express.substring(1,length);
        }

        if (express.indexOf("[") >= 0) {
            return express.substring(1,length - 1);
        }

        return express;
    }

    private static Object getListValue(String index,List list){
        if (list == null || TextUtils.isEmpty(index)) {
            return null;
        }
        // "_size_" is checked before the empty test, so an empty list still reports 0.
        if ("_size_".equals(index)) {
            return list.size();
        }
        if (list.size() == 0) {
            return null;
        }
        // A key that is not a number makes parseInt throw NumberFormatException, and an index
        // outside 0 to size-1 gives null.
        int i = Integer.parseInt(index);
        if (i + 1 > list.size() || i < 0) {
            return null;
        }
        return list.get(i);
    }

    public static void setValue(Object data,String xpath,String express,Object value){
        if (!TextUtils.isEmpty(xpath)) {
            // A non-empty xpath replaces data with what parse returns for it, so the write goes to
            // that result and not to the object passed in.
            data = parse(xpath,data);
        }
        String key = getKey(express);
        if (data instanceof Map) {
            Map map = (Map)data;
            map.put(key,value);
        } else if (data instanceof List) {
            List list = (List)data;
            int i = Integer.parseInt(key);
            if (i + 1 > list.size() || i < 0) {
                return;
            }
            // Removing and then inserting at i keeps the list size the same. An index outside 0 to
            // size-1 leaves the list unchanged, and targets that are neither Map nor List are
            // ignored.
            list.remove(i);
            list.add(i,value);
        }
    }
}
