// Stand-in for fastjson's com.alibaba.fastjson.serializer.SerializeWriter: the JSON text being
// written, with strings quoted and escaped the JSON way (through Gson).
package com.alibaba.fastjson.serializer;

public class SerializeWriter {

    private final StringBuilder buf = new StringBuilder();

    public void writeNull() {
        buf.append("null");
    }

    public void writeString(String text) {
        buf.append(new com.google.gson.Gson().toJson(text));
    }

    @Override
    public String toString() {
        return buf.toString();
    }
}
