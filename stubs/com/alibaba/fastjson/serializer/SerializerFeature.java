// Stand-in for fastjson's com.alibaba.fastjson.serializer.SerializerFeature: options for JSON.toJSONString.
package com.alibaba.fastjson.serializer;

public enum SerializerFeature {
    PrettyFormat
}
