/*
 * Drives page-linked prefetching from configured URL settings and parameter templates. runChild
 * and runNext look up the current page's settings, matched on the url after
 * RocUtils.removeQueryParam. runChild dispatches commands for child pages and records their ids on
 * the Intent, while runNext starts URLPreloadTask runs for follow-up urls. prefetch fills $name$
 * placeholders in templates from the url's query, turns each complete template into an MD5 key
 * through generateKey and compare, and sends a prefetchx command carrying the template. submitDP
 * reports the timing of a finished prefetch through PrefetchXMonitor on the Handler_ thread.
 */
package com.alibaba.wireless.weex.prefetchx;

import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.Util.MD5;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.dcenter.core.DServiceDispatcher;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.weex.RocAirInterceptor;
import com.alibaba.wireless.weex.data.RocDService;
import com.alibaba.wireless.weex.data.RocServiceSettings;
import com.alibaba.wireless.weex.data.preload.ChildURLSettings;
import com.alibaba.wireless.weex.data.preload.URLPreloadTask;
import com.alibaba.wireless.weex.data.preload.URLSettings;
import com.alibaba.wireless.weex.data.utils.RocUtils;
import com.alibaba.wireless.weex.network.PreloadDataBlockRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PrefetchXHelper {
    /**
     * Query parameter checked by prefetch; the value "false" switches prefetching off for that
     * url.
     */
    public static final String FLAG = "__prefetchx__";

    /**
     * Method names used both as the host suffix of prefetchx commands and by submitDP to decide
     * how to read the api name.
     */
    public static final String METHOD_MTOP = "mtop";
    public static final String METHOD_1688STREAM = "1688stream";

    /**
     * roc执行关联任务
     *
     * @param url
     * @param intent
     */
    public static void runChild(String url, String weexSessionId, Intent intent) {
        try {
            // Settings urls are compared against the url without its query, so "a/b?x=1" matches a
            // setting whose url is "a/b".
            String t_url = RocUtils.removeQueryParam(url);
            List<String> pids = new ArrayList<>();
            List<URLSettings> list = RocServiceSettings.getPreloadSettings();
            // The list's monitor is held for the whole scan and while the Intent extra is set.
            synchronized (list) {
                for (URLSettings urlSettings : list) {
                    if (t_url.equals(urlSettings.url)) {
                        Log.v("roc_service", "run child , 找到了 child 匹配的配置 , 当前页面 url : " + url);
                        // Only a matching setting with at least one child ends the scan through
                        // the break below; a match with no children lets later settings with the
                        // same url still be tried.
                        if (urlSettings.childs.size() > 0) {
                            for (ChildURLSettings childURLSettings : urlSettings.childs) {
                                if (!TextUtils.isEmpty(childURLSettings.url)) {
                                    Log.v("roc_service", "添加子任务 , url : " + childURLSettings.url);
                                    Uri uri = Uri.parse(childURLSettings.url);
                                    // The child's id comes from the WX_PID query parameter,
                                    // falling back to WX_CMSID; children with neither are skipped
                                    // and send no commands.
                                    String pid = uri.getQueryParameter(RocAirInterceptor.WX_PID);
                                    if (TextUtils.isEmpty(pid)) {
                                        pid = uri.getQueryParameter(RocAirInterceptor.WX_CMSID);
                                    }
                                    // Two commands go out per child: a page command keyed by
                                    // RocDService.getID and an fsdata command keyed by
                                    // PreloadDataBlockRequest.getServiceKey, both carrying the
                                    // child url as argument.
                                    if (!TextUtils.isEmpty(pid)) {
                                        // 发送命令
                                        DServiceDispatcher.getInstance().exeCmd(Uri.parse("weexroc://weexroc.page" + "/" + RocDService
                                                .getID(pid, weexSessionId)), childURLSettings.url);

                                        String key = PreloadDataBlockRequest.getServiceKey(childURLSettings.url, weexSessionId);
                                        Log.d("roc_service", "nav fsdata identity : " + key);
                                        DServiceDispatcher.getInstance().exeCmd(Uri.parse("weexroc://weexroc.fsdata" + "/" + key), childURLSettings.url);

                                        pids.add(pid);
                                    }
                                }
                            }
                            break;
                        }
                    }
                }

                // The extra is set only when at least one child produced an id, so pages with no
                // usable children get no WEEX_CHILD_PAGES entry.
                if (pids.size() > 0) {
                    String[] array = new String[pids.size()];
                    for (int i = 0; i < pids.size(); i++) {
                        array[i] = pids.get(i);
                    }
                    // 给 weex 页面添加挂载的 pids
                    intent.putExtra(RocAirInterceptor.WEEX_CHILD_PAGES, array);
                }
            }
        } catch (Exception e) {
            // Any exception is only printed and not rethrown, so the caller carries on without
            // child pages.
            e.printStackTrace();
        }
    }

    public static void runNext(String url) {
        try {
            String t_url = RocUtils.removeQueryParam(url);
            List<URLSettings> list = RocServiceSettings.getPreloadSettings();
            synchronized (list) {
                for (URLSettings urlSettings : list) {
                    if (t_url.equals(urlSettings.url)) {
                        Log.v("roc_service", "run next , 找到了 child 匹配的配置 , 当前页面 url : " + url);
                        // Same matching rule as runChild: the first matching setting with
                        // non-empty nexturls is used, and the break ends the scan.
                        if (urlSettings.nexturls.size() > 0) {
                            for (final ChildURLSettings childURLSettings : urlSettings.nexturls) {
                                if (!TextUtils.isEmpty(childURLSettings.url)) {
                                    Log.v("roc_service", "添加子任务 , url : " + childURLSettings.url);
                                    // Each url gets its own URLPreloadTask wrapped in a Runnable
                                    // handed to AliThreadPool.runTaskNow; childURLSettings is
                                    // final so the anonymous class can capture it.
                                    AliThreadPool.instance().runTaskNow(new Runnable() {
                                        @Override
                                        public void run() {
                                            URLPreloadTask task = new URLPreloadTask(childURLSettings, "", true, true);
                                            task.run();
                                        }
                                    });
                                }
                            }
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All work happens inside a pool task, so prefetch returns at once; method becomes part of the
     * command host, e.g. "mtop" gives prefetchx.mtop.
     */
    public static void prefetch(final String url, final String method) {
        AliThreadPool.instance().runTaskNow(new Runnable() {
            @Override
            public void run() {
                Log.v("prefetchx_service", url);
                final Uri uri = Uri.parse(url);
                // Only the exact string "false" disables prefetching; a missing flag or any other
                // value lets it go ahead.
                String needLogin = uri.getQueryParameter(FLAG);
                if ("false".equals(needLogin)) {
                    Log.v("roc_service", "关闭DataPrefetchX , url : " + url);
                    return;
                }
                // Matches placeholders of the form $name$ in a template.
                Pattern p = Pattern.compile("\\$([a-zA-Z0-9_\\\\-\\\\u4e00-\\\\u9fa5]+)\\$");
                // Templates configured for this url; null or an empty list means nothing is sent.
                List<String> matchs = RocServiceSettings.getPrefetchXParams(url);
                final List<String> rs = new ArrayList<>();
                if (null != matchs && matchs.size() > 0) {
                    for (String str : matchs) {
                        List<String> keys = new ArrayList<>();
                        Log.v("prefetchx_service", str);
                        // Collects every placeholder in the template, dollar signs included, in
                        // order of appearance.
                        Matcher m = p.matcher(SpannableString.valueOf(str));
                        while (m.find()) {
                            keys.add(str.substring(m.start(), m.end()));
                        }

                        // A template is used only if every placeholder finds a query parameter of
                        // the same name, and one missing parameter drops the whole template. A
                        // template with no placeholders is kept unchanged.
                        boolean nomatch = false;
                        for (String key : keys) {
                            if (key.startsWith("$") && key.endsWith("$")) {
                                // Strips the dollar signs so "$offerId$" becomes "offerId" for
                                // lookup among the url's query parameter names.
                                key = key.replaceAll("\\$", "");

                                Set<String> keySets = uri.getQueryParameterNames();
                                boolean exist = false;
                                for (String k : keySets) {
                                    if (!TextUtils.isEmpty(k)) {
                                        if (k.equals(key)) {
                                            // 找到了参数
                                            exist = true;
                                            // Replaces every occurrence of this placeholder.
                                            // Example: template {"id":"$offerId$"} with url
                                            // ...?offerId=123 becomes {"id":"123"}.
                                            String e_key = "\\$" + k + "\\$";
                                            String v = uri.getQueryParameter(k);
                                            // The value is quoted, so a "$" or "\" inside it is
                                            // copied literally by replaceAll.
                                            str = str.replaceAll(e_key, Matcher.quoteReplacement(v + ""));
                                            break;
                                        }
                                    }
                                }

                                if (!exist) {
                                    nomatch = true;
                                    break;
                                }
                            } else {
                                nomatch = true;
                                break;
                            }
                        }

                        if (nomatch) {
                            // 无法填充参数
                            continue;
                        } else {
                            Log.v("prefetchx_service", "match : " + str);
                            rs.add(str);
                        }
                    }
                }

                // Each filled template is hashed separately, so templates that are identical after
                // filling give the same key and commands with the same path.
                if (rs.size() > 0) {
                    for (final String str : rs) {
                        // generateKey returns null on a parse failure or a failed login check, and
                        // no command is sent for that template.
                        final String key = generateKey(str);
                        if (key == null) {
                            continue;
                        }
                        // 发送命令
                        DServiceDispatcher.getInstance().exeCmd(Uri.parse("prefetchx://prefetchx."
                                + method + "/" + key), str);
                    }
                }
            }
        });
    }

    /**
     * Builds a key that does not depend on field order. compare flattens the JSON into name/value
     * pairs, the names are sorted, and the string of "|name:value" for each pair is MD5-hashed.
     * Example: {"data":{"id":1},"api":"a"} flattens to api=a and data.id=1 and hashes
     * "|api:a|data.id:1". Returns null when parsing or flattening throws.
     */
    public static String generateKey(String mtopParams) {
        String key = null;
        try {
            JSONObject jsonObject = JSON.parseObject(mtopParams);
            Map<String, String> map = new HashMap<>();
            compare(jsonObject, map, "");
            List<String> list = new ArrayList<>(map.keySet());
            Collections.sort(list);
            StringBuffer buffer = new StringBuffer();
            for (String item : list) {
                buffer.append("|");
                buffer.append(item);
                buffer.append(":");
                buffer.append(map.get(item) + "");
            }
            String rs = buffer.toString();
            key = MD5.getNewMD5(rs.getBytes());
            Log.d("prefetchx_service", "generate md5 : " + key);
            Log.v("prefetchx_service", rs);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return key;
    }


    /**
     * Flattens jsonObject into map, prefixing each leaf name with the enclosing key and a dot. The
     * prefix is only the immediate parent key, because nested calls receive k rather than gg + k,
     * so {"a":{"b":{"c":1}}} yields "b.c". Throws on a null value or when login is required but
     * absent, which makes generateKey return null.
     */
    private static void compare(JSONObject jsonObject, Map<String, String> map, String key) throws Exception {
        Set<String> keys = jsonObject.keySet();
        String gg = "";
        if (!TextUtils.isEmpty(key)) {
            gg = key + ".";
        }

        for (String k : keys) {
            // __needLogin__ never enters the key; when its value is "true", an empty session id
            // from LoginStorage aborts the whole key.
            if ("__needLogin__".equals(k)) {
                String value = jsonObject.get(k) + "";
                if ("true".equals(value)) {
                    String sid = LoginStorage.getInstance().getSid();
                    if (TextUtils.isEmpty(sid)) {
                        Log.i("prefetchx_service", "该接口配置必须登陆 , APP未登录");
                        throw new RuntimeException("该接口配置必须登陆 , APP未登录");
                    }
                }
                continue;
            }
            Object obj = jsonObject.get(k);
            // A null value aborts the whole key, so the template it came from sends no command.
            if (null == obj) {
                throw new RuntimeException("key , value is null");
            } else {
                if (obj instanceof JSONObject) {
                    JSONObject jsonObject1 = (JSONObject) obj;
                    compare(jsonObject1, map, k);
                } else {
                    Class c = obj.getClass();
                    if (c.getName().equals(String.class.getName())) {
                        // 可能为一个 json json
                        String str = obj + "";
                        // String values shaped like a JSON object are parsed and flattened like
                        // nested objects, so {"data":"{\"id\":1}"} gives data.id=1 just as an
                        // inline object would.
                        if (str.startsWith("{") && str.endsWith("}")) {
                            compare(JSON.parseObject(str), map, k);
                        } else {
                            map.put(gg + k, obj + "");
                        }
                    } else {
                        // Numbers, booleans and arrays are stored by their string form.
                        map.put(gg + k, obj + "");
                    }
                }
            }
        }
    }

    /**
     * Posts the reporting to Handler_, so callers return at once; wait and time are recorded as
     * the two measures.
     */
    public static void submitDP(final String method, final String url, final String params, final long wait, final long time) {
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                String api = "";
                // Both methods read the api name from the "api" field of params; any other method
                // leaves api empty, so nothing is committed.
                if (METHOD_MTOP.equals(method)) {
                    JSONObject jsonObject = JSON.parseObject(params);
                    api = jsonObject.getString("api");
                } else if (METHOD_1688STREAM.equals(method)) {
                    JSONObject jsonObject = JSON.parseObject(params);
                    api = jsonObject.getString("api");
                }

                if (Global.isDebug()) {
                    Log.v("__prefetchx__", "url : " + RocUtils.removeQueryParam(url) + " , method : " + method + " , api : " + api
                            + " 耗时 " + time + " ms , 等待 " + wait + " ms");
                }

                // Reports only with a non-empty api, a non-empty url and a positive time; the url
                // is stored without its query.
                if (!TextUtils.isEmpty(api) && !TextUtils.isEmpty(url) && time > 0) {
                    PrefetchXMonitor monitor = new PrefetchXMonitor();
                    monitor.addProperty(PrefetchXMonitor.Dimensions.url, RocUtils.removeQueryParam(url));
                    monitor.addProperty(PrefetchXMonitor.Dimensions.method, method);
                    monitor.addProperty(PrefetchXMonitor.Dimensions.api, api);
                    monitor.onStageWithTime(PrefetchXMonitor.Stages.time, time);
                    monitor.onStageWithTime(PrefetchXMonitor.Stages.wait, wait);
                    monitor.commit();
                }
            }
        });
    }
}
