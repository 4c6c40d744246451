package com.alibaba.wireless.nav.util;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Matches a URI against a list of patterns.
 */
public class UriMatch {

    /**
     * The first pattern the URI matches, or "" when none does (or either is null). A pattern is a
     * regex; a "*" in a plain pattern stands for any text ("*.1688.com").
     */
    public static String match(String uri, String[] patterns) {
        if (uri == null || patterns == null) {
            return "";
        }
        for (String pattern : patterns) {
            if (pattern == null || pattern.isEmpty()) {
                continue;
            }
            if (uri.equals(pattern)) {
                return pattern;
            }
            try {
                String regex = pattern.startsWith("*") ? pattern.replace(".", "\\.").replace("*", ".*") : pattern;
                if (Pattern.compile(regex).matcher(uri).matches()) {
                    return pattern;
                }
            } catch (PatternSyntaxException e) {
                // not a pattern: only the exact match above counts
            }
        }
        return "";
    }
}
