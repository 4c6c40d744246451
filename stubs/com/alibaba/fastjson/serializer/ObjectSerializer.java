// Stand-in for fastjson's com.alibaba.fastjson.serializer.ObjectSerializer: writes one value.
package com.alibaba.fastjson.serializer;

import java.io.IOException;
import java.lang.reflect.Type;

public interface ObjectSerializer {
    void write(JSONSerializer serializer, Object object, Object fieldName, Type fieldType) throws IOException;
}
