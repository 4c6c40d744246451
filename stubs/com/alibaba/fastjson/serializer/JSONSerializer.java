// Stand-in for fastjson's com.alibaba.fastjson.serializer.JSONSerializer: the writer that
// serializers write their values to.
package com.alibaba.fastjson.serializer;

public class JSONSerializer {

    public final SerializeWriter out;

    public JSONSerializer() {
        this(new SerializeWriter());
    }

    public JSONSerializer(SerializeWriter out) {
        this.out = out;
    }

    @Override
    public String toString() {
        return out.toString();
    }
}
