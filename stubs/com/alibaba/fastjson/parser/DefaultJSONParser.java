// Stand-in for fastjson's com.alibaba.fastjson.parser.DefaultJSONParser: reads values from JSON
// text one after another (through Gson's reader).
package com.alibaba.fastjson.parser;

import com.alibaba.fastjson.JSONException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.io.StringReader;

public class DefaultJSONParser {

    private final JsonReader reader;

    public DefaultJSONParser(String input) {
        reader = new JsonReader(new StringReader(input));
        reader.setLenient(true);
    }

    /** the next value as text: a string as it is, a number or boolean as written, null as null */
    public String parseString() {
        try {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return null;
            }
            if (reader.peek() == JsonToken.BOOLEAN) {
                return String.valueOf(reader.nextBoolean());
            }
            return reader.nextString();
        } catch (IOException | IllegalStateException e) {
            throw new JSONException("not a string: " + e.getMessage());
        }
    }
}
