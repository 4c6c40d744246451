package com.alibaba.wireless.nav.util;

/**
 * A string builder with a chosen starting capacity.
 */
public class StrBuilder {
    private final StringBuilder mBuilder;

    public StrBuilder() {
        mBuilder = new StringBuilder();
    }

    public StrBuilder(int capacity) {
        mBuilder = new StringBuilder(capacity);
    }

    public StrBuilder append(String str) {
        mBuilder.append(str);
        return this;
    }

    public StrBuilder append(double value) {
        mBuilder.append(value);
        return this;
    }

    @Override
    public String toString() {
        return mBuilder.toString();
    }
}
