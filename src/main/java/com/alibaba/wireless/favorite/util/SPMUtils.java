/*
 * Builds spm tracking values and attaches them to links. appendSpmD swaps the last dot-separated
 * segment of a context spm for a new one. appendUriQuery writes a value as the "spm" query
 * parameter of a URI, adding it when absent or replacing the existing value while copying the
 * other parameters in their original order.
 */
package com.alibaba.wireless.favorite.util;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Set;

/**
 * 此类用于统一所有链接和SPM的拼接
 */
public class SPMUtils {

    /**
     * 在Uri上拼接 spm，如果uri已经含有spm，则进行替换
     */
    public static String appendUriQuery(String uri, String spm) {
        // If either the uri or the spm is empty, the uri is returned untouched.
        if (!TextUtils.isEmpty(uri) && !TextUtils.isEmpty(spm)) {
            Uri link = Uri.parse(uri);
            String spmq = link.getQueryParameter("spm");
            if (TextUtils.isEmpty(spmq)) {
                return link.buildUpon().appendQueryParameter("spm", spm).build().toString();
            } else {
                // The query is cleared and rebuilt name by name; getQueryParameter returns only
                // the first value, so a repeated parameter keeps one value. For example,
                // "x?a=1&spm=old" with "new" gives "x?a=1&spm=new".
                Set<String> names = link.getQueryParameterNames();
                Uri.Builder builder = link.buildUpon().clearQuery();
                for (String n : names) {
                    if ("spm".equals(n)) {
                        builder.appendQueryParameter(n, spm);
                    } else {
                        builder.appendQueryParameter(n, link.getQueryParameter(n));
                    }
                }
                return builder.build().toString();
            }
        } else {
            return uri;
        }
    }

    /**
     * 用spmd替换contextSpm的最后一段，例如 a.b.c 变为 a.b.spmd
     */
    public static String appendSpmD(String contextSpm, String spmd) {
        if (!TextUtils.isEmpty(contextSpm) && !TextUtils.isEmpty(spmd)) {
            // Passing "" as changeFlag keeps the second-to-last segment as it was.
            return appendSpmD(contextSpm.split("\\."), "", spmd);
        } else {
            return contextSpm;
        }
    }

    /**
     * 用"."重新拼接spmNodes；非空的spmd替换最后一段，非空的changeFlag替换倒数第二段
     */
    public static String appendSpmD(String[] spmNodes, String changeFlag, String spmd) {
        if (spmNodes == null) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        // For nodes {a, b, c}, changeFlag "f" and spmd "d", the result is "a.f.d"; a single node
        // {a} with spmd "d" gives "d".
        for (int i= 0; i<spmNodes.length; i++) {
            if (i == spmNodes.length - 1 && !TextUtils.isEmpty(spmd)) {
                sb.append(spmd);
            } else if (i == spmNodes.length - 2 && !TextUtils.isEmpty(changeFlag)) {
                sb.append(changeFlag);
            } else {
                sb.append(spmNodes[i]);
            }
            if (i!=spmNodes.length - 1) {
                sb.append(".");
            }
        }

        return sb.toString();
    }
}
