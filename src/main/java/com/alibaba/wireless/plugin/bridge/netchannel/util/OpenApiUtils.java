package com.alibaba.wireless.plugin.bridge.netchannel.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Signing and URLs of OpenAPI requests. */
public class OpenApiUtils {

    /**
     * The request's signature: HMAC-SHA1 with the secret key over the URL path followed by each
     * parameter's name and value, names in ascending order, as upper-case hex.
     */
    public static String signatureWithParamsAndUrlPath(String urlPath, Map params, String secretKey) {
        List<String> pairs = new ArrayList<>();
        for (Object key : params.keySet()) {
            pairs.add(key + String.valueOf(params.get(key)));
        }
        Collections.sort(pairs);
        StringBuilder data = new StringBuilder(urlPath);
        for (String pair : pairs) {
            data.append(pair);
        }
        return OpenApiSecurityUtil.hmacSha1ToHexStr(data.toString(), secretKey);
    }

    /** The URL with the parameters as its URL-encoded query. */
    public static String getWholeUrl(String url, Map params) {
        StringBuilder whole = new StringBuilder(url);
        char sep = url.contains("?") ? '&' : '?';
        try {
            for (Object key : params.keySet()) {
                whole.append(sep).append(URLEncoder.encode(String.valueOf(key), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(params.get(key)), "UTF-8"));
                sep = '&';
            }
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e.getMessage(), e);
        }
        return whole.toString();
    }
}
