// Stand-in for fastjson's com.alibaba.fastjson.JSON: parses and writes JSON through Gson.
// Objects parse to JSONObject, arrays to JSONArray, whole numbers to Integer (or Long, BigInteger),
// decimals to BigDecimal; beans bind through their setters, getters and public fields
// (BeanAdapterFactory), under the name a @JSONField gives.
package com.alibaba.fastjson;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.ExclusionStrategy;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

public abstract class JSON {

    static final Gson GSON = builder().create();
    static final Gson PRETTY = builder().setPrettyPrinting().create();

    private static GsonBuilder builder() {
        return new GsonBuilder()
                .disableHtmlEscaping()
                .serializeSpecialFloatingPointValues()
                .setFieldNamingStrategy(f -> {
                    JSONField field = f.getAnnotation(JSONField.class);
                    return field != null && !field.name().isEmpty() ? field.name() : f.getName();
                })
                .registerTypeAdapterFactory(new BeanAdapterFactory())
                .addSerializationExclusionStrategy(skip(true))
                .addDeserializationExclusionStrategy(skip(false))
                .setObjectToNumberStrategy(JSON::readNumber)
                .registerTypeAdapterFactory(new TreeAdapterFactory())
                .registerTypeAdapter(String.class, new TextAdapter());
    }

    private static ExclusionStrategy skip(boolean serializing) {
        return new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                JSONField field = f.getAnnotation(JSONField.class);
                return field != null && !(serializing ? field.serialize() : field.deserialize());
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        };
    }

    public static Object parse(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        try {
            JsonReader reader = new JsonReader(new StringReader(text));
            reader.setLenient(true);
            return readValue(reader);
        } catch (IOException | RuntimeException e) {
            throw new JSONException("can not parse: " + e.getMessage(), e);
        }
    }

    public static JSONObject parseObject(String text) {
        Object value = parse(text);
        return value instanceof JSONObject || value == null ? (JSONObject) value : (JSONObject) toJSON(value);
    }

    public static <T> T parseObject(String text, Class<T> clazz) {
        return parseObject(text, (Type) clazz);
    }

    public static <T> T parseObject(String text, TypeReference<T> type) {
        return parseObject(text, type.getType());
    }

    public static <T> T parseObject(String text, Type type) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(text, type);
        } catch (JsonParseException | IllegalStateException | ClassCastException e) {
            throw new JSONException(e.getMessage(), e);
        }
    }

    public static <T> T parseObject(byte[] bytes, Type type) {
        return bytes == null ? null : parseObject(new String(bytes, StandardCharsets.UTF_8), type);
    }

    public static JSONArray parseArray(String text) {
        return (JSONArray) parse(text);
    }

    public static <T> List<T> parseArray(String text, Class<T> clazz) {
        return parseObject(text, TypeToken.getParameterized(List.class, clazz).getType());
    }

    public static String toJSONString(Object object) {
        return GSON.toJson(object);
    }

    public static String toJSONString(Object object, SerializerFeature... features) {
        for (SerializerFeature feature : features) {
            if (feature == SerializerFeature.PrettyFormat) {
                return PRETTY.toJson(object);
            }
        }
        return toJSONString(object);
    }

    /** Turns a bean, map or list into JSONObject / JSONArray; JSON, strings, numbers and booleans stay as they are. */
    public static Object toJSON(Object javaObject) {
        if (javaObject == null || javaObject instanceof JSON || javaObject instanceof String
                || javaObject instanceof Number || javaObject instanceof Boolean || javaObject instanceof Character) {
            return javaObject;
        }
        return parse(toJSONString(javaObject));
    }

    public static <T> T toJavaObject(JSON json, Class<T> clazz) {
        return json == null ? null : json.toJavaObject(clazz);
    }

    public <T> T toJavaObject(Class<T> clazz) {
        return toJavaObject((Type) clazz);
    }

    public <T> T toJavaObject(Type type) {
        try {
            return GSON.fromJson(GSON.toJsonTree(this), type);
        } catch (JsonParseException | IllegalStateException | ClassCastException e) {
            throw new JSONException(e.getMessage(), e);
        }
    }

    public String toJSONString() {
        return toJSONString(this);
    }

    @Override
    public String toString() {
        return toJSONString();
    }

    static Object readValue(JsonReader reader) throws IOException {
        switch (reader.peek()) {
            case BEGIN_OBJECT:
                JSONObject object = new JSONObject();
                reader.beginObject();
                while (reader.hasNext()) {
                    String name = reader.nextName();
                    object.put(name, readValue(reader));
                }
                reader.endObject();
                return object;
            case BEGIN_ARRAY:
                JSONArray array = new JSONArray();
                reader.beginArray();
                while (reader.hasNext()) {
                    array.add(readValue(reader));
                }
                reader.endArray();
                return array;
            case STRING:
                return reader.nextString();
            case NUMBER:
                return readNumber(reader);
            case BOOLEAN:
                return reader.nextBoolean();
            case NULL:
                reader.nextNull();
                return null;
            default:
                throw new JSONException("unexpected " + reader.peek() + " at " + reader.getPath());
        }
    }

    static Number readNumber(JsonReader reader) throws IOException {
        String text = reader.nextString();
        if (text.indexOf('.') >= 0 || text.indexOf('e') >= 0 || text.indexOf('E') >= 0) {
            return new BigDecimal(text);
        }
        BigInteger value = new BigInteger(text);
        if (value.bitLength() < 32) {
            return value.intValue();
        }
        return value.bitLength() < 64 ? (Number) value.longValue() : value;
    }

    static void writeValue(JsonWriter writer, Object value) throws IOException {
        if (value == null) {
            writer.nullValue();
        } else if (value instanceof Map) {
            writer.beginObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                writer.name(String.valueOf(entry.getKey()));
                writeValue(writer, entry.getValue());
            }
            writer.endObject();
        } else if (value instanceof List) {
            writer.beginArray();
            for (Object item : (List<?>) value) {
                writeValue(writer, item);
            }
            writer.endArray();
        } else {
            GSON.toJson(value, value.getClass(), writer);
        }
    }

    /** Reads and writes JSONObject and JSONArray as plain JSON trees. */
    /** JSON values of every JSON type; a JSONObject or JSONArray subclass is filled with what was read. */
    static class TreeAdapterFactory implements TypeAdapterFactory {
        @Override
        @SuppressWarnings("unchecked")
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            return JSON.class.isAssignableFrom(type.getRawType()) ? (TypeAdapter<T>) new TreeAdapter(type.getRawType()) : null;
        }
    }

    static class TreeAdapter extends TypeAdapter<JSON> {
        private final Class<?> type;

        TreeAdapter(Class<?> type) {
            this.type = type;
        }

        @Override
        public void write(JsonWriter out, JSON value) throws IOException {
            writeValue(out, value);
        }

        @Override
        @SuppressWarnings("unchecked")
        public JSON read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            Object value = readValue(in);
            if (value == null || type.isInstance(value)) {
                return (JSON) value;
            }
            try {
                JSON typed = (JSON) type.getDeclaredConstructor().newInstance();
                if (typed instanceof JSONObject && value instanceof JSONObject) {
                    ((JSONObject) typed).putAll((JSONObject) value);
                } else if (typed instanceof JSONArray && value instanceof JSONArray) {
                    ((JSONArray) typed).addAll((JSONArray) value);
                } else {
                    throw new JsonParseException("Expected a " + type.getName() + " but was " + value.getClass().getName());
                }
                return typed;
            } catch (ReflectiveOperationException e) {
                throw new JsonParseException(e);
            }
        }
    }

    /** Reads an object or array into a text field as its JSON text, as fastjson does. */
    static class TextAdapter extends TypeAdapter<String> {
        @Override
        public void write(JsonWriter out, String value) throws IOException {
            out.value(value);
        }

        @Override
        public String read(JsonReader in) throws IOException {
            JsonToken token = in.peek();
            if (token == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            if (token == JsonToken.BEGIN_OBJECT || token == JsonToken.BEGIN_ARRAY) {
                return com.google.gson.JsonParser.parseReader(in).toString();
            }
            if (token == JsonToken.BOOLEAN) {
                return Boolean.toString(in.nextBoolean());
            }
            return in.nextString();
        }
    }
}
