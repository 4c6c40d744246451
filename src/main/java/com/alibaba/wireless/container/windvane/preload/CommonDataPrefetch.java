/*
 * Resolves template placeholders in a page's prefetch configuration against that page's URL, query
 * string and cookies, then sends the first configured entry as an MTOP request and parks the
 * response body in a CacheData. The constructor runs both steps in order: compileTemplate rewrites
 * every entry's data in place, then prefetchMtopRequest fires for index 0 only. A reader on
 * another thread blocks on the CacheData latch until the success callback stores the body. The
 * public counters record attempts, successes and business errors.
 */
package com.alibaba.wireless.container.windvane.preload;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.container.util.CommonUtils;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.ReflectUtil;

public class CommonDataPrefetch {
    private static final String TAG = "CommonDataPrefetch";
    private String url;
    public int dataPrefetchSuccessCount = 0;
    public int dataPrefetchFailCount = 0;
    public int dataPrefetchCount = 0;
    public CacheData cacheData;
    /**
     * Matches ${url}, ${queryParams.name} and ${cookie.name}; group 1 is the source and group 2
     * the optional name. ${url} ignores any name, and ${queryParams} with no name resolves to an
     * empty string.
     */
    private static String regexString = "\\$\\{(queryParams|url|cookie)\\.?(\\w+)?\\}";

    public CommonDataPrefetch(String url, List<DataPrefetches> dataPrefetches){
        this.url = url;
        compileTemplate(dataPrefetches);
        // Only the first entry is requested even though every entry was compiled above; an empty
        // list sends nothing and leaves cacheData null.
        if(dataPrefetches.size() >0){
            prefetchMtopRequest(dataPrefetches.get(0));
        }

    }
    private void prefetchMtopRequest(DataPrefetches dataPrefetches){
        dataPrefetchCount ++;
        // A fresh CacheData replaces any previous one, so the callback below and any reader share
        // this instance; its latch opens only on success.
        cacheData = new CacheData();
        MtopRequest request = new MtopRequest();
        request.setApiName(dataPrefetches.api);
        // A missing or empty v falls back to version 1.0, and only ecode equal to 1 turns ecode
        // on.
        request.setVersion(TextUtils.isEmpty(dataPrefetches.v)?"1.0":dataPrefetches.v);
        request.setNeedEcode(dataPrefetches.ecode == 1?true:false);
        // Request data is a flat string map: isGray first, then each top-level data field via
        // getString, so a nested object is sent as its JSON text and a data key named isGray
        // overrides the flag.
        Map<String,String>  temp = new HashMap<String,String>();
        temp.put("isGray",String.valueOf(Global.isGray()));
        if(dataPrefetches.data!=null){
            for(String key : dataPrefetches.data.keySet()){
                temp.put(key,dataPrefetches.data.getString(key));
            }
        }
        request.setData(ReflectUtil.convertMapToDataStr(temp));
        MtopBusiness mObj = MtopBusiness.build(Mtop.instance("INNER",AppUtil.getApplication()), request);
        mObj.ttid(AppUtil.getTTID());
        mObj.registerListener(new IRemoteBaseListener() {
            @Override
            public void onSystemError(int requestType, MtopResponse mtopResponse, Object requestContext) {
                Log.d(TAG, "pure mtop error");
            }

            @Override
            public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object requestContext) {
                try {
                    if(cacheData!=null){
                        // Storing the body counts the latch down, which releases any thread
                        // waiting in getPreloadData.
                        cacheData.setResult(new String(mtopResponse.getBytedata()));
                    }
                    dataPrefetchSuccessCount ++;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(int requestType, MtopResponse mtopResponse, Object requestContext) {
                // Business errors are counted but do not open the latch either.
                dataPrefetchFailCount ++;
                com.alibaba.wireless.core.util.Log.d(TAG, "dataPrefetch data fail, errmsg: " + mtopResponse.getRetMsg());
            }
        });
        mObj.startRequest(POJOResponse.class);
    }

    /**
     * Decides whether a JSON key needs resolving; the pattern is compiled again on each call.
     */
    private boolean containsTemplateExpression(String key) {
        Pattern pattern = Pattern.compile(regexString);
        Matcher matcher = pattern.matcher(key);
        return matcher.find();
    }

    /**
     * Replaces each placeholder in value with its resolved text and keeps the rest. For example,
     * with a URI ending in ?id=42, "item_${queryParams.id}" becomes "item_42"; a missing query
     * parameter, a missing cookie or a null url leaves an empty string in its place.
     */
    public static String compileTemplateExpression(String value, TemplateExpressionDataSource dataSource) {
        Pattern pattern = Pattern.compile(regexString);
        Matcher matcher = pattern.matcher(value);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            String type = matcher.group(1);
            String param = matcher.group(2);
            String matcherValue = "";
            switch (type) {
                case "queryParams":
                    if (param != null) {
                        String queryParameter = dataSource.uri.getQueryParameter(param);
                        matcherValue = queryParameter != null ? queryParameter : matcherValue;
                    }
                    break;
                case "url":
                    matcherValue = dataSource.url != null ? dataSource.url : matcherValue;
                    break;
                case "cookie":
                    if (param != null && dataSource.cookiePairs != null && dataSource.cookiePairs.containsKey(param)) {
                        matcherValue = dataSource.cookiePairs.get(param);
                    }
                    break;
                default:
                    break;
            }
            // replacement is literal text, so '$' and '\' must not be interpreted
            matcher.appendReplacement(sb, Matcher.quoteReplacement(matcherValue));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }


    /**
     * Resolves placeholders in the keys and string values of object in place and descends into
     * nested objects; arrays and other values are left untouched. Changes are collected first and
     * applied after the loop, because adding or removing keys while iterating entrySet would break
     * the iteration.
     */
    private void recursionObjectValue(JSONObject object, TemplateExpressionDataSource dataSource) {
        List<String> deleteKey = new ArrayList<>();
        Map<String, Object> cache = new HashMap<>();
        for (Map.Entry<String,Object> entry : object.entrySet()) {
            String key = entry.getKey();
            boolean keyIsTemplate = containsTemplateExpression(key);
            if (keyIsTemplate) {
                key = compileTemplateExpression(key, dataSource);
            }
            Object value = entry.getValue();
            if (value instanceof String) {
                String stringValue = (String) value;
                stringValue = compileTemplateExpression(stringValue, dataSource);
                value = stringValue;

            } else if (value instanceof JSONObject) {
                JSONObject objectValue = (JSONObject) value;
                recursionObjectValue(objectValue, dataSource);
            }
            // A key that resolves to empty is skipped, so its entry keeps its original key and
            // value, except that a nested object value has already been resolved in place.
            if ("".equals(key)) {
                continue;
            }
            // A renamed key drops the old entry and adds the new one; if two keys resolve to the
            // same name, whichever is put last wins.
            if (!key.equals(entry.getKey())){
                deleteKey.add(entry.getKey());
                cache.put(key, value);
            } else {
                cache.put(entry.getKey(), value);
            }
        }
        for (String dkey:deleteKey) {
            object.remove(dkey);
        }
        for (Map.Entry entry: cache.entrySet()) {
            object.put((String) entry.getKey(), entry.getValue());
        }
    }

    /**
     * Reads the cookies and parses the URL once, then resolves every entry's data; null entries
     * and entries without data are skipped.
     */
    private void compileTemplate(List<DataPrefetches> dataPrefetchesObj) {
        Map<String, String> cookieMap = CommonUtils.getCookie(this.url);
        Uri uri = Uri.parse(this.url);
        TemplateExpressionDataSource dataSource = new TemplateExpressionDataSource(this.url, cookieMap, uri);
        for (DataPrefetches prefetch : dataPrefetchesObj) {
            if (prefetch == null || prefetch.data == null) continue;
            recursionObjectValue(prefetch.data, dataSource);
        }
    }

    private class TemplateExpressionDataSource {
        public String url;
        public Map<String, String> cookiePairs;
        public Uri uri;
        TemplateExpressionDataSource(String url, Map<String, String> cookiePairs, Uri uri) {
            this.url = url;
            this.cookiePairs = cookiePairs;
            this.uri = uri;
        }
    }

    /**
     * One-shot result slot: the latch starts at 1, and setResult writes the body before counting
     * down, so a thread returning from await sees it.
     */
    public static class CacheData{
        public String result;
        public CountDownLatch latch = new CountDownLatch(1);
        public void setResult(String body){
            this.result = body;
            latch.countDown();
        }


    }
}
