/*
 * Serializes and deserializes String values for fastjson through one shared instance, since the
 * constructor is private. write emits JSON null for a null value and a quoted string otherwise.
 * deserialze reads the current token with the parser's parseString and casts it to the requested
 * type.
 */
package com.alibaba.wireless.data;

import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;
import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.ObjectSerializer;
import com.alibaba.fastjson.serializer.SerializeWriter;

import java.io.IOException;
import java.lang.reflect.Type;

public class AliStringCodec implements ObjectDeserializer,ObjectSerializer{
    public static AliStringCodec instance = new AliStringCodec();
    private AliStringCodec(){

    }
    @Override
    public void write(JSONSerializer serializer, Object object, Object fieldName, Type fieldType) throws IOException {
        SerializeWriter out = serializer.out;
        String strVal=(String)object;
        if (strVal == null) {
            out.writeNull();
            return;
        }

        out.writeString((String)object);
    }

    @Override
    public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
        return (T)parser.parseString();
    }
}
