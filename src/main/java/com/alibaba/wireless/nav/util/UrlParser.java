/*
 * Turns an incoming Uri into a destination URL by filling the placeholders of a mapping rule's
 * target template. parseTarget picks the route. A template without "${" just gets the source query
 * and fragment appended. Otherwise ${path:N} placeholders are tried first, then ${regex:N}, and
 * each templated route ends with parseQuery filling ${query:name} and re-appending unused source
 * parameters, then parseFragment filling ${fragment}. A placeholder may carry :E(charset) or
 * :D(charset), which parseParam applies to the extracted value. The four patterns are compiled
 * once into static fields and shared by all calls.
 */
package com.alibaba.wireless.nav.util;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.nav.pojo.UrlMap;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlParser {
    private static final String TAG = "UrlParser";

    private static final String PARAM_TAG = "${";

    /**
     * Group 1 is the zero-based path segment index, group 3 the action letter and group 4 the
     * charset word; groups 3 and 4 are null when the optional suffix is absent, e.g.
     * ${path:2:D(URL)} gives 2, D and URL.
     */
    private static final String REGEX_PATH = "\\$\\{path:(\\d+)(:(D|E)\\(([\\w-]+)\\))?\\}";

    /**
     * Same shape as the path pattern, but group 1 is a query parameter name of word characters or
     * hyphens, e.g. ${query:id}.
     */
    private static final String REGEX_QUERY = "\\$\\{query:([\\w-]+)(:(D|E)\\(([\\w-]+)\\))?\\}";

    private static final String REGEX_FRAGMENT = "\\$\\{fragment\\}";

    /**
     * Group 1 is the number of the capture group to copy from the match of the rule's source
     * regex; the optional suffix works as in the path pattern.
     */
    private static final String REGEX_REG = "\\$\\{regex:(\\d+)(:(D|E)\\(([\\w-]+)\\))?\\}";

    /**
     * 根据映射规则解析目标链接。 <br>
     * <ul>
     * <li>Source:https://{domain}/topic/{name}/{id}/{from}.htm#{anchor}</li>
     * <li>Target:http://{domain}/topic/{name}.htm?id={id}#{anchor}#{anchor}</li>
     * </ul>
     */
    public static String parseTarget(Uri uri, UrlMap urlMap, Intent intent) {
        String realTarget;
        Matcher pathMatcher;
        // A missing Uri or rule, or a rule with an empty target, yields null rather than a URL.
        if (uri == null || urlMap == null) {
            return null;
        }
        String target = urlMap.getTarget();
        if (TextUtils.isEmpty(target)) {
            return null;
        }

        if (target.contains(UrlParser.PARAM_TAG)) {
            pathMatcher = sPathPattern.matcher(target);
            // parsePath returns null when the rule is not a pathToUrl rule or the path is too
            // short for an index, and the template then falls through to the regex route.
            if (pathMatcher.find()) {
                realTarget = parsePath(uri, urlMap, pathMatcher);
                if (realTarget != null) {
                    return realTarget;
                }
            }
            // A regex route's result is returned as is, even null, so the query-only handling
            // below runs only when path handling was absent or failed and no regex placeholder
            // exists.
            pathMatcher = sRegexPattern.matcher(target);
            if (pathMatcher.find()) {
                return parseRegex(uri, urlMap, pathMatcher);
            }
            realTarget = parseQuery(target, uri, urlMap);
            // 判断一下是否存在 ${fragment}
            realTarget = parseFragment(realTarget, uri, urlMap);
        } else {
            // 基本规则
            realTarget = appendQuery(target, NTool.getQuery(uri.toString()));
            // appendFragment leaves the target alone when it already has a '#', so a fragment
            // written into the rule wins over the source's.
            realTarget = appendFragment(realTarget, uri.getEncodedFragment());
        }
        return realTarget;
    }

    /**
     * 通过正则匹配解析获取数据信息，生成目标链接地址。
     */
    private static String parseRegex(Uri uri, UrlMap urlMap, Matcher rm) {
        // The caller's find() already moved past the first placeholder; reset makes the loop start
        // again from the beginning of the template.
        rm.reset();
        String target = urlMap.getTarget();
        String delParam;
        String regTar;
        String regTop;
        String action = null;
        String charset = null;
        int count;
        while (rm.find()) {
            // groupCount is always 4 for this pattern, so action and charset are reassigned on
            // every pass and become null when the placeholder has no suffix.
            count = rm.groupCount();
            delParam = rm.group(0);
            regTar = rm.group(1);
            // 获取 action 和 charset
            if (count > 3) {
                action = rm.group(3);
                charset = rm.group(4);
            }

            int regTarIndex = Integer.valueOf(regTar);

            // Every regex placeholder needs a regexToUrl rule; any other type aborts the whole
            // parse with null.
            if (!urlMap.getType().equals("regexToUrl")) {
                NLog.e(TAG, "Error : parse param target type & source type not match!!! " + delParam);
                return null;
            }

            String uriStr = uri.toString();
            // 用 source 正则匹配原始链接
            Pattern fp = Pattern.compile(urlMap.getSource());
            Matcher fm = fp.matcher(uriStr);
            String regTus;
            if (fm.find()) {

                // Index 0 takes the whole match; e.g. source a/(\w+)/(\d+) on a/shop/42 with
                // ${regex:2} yields 42, while ${regex:3} aborts here.
                if (regTarIndex > fm.groupCount()) {
                    NLog.e(TAG, "Error : parse regex param index not match!!! " + delParam);
                    return null;
                }

                regTus = fm.group(regTarIndex);
                regTus = parseParam(regTus, action, charset, delParam);

                // String.replace swaps every occurrence of this placeholder text, so a repeated
                // placeholder is filled on its first pass.
                target = target.replace(delParam, regTus);
            }
        }
        target = parseQuery(target, uri, urlMap);
        return parseFragment(target, uri, urlMap);
    }

    private static String parseFragment(String target, Uri uri, UrlMap urlMap) {
        // 匹配出 ${fragment}
        Matcher fragmentMatcher = sFragmentPattern.matcher(target);
        // Only one ${fragment} needs to be found, since replace fills every copy; a Uri without a
        // fragment fills them with an empty string.
        if (fragmentMatcher.find()) {
            String param = fragmentMatcher.group(0);
            // getFragment gives the decoded fragment, unlike the encoded one used by the basic
            // rule in parseTarget.
            String fragment = uri.getFragment();
            if (fragment == null) {
                fragment = "";
            }
            target = target.replace(param, fragment);
        }
        return target;
    }

    private static String parseQuery(String target, Uri uri, UrlMap urlMap) {
        // 不支持 Opaque 格式
        if (uri.isOpaque()) {
            return target;
        }

        // 原始链接去掉参数后，再将参数重新拼好
        Map<String, String> params = parseSourceParam(uri);

        // 替换 ${query:xxx} 参数，已使用的参数从原始参数中移除
        Matcher qm = sQueryPattern.matcher(target);
        String delParam;
        String qTar;
        String qSrc;
        String action = null;
        String charset = null;
        int count;
        while (qm.find()) {
            delParam = qm.group(0);
            qTar = qm.group(1);
            count = qm.groupCount();
            if (count > 3) {
                action = qm.group(3);
                charset = qm.group(4);
            }

            // 获取 param
            qSrc = params.remove(qTar);
            qSrc = parseParam(qSrc, action, charset, delParam);
            target = target.replace(delParam, qSrc);
        }

        // 上面去掉参数后，进行参数 append
        return appendParam(target, params);
    }

    /**
     * Joins the leftover pairs as key=value with '&' and drops the trailing '&'; e.g. {a=1, b=2}
     * becomes a=1&b=2, in HashMap iteration order rather than source order.
     */
    private static String appendParam(String target, Map<String, String> params) {
        if (params != null && params.size() != 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                stringBuilder.append(entry.getKey());
                stringBuilder.append("=");
                stringBuilder.append(entry.getValue());
                stringBuilder.append("&");
            }
            String query = stringBuilder.toString();
            if (query.endsWith("&")) {
                query = query.substring(0, query.length() - 1);
            }
            target = appendQuery(target, query);
        }
        return target;
    }

    /**
     * Uses '&' when the target already has a '?' anywhere, else starts the query with '?'; an
     * empty query leaves the target untouched.
     */
    private static String appendQuery(String target, String query) {
        if (TextUtils.isEmpty(query)) {
            return target;
        }
        if (target.contains("?")) {
            target += ("&" + query);
        } else {
            target += ("?" + query);
        }
        return target;
    }

    public static String appendFragment(String target, String fragment) {
        // No fragment is added to an empty target, for an empty fragment, or when the target
        // already carries one.
        if (TextUtils.isEmpty(target) || TextUtils.isEmpty(fragment) || target.contains("#")) {
            return target;
        }
        target = target + "#" + fragment;
        return target;
    }

    private static Map<String, String> parseSourceParam(Uri uri) {
        Map<String, String> params = new HashMap<>();
        // Only pieces of exact key=value form are kept: a=1 is kept, while flag, k= and x=1=2 are
        // dropped; a repeated key keeps its last value, and values are stored without decoding.
        String query = NTool.getQuery(uri.toString());
        if (!TextUtils.isEmpty(query)) {
            String[] list = query.split("&");
            if (list != null) {
                for (String param : list) {
                    String[] ps = param.split("=");
                    if (ps != null && ps.length == 2) {
                        params.put(ps[0], ps[1]);
                    }
                }
            }
        }
        return params;
    }

    /**
     * Built once at class load; each call creates its own Matcher, so no per-call state lives in
     * these shared Pattern objects.
     */
    private static Pattern sPathPattern = Pattern.compile(REGEX_PATH);
    private static Pattern sQueryPattern = Pattern.compile(REGEX_QUERY);
    private static Pattern sFragmentPattern = Pattern.compile(REGEX_FRAGMENT);
    private static Pattern sRegexPattern = Pattern.compile(REGEX_REG);

    /**
     * 解析 path 参数。
     */
    private static String parsePath(Uri uri, UrlMap urlMap, Matcher pathMatcher) {
        // Reset for the same reason as in parseRegex: parseTarget's find() has already consumed
        // the first placeholder.
        pathMatcher.reset();
        String target = urlMap.getTarget();
        String delParam;
        String pathTar;
        String pathSrc;
        String action = null;
        String charset = null;
        int count;
        while (pathMatcher.find()) {
            count = pathMatcher.groupCount();
            delParam = pathMatcher.group(0);
            pathTar = pathMatcher.group(1);
            // 获取 action 和 charset
            if (count > 3) {
                action = pathMatcher.group(3);
                charset = pathMatcher.group(4);
            }
            int pathTarIndex = Integer.valueOf(pathTar);

            // Path placeholders need a pathToUrl rule; a mismatch returns null so parseTarget
            // tries the regex route.
            if (!urlMap.getType().equals("pathToUrl")) {
                NLog.e(TAG, "Error : target param type & source type not match!!!");
                return null;
            }

            String surl = uri.getPath();
            if (TextUtils.isEmpty(surl) || surl.equals("/")) {
                // 当前 surl path 不够长，忽略这些参数
                NLog.e(TAG, "Error : target param path index & source path index not match!!! " + delParam);
                return null;
            }
            // 单参数
            if (!surl.contains("/")) {
                // A path with no slash is a single segment, so only index 0 can refer to it.
                if (pathTarIndex != 0) {
                    NLog.e(TAG, "Error : target param path index & source path index not match!!! " + delParam);
                    return null;
                }
                target = target.replace(delParam, surl);
            }

            // The added slash closes the last segment so it can be cut out like the others.
            surl += "/";

            // 如果一个 param 需要处理第几个 path
            int start = indexOf(surl, "/", pathTarIndex + 1);
            // Segment N lies between the (N+1)th and (N+2)th slash; for /topic/shoes/123.htm and
            // N=2, surl becomes /topic/shoes/123.htm/, start is 12 and end 20, and after start++
            // the segment is 123.htm.
            int end = indexOf(surl, "/", pathTarIndex + 2);

            if (start > -1 && end > -1) {

                start++;

                pathSrc = surl.substring(start, end);

                // Everything from the last dot is cut, so 123.htm gives 123 and a.b.htm gives a.b.
                if (pathSrc.contains(".")) {
                    pathSrc = pathSrc.substring(0, pathSrc.lastIndexOf("."));
                }

                pathSrc = parseParam(pathSrc, action, charset, delParam);

                target = target.replace(delParam, pathSrc);
            } else {
                // An index past the last segment aborts with null.
                NLog.e(TAG, "Error : target param path index & source path index parse error!!! " + delParam);
                return null;
            }
        }
        target = parseQuery(target, uri, urlMap);
        // 判断一下是否存在 ${fragment}
        return parseFragment(target, uri, urlMap);
    }

    /**
     * 获取 url 字符的 pos 位置。<br>
     * 1.若 pos 小于等于 0，按 1 处理。
     */
    public static int indexOf(String sub, String str, int pos) {
        // Returns the index of the pos-th occurrence of str in sub, counting from 1; e.g.
        // indexOf("/a/b", "/", 2) finds slashes at 0 and 2 and returns 2. Null input, a needle
        // longer than the haystack, or too few occurrences give -1.
        if (sub == null || str == null || sub.length() < str.length()) {
            return -1;
        }
        if (pos <= 0) {
            pos = 1;
        }
        int pu = 0;
        for (int i = 0; i < pos; i++) {
            pu = sub.indexOf(str, pu);
            if (pu < 0) {
                return -1;
            }
            // Stepping past each match lets the next search find the following occurrence; the
            // last match is not stepped past because its index is the result.
            if (i != pos - 1) {
                pu = pu + 1;
            }
        }
        return pu;
    }

    private static String parseParam(String param, String action, String charset, String delParam) {
        // Without a value, action or charset the value passes through, with null turned into an
        // empty string.
        if (TextUtils.isEmpty(param) || TextUtils.isEmpty(action) || TextUtils.isEmpty(charset)) {
            // 若二级参数不存在则不处理，直接完成解析。
            return param == null ? "" : param;
        }

        String mag = param;

        if (action.equals("E")) {
            try {
                if (charset.equals("URL")) {
                    // URLEncoder encodes for form data, so a space becomes '+'.
                    mag = URLEncoder.encode(mag, "UTF-8");
                } else {
                    // The value's bytes in the platform default charset are read back as the named
                    // charset.
                    mag = new String(mag.getBytes(), charset);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                // An unsupported charset keeps the value as it was before this step.
                NLog.w(TAG, "Warnning : parse path param unspported charset " + delParam);
            }
        } else if (action.equals("D")) {
            try {
                if (charset.equals("URL")) {
                    mag = URLDecoder.decode(mag, "UTF-8");
                } else {
                    // The value's bytes in the named charset are read back as UTF-8.
                    mag = new String(mag.getBytes(charset), "UTF-8");
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                NLog.w(TAG, "Warnning : parse path param unspported charset " + delParam);
            }
        } else {
            NLog.w(TAG, "Warnning : parse path param unspported action " + delParam);
        }

        return mag;
    }

    public static String getUrl(String sourceUrl) {
        // 去掉最后的/
        if (sourceUrl.contains("?")) {
            // Drops everything from the first '?', then one trailing slash, so a/b/?x=1 becomes
            // a/b; a null argument throws.
            sourceUrl = sourceUrl.substring(0, sourceUrl.indexOf("?"));
        }
        if (sourceUrl.endsWith("/")) {
            sourceUrl = sourceUrl.substring(0, sourceUrl.length() - 1);
        }
        return sourceUrl;
    }

    public static String getUrlWithOutHttpScheme(String sourceUrl) {
        if (TextUtils.isEmpty(sourceUrl)) {
            return "";
        }
        if (sourceUrl.toLowerCase().startsWith("http://")) {
            return sourceUrl.substring("http://".length());
        } else if (sourceUrl.toLowerCase().startsWith("https://")) {
            return sourceUrl.substring("https://".length());
        }
        return sourceUrl;
    }

    public static String getUrlPath(Uri uri) {
        if (uri == null) {
            return "";
        }
        // host加上path部分进行跳转匹配
        String host = uri.getAuthority();
        String path = uri.getPath();
        if (TextUtils.isEmpty(path)) {
            // An empty path returns the authority alone, which getAuthority gives as null when the
            // Uri has none.
            return host;
        }
        // 加上path子站节点的判断。
        int pathPos = indexOf(path, "/", 2);
        // pathPos is the second slash, so a path with two or more slashes is cut after its last
        // slash and a one-segment path becomes /; e.g. /topic/shoes/123.htm gives authority plus
        // /topic/shoes/, and /index.htm gives authority plus /.
        if (pathPos > 0) {
            path = path.substring(0, path.lastIndexOf("/") + 1);
        } else {
             path = "/";
        }
        host += path;
        return host;
    }
}
