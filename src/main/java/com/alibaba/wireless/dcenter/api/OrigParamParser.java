/*
 * Parser that returns the whole params object unchanged, whatever the key.
 */
package com.alibaba.wireless.dcenter.api;

public class OrigParamParser implements IDParamParser{
    @Override
    public Object parse(String key, Object params) {
        return params;
    }
}
