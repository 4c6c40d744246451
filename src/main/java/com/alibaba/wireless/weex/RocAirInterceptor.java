/*
 * Decides whether a navigation URI should open in the new page container, and if so fills the
 * Intent, starts preloading and launches the activity itself. intercept first checks the switches
 * (container enabled, global degrade, wx_degrade=true on the URI), then routes: wh_weex=true with
 * a cms_id, or __weex__=true with a __pageId__, goes to toRoc; any other wh_weex=true, or a
 * non-empty _wx_tpl, goes to toAir. Each launch path generates one id, puts it in the Intent as
 * __rocid__ and embeds it in the dispatcher command keys, so the opened page can find the data
 * prefetched for it. Returning true means the activity has already been started here.
 */
package com.alibaba.wireless.weex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.dcenter.core.DServiceDispatcher;
import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.nav.support.SpaceXClient;
import com.alibaba.wireless.nav.util.NTool;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.weex.bundle.air.AirHelper;
import com.alibaba.wireless.weex.data.RocDService;
import com.alibaba.wireless.weex.data.RocServiceSettings;
import com.alibaba.wireless.weex.data.utils.RocUtils;
import com.alibaba.wireless.weex.network.PreloadDataBlockRequest;
import com.alibaba.wireless.weex.prefetchx.PrefetchXHelper;
import com.alibaba.wireless.weex.utils.AliWXConfigManger;

import java.util.HashMap;

public class RocAirInterceptor extends SpaceXClient implements Interceptor {

    /**
     * Query parameter names read from the navigation URI; WeexRounter tests the same names to pick
     * the presenter and view, so renaming one changes routing in both places.
     */
    public static String WH_WX = "__weex__";

    public static String TB_WH_WX = "wh_weex";
    public static String TB_WX_TPL = "_wx_tpl";
    public static String WX_CMSID = "cms_id";
    public static String WX_PID = "__pageId__";
    public static String WX_TPL = "__positionId__";
    public static String WX_ORIGINAL_URL = "weex_original_url";

    public static String WX_DEGRADE = "wx_degrade";

    /**
     * Intent extra keys that toAir fills with the page URL; WeexActivity declares the same two
     * strings.
     */
    public static String WEEX_BUNDLE_URL = "weexBundleUrl";
    public static String WEEX_URL = "weexUrl";

    public static String WEEX_CHILD_PAGES = "__childsPreload__";
    /**
     * Action set by both launch paths; the intent is also pinned to the app's own package.
     */
    public static String WX_ACTION = "com.alibaba.android.weex_new.activity";


    /**
     * Request code used when toRoc starts the page from an Activity, so that Activity gets the
     * result back in onActivityResult.
     */
    public static final int WINDOW_SENDMESSAGE_RESULT_CODE = 6001;


    @Override
    public boolean intercept(Context context, Uri uri, Intent intent) {
        try {
            // Only URIs starting with the app's own scheme are reported, with the full URL, as an
            // analytics custom event.
            if (uri.toString().startsWith("wireless1688")) {
                HashMap<String, String> map = new HashMap<>();
                map.put("url", uri.toString());

                DataTrack.getInstance().customEvent("", "RocAirInterceptor", map);
            }
            // Returning false hands the navigation back unchanged, without starting anything.
            if (!RocServiceSettings.isNewContainer()) {
                return false;
            }
            /**
             * 如果降级了，不拦截
             */
            if (AliWXConfigManger.getInstance().isDegrade()) {
                return false;
            }
            String wx_degrade = null;
            // getQueryParameter throws on opaque URIs, so the flag is read only for hierarchical
            // ones and stays null otherwise.
            if (uri.isHierarchical()) {
                wx_degrade = uri.getQueryParameter(WX_DEGRADE);
            }
            /**
             * 如果明确要求降级的
             */
            if (!TextUtils.isEmpty(wx_degrade)) {
                if ("true".equals(wx_degrade)) {
                    return false;
                }
            }


            // Example: ?wh_weex=true&cms_id=123 goes to toChimera, which currently forwards
            // straight to toRoc.
            if (uri.isHierarchical() && "true".equals(uri.getQueryParameter(TB_WH_WX)) && !TextUtils.isEmpty(uri.getQueryParameter(WX_CMSID))) {
                toChimera(context, uri, intent);
                return true;
            } else if (uri.isHierarchical() && !"true".equals(uri.getQueryParameter(TB_WH_WX)) && "true".equals(uri.getQueryParameter(WH_WX))) {
                /**
                 * 使用 __weex__ 而不是 wh_weex
                 */
                String tpl = uri.getQueryParameter(WX_TPL);
                String pid = uri.getQueryParameter(WX_PID);
                // With __weex__=true, a __pageId__ sends the page to toRoc; a __positionId__ alone
                // falls through to the wh_weex and _wx_tpl checks below, and with neither set the
                // URI is not intercepted.
                if (TextUtils.isEmpty(tpl) && TextUtils.isEmpty(pid)) {
                    /**
                     * 模板和页面ID都为空，不拦截
                     */
                    return false;
                } else {
                    if (!TextUtils.isEmpty(pid)) {
                        toRoc(context, uri, intent);
                        return true;
                    }
                }
            }

            // Also reached for opaque URIs; the exception getQueryParameter throws there is caught
            // below and the method returns false.
            if ("true".equals(uri.getQueryParameter(TB_WH_WX))) {
                toAir(context, uri, intent);
                return true;
            }

            // _wx_tpl carries a whole URL; that parsed URL, not the outer one, is what toAir
            // opens.
            String tpl = uri.getQueryParameter(TB_WX_TPL);
            if (!TextUtils.isEmpty(tpl)) {
                toAir(context, Uri.parse(tpl), intent);
                return true;
            }
        } catch (Throwable t) {
            // Failures are reported with the message only for the app's own scheme, and the
            // navigation is then left uncaptured.
            if (uri.toString().startsWith("wireless1688")) {
                HashMap<String, String> map = new HashMap<>();
                map.put("url", uri.toString());
                map.put("error", t.getMessage());
                DataTrack.getInstance().customEvent("", "RocAirInterceptorException", map);
            }
        }
        return false;
    }

    private void toChimera(Context context, Uri uri, Intent intent) {
        /**
         * 目前先统一使用这种形式
         */
        toRoc(context, uri, intent);
    }


    /**
     * Launches the page after starting three preloads under one fresh id: the page cache on a pool
     * thread, a page command keyed by the page id and the id, and a data command keyed by
     * getServiceKey. The preload URL is the pressed URL with the preload query flag forced to
     * true. Any preload exception is printed and ignored, so the launch still proceeds.
     */
    protected void toRoc(Context context, Uri uri, Intent intent) {
        intent.putExtra(WX_ORIGINAL_URL, uri.toString().trim());
        String _wx_refresh = uri.getQueryParameter("_wx_refresh");
        // Only the exact text true opens the page in a new task.
        if (TextUtils.equals(_wx_refresh, "true")) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        NTool.parseUrlParam(uri.getQuery(), intent);
        intent.setAction(WX_ACTION);
        intent.putExtra(WeexFragment.WEEX_PRELOAD, true);
        intent.setPackage(context.getPackageName());
        String id = RocDService.generateId();
        intent.putExtra("__rocid__", id);

        try {
            String preUrl = RocUtils.getPressUrl(uri.toString());
            preUrl = RocUtils.replaceQueryParam(preUrl, WeexFragment.WEEX_PRELOAD, "true");

            // cms_id is the fallback page id for the wh_weex route, which may carry no __pageId__.
            String pageId = uri.getQueryParameter(WX_PID);
            if (TextUtils.isEmpty(pageId)) {
                pageId = uri.getQueryParameter(WX_CMSID);
            }
            final String finalPageId = pageId;

            // 预先准备页面缓存
            AliThreadPool.instance().runTaskNow(new Runnable() {
                @Override
                public void run() {
                    // The page cache is prepared with an empty sid when no login storage exists.
                    String sid = "";
                    LoginStorage storage = LoginStorage.getInstance();
                    if (storage != null) {
                        sid = storage.getSid();
                    }
                    RocUtils.preparePageCache(finalPageId, sid);
                }
            });
            DServiceDispatcher.getInstance().exeCmd(Uri.parse("weexroc://weexroc.page/" + RocDService.getID(pageId, id)), preUrl);
            String serviceKey = PreloadDataBlockRequest.getServiceKey(preUrl, id);
            Log.d("JSBundle", "nav fsdata identity : " + serviceKey);
            DServiceDispatcher.getInstance().exeCmd(Uri.parse("weexroc://weexroc.fsdata/" + serviceKey), preUrl);

            /**
             * child 预加载
             */
            PrefetchXHelper.runChild(preUrl, id, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // From an Activity the page is started for a result; from any other context setFlags
        // replaces all flags set above, including _wx_refresh's, with NEW_TASK, which a
        // non-Activity context needs to start an activity.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, WINDOW_SENDMESSAGE_RESULT_CODE);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public void setConfig(String config) {

    }

    @Override
    public String getKey() {
        // Key under which this interceptor is identified.
        return "Weex_Air";
    }

    /**
     * Opens the page in a new task, with the preload flag forced to true in the URL stored as both
     * WEEX_URL and WEEX_BUNDLE_URL. When AirHelper yields an identity, an air preload command is
     * dispatched as identity_id, sharing the id put in __rocid__; preload and prefetch exceptions
     * are swallowed.
     */
    protected void toAir(Context context, Uri uri, Intent intent) {
        NTool.parseUrlParam(uri.getQuery(), intent);
        String url = uri.toString();
        url = RocUtils.replaceQueryParam(url, WeexFragment.WEEX_PRELOAD, "true");
        uri = Uri.parse(url);
        String id = RocDService.generateId();

        try {
            String preloadUrl = uri.toString();
            String hostUri = AirHelper.getAirIdentity(preloadUrl);
            if (!TextUtils.isEmpty(hostUri)) {
                DServiceDispatcher.getInstance().exeCmd(Uri.parse("weexroc://weexroc.air/" + hostUri + "_" + id), preloadUrl);
            }
            PrefetchXHelper.prefetch(preloadUrl, "1688stream");
        } catch (Exception ignore) {
        }
        intent.putExtra("__rocid__", id);
        intent.putExtra(WEEX_URL, uri.toString().trim());
        intent.putExtra(WeexFragment.WEEX_PRELOAD, true);
        intent.putExtra(WEEX_BUNDLE_URL, uri.toString().trim());
        intent.setAction(WX_ACTION);
        intent.setPackage(context.getPackageName());
        // setFlags overwrites any flags the caller's intent already carried.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
