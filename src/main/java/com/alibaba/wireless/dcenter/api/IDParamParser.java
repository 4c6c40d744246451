package com.alibaba.wireless.dcenter.api;

/**
 * Reads one named parameter out of a call's params object.
 */
public interface IDParamParser {
    Object parse(String key, Object params);
}
