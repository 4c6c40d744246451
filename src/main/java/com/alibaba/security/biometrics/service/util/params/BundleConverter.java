/*
 * Base converter for values written to and read from a Bundle: both directions pass the value
 * through unchanged. Subclasses override them and can use the type set through setType as the
 * target when decoding.
 */
package com.alibaba.security.biometrics.service.util.params;

import java.lang.reflect.Type;

/**
 * Bundle的参数转换器
 *
 */
public class BundleConverter {

    public Type type;

    /**
     * 设置参数类型
     */
    public void setType(Type type) {
        this.type = type;
    }

    /**
     * bundle读取后，解码
     */
    public Object deserialize(Object param) {
        return param;
    }

    /**
     * 存储到bundle前，编码
     */
    public Object serialize(Object object) {
        return object;
    }
}
