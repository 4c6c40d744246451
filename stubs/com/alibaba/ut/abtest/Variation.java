// Stand-in for UT ABTest's Variation (com.alibaba.ut.abtest): one experiment parameter, read as the
// type asked for, or the default when it can't be.
package com.alibaba.ut.abtest;

public class Variation {

    private final String name;
    private final Object value;

    public Variation(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public Object getValue(Object defaultValue) {
        return value != null ? value : defaultValue;
    }

    public String getValueAsString(String defaultValue) {
        return value != null ? value.toString() : defaultValue;
    }

    public boolean getValueAsBoolean(boolean defaultValue) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value != null) {
            String text = value.toString().trim();
            if ("true".equalsIgnoreCase(text) || "1".equals(text)) {
                return true;
            }
            if ("false".equalsIgnoreCase(text) || "0".equals(text)) {
                return false;
            }
        }
        return defaultValue;
    }

    private Double number() {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        try {
            return value != null ? Double.valueOf(value.toString().trim()) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public double getValueAsDouble(double defaultValue) {
        Double number = number();
        return number != null ? number : defaultValue;
    }

    public float getValueAsFloat(float defaultValue) {
        Double number = number();
        return number != null ? number.floatValue() : defaultValue;
    }

    public int getValueAsInt(int defaultValue) {
        Double number = number();
        return number != null ? number.intValue() : defaultValue;
    }

    public long getValueAsLong(long defaultValue) {
        Double number = number();
        return number != null ? number.longValue() : defaultValue;
    }

    public short getValueAsShort(short defaultValue) {
        Double number = number();
        return number != null ? number.shortValue() : defaultValue;
    }
}
