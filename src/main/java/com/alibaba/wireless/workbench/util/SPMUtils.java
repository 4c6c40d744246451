/*
 * Builds tracking values for URLs. appendUriQuery sets or replaces the "spm" query parameter of a
 * URL. appendSpmD rewrites a dot-separated spm string, replacing its last segment and, in the
 * array form, optionally the second-to-last one.
 */
package com.alibaba.wireless.workbench.util;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Set;

public class SPMUtils {

    public static String appendUriQuery(String originUrl, String spmResult) {
        // An empty URL or an empty spm value returns the URL unchanged.
        if(TextUtils.isEmpty(originUrl)) return originUrl;
        if(TextUtils.isEmpty(spmResult)) return originUrl;
        Uri targetUri = Uri.parse(originUrl);
        // A missing or empty spm value takes the append path. An existing non-empty value takes
        // the rebuild path.
        if (TextUtils.isEmpty(targetUri.getQueryParameter("spm"))) {
            // 直接在链接后面添加 spm 参数
            targetUri = targetUri.buildUpon().appendQueryParameter("spm", spmResult).build();
        } else {
            // 用新值替换原有的 spm 参数，其余参数保持不变
            Set<String> paramKeys = targetUri.getQueryParameterNames();
            // The query is cleared and rebuilt name by name, with spm getting the new value.
            // Because getQueryParameter returns the first value, a name that appears several times
            // keeps only that first value.
            Uri.Builder builder = targetUri.buildUpon().clearQuery();
            for (String key : paramKeys) {
                if ("spm".equals(key)) {
                    builder.appendQueryParameter(key, spmResult);
                } else {
                    builder.appendQueryParameter(key, targetUri.getQueryParameter(key));
                }
            }
            targetUri = builder.build();
        }
        return targetUri.toString();
    }

    public static String appendSpmD(String spmPrefix, String append) {
        if(TextUtils.isEmpty(spmPrefix)) return spmPrefix;
        if(TextUtils.isEmpty(append)) return spmPrefix;
        // aParam is passed as "", so only the last segment changes. For example, "a.b.c.d" with
        // "x" gives "a.b.c.x".
        return appendSpmD(spmPrefix.split("\\."), "", append);
    }

    public static String appendSpmD(String[] spmArray, String aParam, String dParam) {
        if(spmArray == null) return "";
        StringBuilder builder = new StringBuilder();
        for(int i=0;i<spmArray.length;i++) {
            // With [a, b, c, d], aParam "y" and dParam "x", the result is "a.b.y.x". In a
            // one-element array, index 0 counts as the last segment, and an empty replacement
            // keeps the original segment.
            if(i == spmArray.length-1 && !TextUtils.isEmpty(dParam)) {
                builder.append(dParam);
            } else if(i == spmArray.length - 2 && !TextUtils.isEmpty(aParam)) {
                builder.append(aParam);
            } else {
                builder.append(spmArray[i]);
            }
            // A dot is added after every segment except the last, so there is no trailing dot.
            if(i != spmArray.length - 1) builder.append(".");
        }
        return builder.toString();
    }

}
