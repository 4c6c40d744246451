/*
 * Decides from query parameters whether a URL opens a dynamic (Air or Roc) page, rewrites or trims
 * URL query strings, and warms template caches for a page's combined dependencies. URL checks
 * parse the string with android.net.Uri each time and keep no state. Both cache routines build the
 * same page-config key, an MD5 of the API name, "1.0", the SDK debug setting, the app version code
 * and the page id with suffixId appended after hashing, and look it up in the "weex_datas_plugin"
 * plugin. The list form of preparePageCache does the CDN template reads for the id form.
 */
package com.alibaba.wireless.weex.data.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.Util.MD5;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.dcenter.api.DResponse;
import com.alibaba.wireless.mx.plugin.AMPlugin;
import com.alibaba.wireless.mx.plugin.PluginMgr;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.AliSettings;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.weex.RocAirInterceptor;
import com.alibaba.wireless.weex.data.RocCache;
import com.alibaba.wireless.weex.jsbundle.jsservice.JSServiceHelper;
import com.alibaba.wireless.roc.model.CombineDependDO;
import com.alibaba.wireless.roc.model.PageConfigDO;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class RocUtils {
    public static final String TAG = "RocUtils";

    /**判断Url是否动态化**/
    public static boolean isWeex(String url){
         // isAir runs first, so a URL carrying both Air and Roc markers returns true without the
         // Roc checks.
         return isAir(url) || isRoc(url);
    }

    /**判断是否是Air2.0**/
    public static boolean isAir(String url) {
        Uri uri = Uri.parse(url);
        boolean flag = false;
        // Non-hierarchical URIs such as "mailto:x" never match here, because isHierarchical fails
        // before getQueryParameter is reached.
        boolean tbwhwx = uri.isHierarchical() && "true".equals(uri.getQueryParameter(RocAirInterceptor.TB_WH_WX));
        if (tbwhwx) { // tbwh_wx =true
            flag = true;
        } else { // 以前老的Air的链接
            // Legacy Air links need only a non-empty TB_WX_TPL value; TB_WH_WX is not consulted on
            // this path.
            if (uri.isHierarchical() && !TextUtils.isEmpty(uri.getQueryParameter(RocAirInterceptor.TB_WX_TPL))) {
                flag = true;
            }else{
                flag=false;
            }
        }
        return flag;
    }

    /**判断是否是Roc1.0 = true&wx_cmsid=123**/
    public static boolean isRoc(String url) {
        Uri uri = Uri.parse(url);
        boolean rocFlag = false;  //是动态化链接Page、  是roc的时候有以下特征
        // With TB_WH_WX "true" but WX_CMSID empty, the else branch cannot match either, since it
        // requires TB_WH_WX not to be "true"; isAir still reports such a URL as true.
        if (uri.isHierarchical() && "true".equals(uri.getQueryParameter(RocAirInterceptor.TB_WH_WX))
                && !TextUtils.isEmpty(uri.getQueryParameter(RocAirInterceptor.WX_CMSID))) {
            rocFlag = true;
        } else {
            if (uri.isHierarchical() && !"true".equals(uri.getQueryParameter(RocAirInterceptor.TB_WH_WX))
                    && "true".equals(uri.getQueryParameter(RocAirInterceptor.WH_WX))) { // 以前老的Air的链接
                String wxTpl = uri.getQueryParameter(RocAirInterceptor.WX_TPL);
                String wxPid = uri.getQueryParameter(RocAirInterceptor.WX_PID);
                // On the legacy path only WX_PID decides the result: WX_TPL alone gives false,
                // WX_PID alone or with WX_TPL gives true.
                if (!TextUtils.isEmpty(wxTpl)  || !TextUtils.isEmpty(wxPid) ) {
                    if (!TextUtils.isEmpty(wxPid)){
                        rocFlag = true;
                    }else
                     rocFlag = false;
                } else
                    rocFlag = false;
            }
        }
        return rocFlag;
    }

    public static String getPressUrl(String url){
        try {
            // The JS-service check runs first and its rewritten URL is what the split-whitelist
            // check below receives.
            if (JSServiceHelper.isJssWhitelist(url)) {
                Uri pressUri = Uri.parse(url);
                // An explicit non-empty value is left untouched, so a caller can switch the
                // feature off with "false".
                if (TextUtils.isEmpty(pressUri.getQueryParameter("__enablejsc__"))
                        && !"false".equals(pressUri.getQueryParameter("__enablejsc__"))) {
                    pressUri = Uri.parse(pressUri.buildUpon().appendQueryParameter("__enablejsc__", "true").build()
                            .toString());
                    if(Global.isDebug()){
                        Log.d("JSService", "命中了jsc的灰度 , url : " + pressUri.toString());
                    }
                    url = pressUri.toString();
                }
            }
            if(JSServiceHelper.isSplitWhitelist(url)){
                Uri pressUri = Uri.parse(url);
                if(TextUtils.isEmpty(pressUri.getQueryParameter("__enablefsr__"))&&
                        !"false".equals(pressUri.getQueryParameter("__enablefsr__")) &&
                        !"true".equals(pressUri.getQueryParameter("wh_seed"))){  //如果没有设置__enablefsr__
                    pressUri = Uri.parse(pressUri.buildUpon().appendQueryParameter("__enablefsr__", "true").build()
                            .toString());
                    if(Global.isDebug()){
                        Log.d("JSService", "命中了jsc的灰度 , url : " + pressUri.toString());
                    }
                    url = pressUri.toString();
                }
            }
        }catch (Exception e){
        }
        return url;
    }

    public static String replaceQueryParam(String url, String queryName, String newValue) {
        String newUrl = url;
        try {
            Uri uri = Uri.parse(url);
            boolean needAppend = true;
            String oldValue = "";
            // Only the first query parameter whose name equals queryName is looked up; its decoded
            // value feeds the text replacement below.
            if(uri.getQueryParameterNames()!=null&&uri.getQueryParameterNames().size()>0){
                for(String name : uri.getQueryParameterNames()){
                    if(!TextUtils.isEmpty(name)&&name.equals(queryName)){
                        oldValue = uri.getQueryParameter(name);
                        needAppend = false;
                        break;
                    }
                }
            }
            if(!needAppend){
                // The replacement is plain text on the whole URL: "a?x=1&y=2" with x set to 3
                // becomes "a?x=3&y=2", and every occurrence of "x=1" in the string is replaced.
                newUrl = url.replace(queryName+"="+oldValue, queryName+"="+newValue);
            }else{
                // A missing parameter is appended through Uri.Builder, which encodes the new
                // value.
                newUrl = uri.buildUpon().appendQueryParameter(queryName, newValue).build().toString();
            }
        } catch (Exception e) {

        }
        Log.v("roc_service", "old url : "+url+" , new url : "+newUrl);
        return newUrl;
    }


    public static String removeQueryParam(String templateUrl){
        try {
            // Null and empty strings are returned as given, which also keeps getQureyIndex from
            // calling length() on null.
            if(TextUtils.isEmpty(templateUrl))
                return templateUrl;
            int idx = getQureyIndex(templateUrl);
            if(idx!=-1){
                templateUrl = templateUrl.substring(0, idx);
            }else if(templateUrl.indexOf("#") > 0){
                templateUrl = templateUrl.substring(0, templateUrl.indexOf("#"));
            }
        } catch (Exception e) {

        }
        return templateUrl;
    }

    /** 返回第一个单独的"?"的位置，连续的"??"会被跳过 **/
    public static int getQureyIndex(String url){
        int result = -1;
        int length = url.length();
        int cursor = 0;
        for(;;){
            cursor = url.indexOf("?", cursor);
            if(cursor == -1){
                result = -1;
                break;
            }
            // A "?" at the very end counts as single. For "a???b" the pair at 1-2 is skipped, the
            // search resumes at 3, and 3 is returned because "b" follows.
            if(cursor+1 >= length || url.charAt(cursor+1) != '?'){
                result = cursor;
                break;
            }else{
                cursor = cursor + 2;
            }
        }
        return result;
    }

    public static boolean findPageCacheWithReadCDN(String url, String id, String suffixId){
        boolean findCache = false;
        AMPlugin bsu = PluginMgr.getInstance().getPlugin("weex_datas_plugin");
        // A missing or disabled plugin makes the method return false without looking anything up.
        if(bsu!=null&&bsu.isEnable()){
            Object cache = bsu.getCache(MD5.getNewMD5(new StringBuffer().append("mtop.ali.1688.smartui.geturlconfig")
                    .append("1.0")
                    .append(AliSettings.TAO_SDK_DEBUG)
                    .append(AppUtil.getVersionCode()).append(id).toString().getBytes())
                    +suffixId, true);
            int count = 0;
            // The result depends only on a cached object being present; the parsing below affects
            // just the logged count.
            if(cache!=null){
                Log.i(TAG, "缓存已存在 , 不再拉取 , url : "+url);
                findCache = true;
                if(cache instanceof NetResult){
                    NetResult nr = (NetResult) cache;
                    if(nr.getData() instanceof DResponse){
                        DResponse dr = (DResponse) nr.getData();
                        // Responses that failed, have empty data or the literal "{}" are not
                        // parsed.
                        if(dr.success && !TextUtils.isEmpty(dr.data) && !"{}".equals(dr.data)){
                            PageConfigDO pcdo = JSON.parseObject(dr.data,PageConfigDO.class);
                            if(pcdo!=null&&pcdo.getCombineDependencies()!=null&&pcdo.getCombineDependencies().size()>0){
                                List<CombineDependDO> cdos = pcdo.getCombineDependencies();
                                // The dependency list is locked while it is walked, so other code
                                // synchronizing on the same list waits.
                                synchronized (cdos) {
                                    for(CombineDependDO cddo : cdos){
                                        // Each dependency with a CDN URL is looked up through
                                        // RocCache.getCache, and only non-empty results are
                                        // counted.
                                        if(!TextUtils.isEmpty(cddo.getCdnurl())){
                                            String cdnCache = RocCache.getInstance().getCache(cddo.getCdnurl());
                                            if(!TextUtils.isEmpty(cdnCache)){
                                                count++;
                                            }
                                        }
                                    }
                                    Log.i(TAG, "预拉取 "+count+" 个缓存到内存 , url : "+url);
                                }
                            }
                        }
                    }
                }
            }else{
                Log.i(TAG, "缓存不存在 , url : "+url);
            }
        }
        return findCache;
    }


    /**
     * Returns the dependencies whose templates could not be found; entries with an empty CDN URL
     * are skipped entirely, neither filled nor returned.
     */
    public static List<CombineDependDO> preparePageCache(final List<CombineDependDO> cdos) {
        final List<CombineDependDO> uncachedList = new ArrayList<CombineDependDO>();
        final List<CombineDependDO> needReadList = new ArrayList<CombineDependDO>();
        for(CombineDependDO cddo : cdos){
            if(!TextUtils.isEmpty(cddo.getCdnurl())){
                // The memory cache is checked on the calling thread first; only misses are handed
                // to the thread pool.
                String cdnCache = RocCache.getInstance().getMemCache(cddo.getCdnurl());
                if(!TextUtils.isEmpty(cdnCache)){
                    cddo.setTemplateStr(cdnCache);
                }else{
                    needReadList.add(cddo);
                }
            }
        }
        if(needReadList.size()>0){
            // One count per queued read lets the caller wait for all of them together.
            final CountDownLatch downLatch = new CountDownLatch(needReadList.size());
            for(final CombineDependDO cddo : needReadList){
                AliThreadPool.runNow(new Runnable() {
                    @Override
                    public void run() {
                        String cdnCache = RocCache.getInstance().getCache(cddo.getCdnurl());
                        if(TextUtils.isEmpty(cdnCache)){
                            // Several pool threads may add at once, so the shared result list is
                            // guarded by its own lock.
                            synchronized (uncachedList) {
                                uncachedList.add(cddo);
                            }
                        }else{
                            cddo.setTemplateStr(cdnCache);
                        }
                        downLatch.countDown();
                    }
                });
            }
            try {
                // The wait is bounded at 10 seconds; on timeout the returned list lacks any reads
                // still running, and an interrupt also returns early after printing the trace.
                downLatch.await(10L, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return uncachedList;
    }

    /**
     *
     * @param id 页面id
     * @param suffixId 缓存键后缀
     */
    public static void preparePageCache(String id, String suffixId){
        AMPlugin bsu = PluginMgr.getInstance().getPlugin("weex_datas_plugin");
        if(bsu!=null&&bsu.isEnable()){
            String apiKey = MD5.getNewMD5(new StringBuffer().append("mtop.ali.1688.smartui.geturlconfig")
                    .append("1.0")
                    .append(AliSettings.TAO_SDK_DEBUG)
                    .append(AppUtil.getVersionCode()).append(id).toString().getBytes())
                    +suffixId;

            // A hit from the single-argument lookup means the page cache is valid, so nothing is
            // prefetched.
            Object cache = bsu.getCache(apiKey);
            if(cache!=null){
                Log.v("roc_service", "pageId : "+id+" , 页面缓存有效，不预拉取");
                return;
            }

            // Only after that miss is the two-argument lookup used to reach the stored config
            // whose dependencies are warmed.
            cache = bsu.getCache(apiKey, true);
            if(cache!=null){
                if(cache instanceof NetResult){
                    NetResult nr = (NetResult) cache;
                    if(nr.getData() instanceof DResponse){
                        DResponse dr = (DResponse) nr.getData();
                        if(dr.success && !TextUtils.isEmpty(dr.data) && !"{}".equals(dr.data)){
                            PageConfigDO pcdo = JSON.parseObject(dr.data,PageConfigDO.class);
                            if(pcdo!=null&&pcdo.getCombineDependencies()!=null&&pcdo.getCombineDependencies().size()>0){
                                List<CombineDependDO> uncachedList = new ArrayList<CombineDependDO>();
                                long st = System.currentTimeMillis();
                                uncachedList = preparePageCache(pcdo.getCombineDependencies());
                                if(Global.isDebug()){
                                    // Reported count = dependencies minus uncached, e.g. 5
                                    // dependencies with 1 uncached logs 4; entries skipped for an
                                    // empty CDN URL count as fetched.
                                    Log.v("roc_service", "预拉取 "+(pcdo.getCombineDependencies().size()-uncachedList.size())+" 个cdn到缓存 , 耗时 "+(System.currentTimeMillis()-st));
                                }
                            }
                        }
                    }
                }
            }
        }

    }



}
