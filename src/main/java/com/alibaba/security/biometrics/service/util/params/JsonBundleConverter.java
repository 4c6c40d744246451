/*
 * Stores values as JSON strings through fastjson and parses them back into the type set through
 * setType, so serialize and deserialize are meant to be used as a pair.
 */
package com.alibaba.security.biometrics.service.util.params;

import com.alibaba.fastjson.JSON;

/**
 * 负责json内容解码成Object，Object编码成json内容
 *
 */
public class JsonBundleConverter extends BundleConverter {
    /**
     * 将json字符串解码成Object，非字符串返回null
     */
    @Override
    public Object deserialize(Object param) {
        if (param == null) {
            return null;
        }

        // Any input that is not a String, such as a value stored without this converter, decodes
        // to null rather than throwing.
        if (!(param instanceof String)) {
            return null;
        }

        return JSON.parseObject((String) param, type);
    }

    /**
     * 将Object编码成json字符串
     */
    @Override
    public String serialize(Object object) {
        return JSON.toJSONString(object);
    }
}
