package com.taobao.message.chat.compat.tree;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the tag a folder summary starts with, written "{%[tag]%}" (for example "{%[有人@我]%}..."
 * gives "有人@我"); null when there is none.
 */
public class PrefixUtil {
    private static final Pattern PREFIX = Pattern.compile("\\{%\\[(.*?)\\]%\\}");

    public static String getPrefix(String summary) {
        if (summary == null) {
            return null;
        }
        Matcher matcher = PREFIX.matcher(summary);
        return matcher.find() ? matcher.group(1) : null;
    }
}
