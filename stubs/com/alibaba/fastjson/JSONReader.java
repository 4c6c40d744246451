// Stand-in for fastjson's com.alibaba.fastjson.JSONReader: reads a large JSON text token by token, through Gson's reader.
package com.alibaba.fastjson;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.Closeable;
import java.io.IOException;
import java.io.Reader;

public class JSONReader implements Closeable {

    private final JsonReader reader;

    public JSONReader(Reader reader) {
        this.reader = new JsonReader(reader);
        this.reader.setLenient(true);
    }

    public void startObject() {
        try {
            reader.beginObject();
        } catch (IOException e) {
            throw new JSONException(e.getMessage(), e);
        }
    }

    public void endObject() {
        try {
            reader.endObject();
        } catch (IOException e) {
            throw new JSONException(e.getMessage(), e);
        }
    }

    public void startArray() {
        try {
            reader.beginArray();
        } catch (IOException e) {
            throw new JSONException(e.getMessage(), e);
        }
    }

    public void endArray() {
        try {
            reader.endArray();
        } catch (IOException e) {
            throw new JSONException(e.getMessage(), e);
        }
    }

    public boolean hasNext() {
        try {
            return reader.hasNext();
        } catch (IOException e) {
            throw new JSONException(e.getMessage(), e);
        }
    }

    /** Reads a key inside an object, or a string value. */
    public String readString() {
        try {
            JsonToken token = reader.peek();
            if (token == JsonToken.NAME) {
                return reader.nextName();
            }
            if (token == JsonToken.NULL) {
                reader.nextNull();
                return null;
            }
            return reader.nextString();
        } catch (IOException e) {
            throw new JSONException(e.getMessage(), e);
        }
    }

    public <T> T readObject(Class<T> clazz) {
        try {
            return JSON.GSON.fromJson(reader, clazz);
        } catch (RuntimeException e) {
            throw new JSONException(e.getMessage(), e);
        }
    }

    @Override
    public void close() {
        try {
            reader.close();
        } catch (IOException e) {
            throw new JSONException(e.getMessage(), e);
        }
    }
}
