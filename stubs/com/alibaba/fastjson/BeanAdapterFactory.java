// Part of the fastjson stand-in: binds a bean as fastjson does, reading through its setters and
// public fields and writing through its getters and public fields (names from @JSONField, keys
// matched also ignoring case, '_' and '-'); what has neither is left out. Classes without a no-arg
// constructor (Kotlin constructor-bound classes) and the platform's own classes go on through Gson.
package com.alibaba.fastjson;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.$Gson$Types;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

class BeanAdapterFactory implements TypeAdapterFactory {

    private static final String[] PLATFORM = {"java.", "javax.", "kotlin.", "android.", "androidx.", "com.google.gson."};

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        Class<? super T> raw = type.getRawType();
        if (raw.isPrimitive() || raw.isArray() || raw.isEnum() || raw.isInterface() || Modifier.isAbstract(raw.getModifiers())
                || JSON.class.isAssignableFrom(raw) || Map.class.isAssignableFrom(raw) || Collection.class.isAssignableFrom(raw)
                || (raw.isMemberClass() && !Modifier.isStatic(raw.getModifiers()))) {
            return null;
        }
        for (String prefix : PLATFORM) {
            if (raw.getName().startsWith(prefix)) {
                return null;
            }
        }
        Constructor<? super T> constructor;
        try {
            constructor = raw.getDeclaredConstructor();
            constructor.setAccessible(true);
        } catch (NoSuchMethodException | RuntimeException e) {
            return null;
        }
        return new BeanAdapter<>(gson, type, constructor);
    }

    /** One property: a setter or public field to read into, a getter or public field to write from. */
    private static final class Property {
        Member in;
        Type inType;
        Member out;
        Type outType;
        TypeAdapter<Object> inAdapter;
        TypeAdapter<Object> outAdapter;
    }

    private static final class BeanAdapter<T> extends TypeAdapter<T> {
        private final Gson gson;
        private final Constructor<? super T> constructor;
        private final Map<String, Property> properties = new LinkedHashMap<>();
        private final Map<String, Property> loose = new LinkedHashMap<>();

        BeanAdapter(Gson gson, TypeToken<T> type, Constructor<? super T> constructor) {
            this.gson = gson;
            this.constructor = constructor;
            Class<? super T> raw = type.getRawType();
            for (Method m : raw.getMethods()) {
                if (Modifier.isStatic(m.getModifiers()) || m.getDeclaringClass() == Object.class || m.isBridge()) {
                    continue;
                }
                String name = m.getName();
                JSONField field = m.getAnnotation(JSONField.class);
                if (m.getParameterTypes().length == 1 && name.startsWith("set")
                        && (m.getReturnType() == void.class || m.getReturnType() == raw)) {
                    String property = propertyName(name, 3, raw, field);
                    if (property != null && (field == null || field.deserialize())) {
                        Property p = property(property);
                        p.in = m;
                        p.inType = $Gson$Types.resolve(type.getType(), raw, m.getGenericParameterTypes()[0]);
                    }
                } else if (m.getParameterTypes().length == 0 && m.getReturnType() != void.class
                        && (name.startsWith("get") || name.startsWith("is") && m.getReturnType() == boolean.class)) {
                    String property = propertyName(name, name.startsWith("is") ? 2 : 3, raw, field);
                    if (property != null && (field == null || field.serialize())) {
                        Property p = property(property);
                        p.out = m;
                        p.outType = $Gson$Types.resolve(type.getType(), raw, m.getGenericReturnType());
                    }
                }
            }
            for (Field f : raw.getFields()) {
                int modifiers = f.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)) {
                    continue;
                }
                JSONField field = f.getAnnotation(JSONField.class);
                Property p = property(field != null && !field.name().isEmpty() ? field.name() : f.getName());
                Type resolved = $Gson$Types.resolve(type.getType(), raw, f.getGenericType());
                if (p.in == null && !Modifier.isFinal(modifiers) && (field == null || field.deserialize())) {
                    p.in = f;
                    p.inType = resolved;
                }
                if (p.out == null && (field == null || field.serialize())) {
                    p.out = f;
                    p.outType = resolved;
                }
            }
            properties.values().removeIf(p -> p.in == null && p.out == null);
            for (Map.Entry<String, Property> e : properties.entrySet()) {
                loose.putIfAbsent(looseName(e.getKey()), e.getValue());
            }
        }

        private Property property(String name) {
            return properties.computeIfAbsent(name, k -> new Property());
        }

        /** fastjson's property name: the rest after get/set/is, first letter lowered; a field's @JSONField name wins. */
        private static String propertyName(String method, int prefix, Class<?> owner, JSONField annotation) {
            if (annotation != null && !annotation.name().isEmpty()) {
                return annotation.name();
            }
            if (method.length() <= prefix) {
                return null;
            }
            char c = method.charAt(prefix);
            String name;
            if (Character.isUpperCase(c) || c > 512) {
                name = Character.toLowerCase(c) + method.substring(prefix + 1);
            } else if (c == '_') {
                name = method.substring(prefix + 1);
            } else {
                return null;
            }
            Field field = declaredField(owner, name);
            if (field == null && name.length() > 0) {
                field = declaredField(owner, Character.toUpperCase(name.charAt(0)) + name.substring(1));
            }
            JSONField fieldAnnotation = field == null ? null : field.getAnnotation(JSONField.class);
            if (fieldAnnotation != null) {
                if (!fieldAnnotation.deserialize() && method.startsWith("set") || !fieldAnnotation.serialize() && !method.startsWith("set")) {
                    return null;
                }
                if (!fieldAnnotation.name().isEmpty()) {
                    return fieldAnnotation.name();
                }
            }
            return name;
        }

        private static Field declaredField(Class<?> type, String name) {
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                try {
                    return c.getDeclaredField(name);
                } catch (NoSuchFieldException ignored) {
                }
            }
            return null;
        }

        private static String looseName(String name) {
            return name.replace("_", "").replace("-", "").toLowerCase(Locale.ROOT);
        }

        @SuppressWarnings("unchecked")
        private TypeAdapter<Object> adapter(Type type) {
            return (TypeAdapter<Object>) gson.getAdapter(TypeToken.get(type));
        }

        @Override
        @SuppressWarnings("unchecked")
        public T read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            T bean;
            try {
                bean = (T) constructor.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new JSONException("create instance error, class " + constructor.getDeclaringClass().getName(), e);
            }
            in.beginObject();
            while (in.hasNext()) {
                String key = in.nextName();
                Property p = properties.get(key);
                if (p == null || p.in == null) {
                    p = loose.get(looseName(key));
                }
                if (p == null || p.in == null) {
                    in.skipValue();
                    continue;
                }
                if (p.inAdapter == null) {
                    p.inAdapter = adapter(p.inType);
                }
                Object value = p.inAdapter.read(in);
                if (value == null && p.inType instanceof Class && ((Class<?>) p.inType).isPrimitive()) {
                    continue;
                }
                try {
                    if (p.in instanceof Method) {
                        ((Method) p.in).invoke(bean, value);
                    } else {
                        ((Field) p.in).set(bean, value);
                    }
                } catch (ReflectiveOperationException e) {
                    throw new JSONException("set property error, " + key, e);
                }
            }
            in.endObject();
            return bean;
        }

        @Override
        public void write(JsonWriter out, T bean) throws IOException {
            if (bean == null) {
                out.nullValue();
                return;
            }
            out.beginObject();
            for (Map.Entry<String, Property> e : properties.entrySet()) {
                Property p = e.getValue();
                if (p.out == null) {
                    continue;
                }
                Object value;
                try {
                    value = p.out instanceof Method ? ((Method) p.out).invoke(bean) : ((Field) p.out).get(bean);
                } catch (ReflectiveOperationException ex) {
                    throw new JSONException("get property error, " + e.getKey(), ex);
                }
                if (value == null) {
                    continue;
                }
                out.name(e.getKey());
                if (value instanceof JSON || value instanceof Map || value instanceof Collection) {
                    JSON.writeValue(out, value);
                } else {
                    if (p.outAdapter == null) {
                        p.outAdapter = adapter(p.outType);
                    }
                    p.outAdapter.write(out, value);
                }
            }
            out.endObject();
        }
    }
}
