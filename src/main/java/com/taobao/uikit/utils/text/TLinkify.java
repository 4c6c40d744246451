/*
 * Adds a helper that links every match of a regex in a TextView. All matches are accepted, and
 * each URL is built from the scheme alone, because the transform replaces the matched text with an
 * empty string.
 */
package com.taobao.uikit.utils.text;

import android.text.util.Linkify;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TLinkify extends Linkify {

    public static void addLinks(TextView text, String pattern,
                                String scheme) {
        Pattern compiledPattern = Pattern.compile(pattern);
        addLinks(text, compiledPattern, scheme, new MatchFilter() {
            public boolean acceptMatch(CharSequence s, int start, int end) {
                    return true;
            }
        }, new TransformFilter() {
            public String transformUrl(Matcher match, String url) {
                return "";
            }
        });
    }



}
