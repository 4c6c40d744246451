package com.alibaba.wireless.nav.util;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fills "${name}" placeholders from a map; a name the map lacks stays as it is.
 */
public class StrSubstitutor {

    private static final Pattern PLACEHOLDER = Pattern.compile("\\$\\{([^}]+)\\}");

    private final Map<String, ?> mValues;

    public StrSubstitutor(Map<String, ?> values) {
        mValues = values;
    }

    public String replace(String source) {
        if (source == null) {
            return null;
        }
        Matcher matcher = PLACEHOLDER.matcher(source);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            Object value = mValues == null ? null : mValues.get(matcher.group(1));
            matcher.appendReplacement(sb, Matcher.quoteReplacement(value != null ? value.toString() : matcher.group()));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }
}
