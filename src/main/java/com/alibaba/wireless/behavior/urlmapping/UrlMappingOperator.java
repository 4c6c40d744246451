/*
 * Maps a URL to a target string using rules parsed from a configuration string into a UrlMapModel.
 * getResult walks the rules in list order and returns the first non-empty target. A "urlRegex"
 * rule needs the whole URL to match its source pattern, and a "urlParams" rule needs one query
 * parameter to equal a key=value source. Compiled patterns are cached per source string and
 * dropped whenever the rules are replaced.
 */
package com.alibaba.wireless.behavior.urlmapping;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.util.CollectionUtil;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

public class UrlMappingOperator {
    private UrlMapModel mapModel;
    /**
     * Cache from a regex source string to its compiled Pattern, so each distinct source is
     * compiled once per rule set.
     */
    private ConcurrentHashMap<String, Pattern> patternHashMap = new ConcurrentHashMap<>();

    /**
     * The cache is cleared first so that patterns from the previous rule set are not kept.
     */
    public synchronized void setUrlMapping(String urlMappingStr) {
        patternHashMap.clear();
        mapModel = new UrlMapModel();
        mapModel.setData(urlMappingStr);
    }

    /**
     * Returns "" when no rules are loaded, the rule list is empty, or no rule matches.
     */
    public synchronized String getResult(String url) {
        if (mapModel == null) {
            return "";
        }
        if (CollectionUtil.isEmpty(mapModel.getMapping())) {
            return "";
        }
        List<UrlMapModel.UrlMappingBean> mappingList = mapModel.getMapping();
        for (int i = 0; i < mappingList.size(); i++) {
            UrlMapModel.UrlMappingBean mapping = mappingList.get(i);
            String result = "";
            // A rule's type selects its matcher; a rule of any other type yields "" and the loop
            // moves on.
            if ("urlRegex".equals(mapping.getType())) {
                result = getRegexResult(mapping, url);

            }
            if (!TextUtils.isEmpty(result)) {
                return result;
            }

            if ("urlParams".equals(mapping.getType())) {
                result = getParamsResult(mapping, url);
            }
            if (!TextUtils.isEmpty(result)) {
                return result;
            }
        }
        return "";
    }

    private String getRegexResult(UrlMapModel.UrlMappingBean mapping, String url) {
        Pattern pattern = null;
        // An invalid regex makes Pattern.compile throw PatternSyntaxException, which leaves
        // getResult uncaught.
        if (!patternHashMap.containsKey(mapping.getSource())) {
            pattern = Pattern.compile(mapping.getSource());
            patternHashMap.put(mapping.getSource(), pattern);
        } else {
            pattern = patternHashMap.get(mapping.getSource());
        }
        if (pattern == null) {
            return "";
        }
        boolean valid = pattern.matcher(url).matches();
        if (valid) {
            return mapping.getTarget();
        } else {
            return "";
        }
    }

    private String getParamsResult(UrlMapModel.UrlMappingBean mapping, String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        Uri uri = Uri.parse(url);
        if (uri == null || !uri.isHierarchical()) {
            return "";
        }
        // source 形如 key=value
        String[] pair = mapping.getSource().split("=");
        // "id=5" splits into ["id","5"], while "id=" splits to one element because trailing empty
        // strings are dropped, so it returns "". With "a=b=c" only "b" is compared.
        if (pair.length < 2) {
            return "";
        }
        String key = pair[0];
        String value = pair[1];
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        String paramsValue = uri.getQueryParameter(key);
        if (TextUtils.isEmpty(paramsValue)) {
            return "";
        }
        if (value.equals(paramsValue)) {
            return mapping.getTarget();
        } else {
            return "";
        }
    }

    public void destroy() {
        // After this, getResult returns "" because mapModel is null.
        mapModel = null;
        patternHashMap.clear();
        patternHashMap = null;
    }
}
