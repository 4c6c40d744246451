package com.alibaba.wireless.plugin.pkg.nav;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.nav.util.NTool;
import com.alibaba.wireless.plugin.pkg.CapabilityMgr;
import com.alibaba.wireless.plugin.pkg.IPkgMgr;
import com.alibaba.wireless.plugin.pkg.PluginAirUrlMgr;
import com.alibaba.wireless.plugin.pkg.PluginPkgMgr;
import com.alibaba.wireless.plugin.pkg.monitor.NavContext;
import com.alibaba.wireless.plugin.pkg.monitor.PluginPkgMonitor;
import com.alibaba.wireless.plugin.pkg.util.PluginUrlParser;
import com.alibaba.wireless.plugin.pkg.util.PluginUtil;
import com.alibaba.wireless.plugin.runtime.PluginIntent;
import com.alibaba.wireless.plugin.runtime.PluginRuntimeManager;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.util.ToastUtil;

import java.util.Properties;

public class PluginInterceptor implements Interceptor {

    /**
     * Fetched from ServiceManager on the first login check and reused afterwards.
     */
    private AliMemberService mMemberService;
    /**
     * These four fields hold the one navigation waiting for login; a second navigation made while
     * logged out overwrites the first.
     */
    private NavContext mLastNavContext;
    private Context mLastContext;
    private Uri mLastUri;
    private Intent mLastIntent;
    /**
     * Registered with PluginPkgMgr on each login check. Success replays the saved navigation
     * through the whole chain, failure shows a toast, and both clear the saved fields so a
     * navigation is replayed at most once.
     */
    private IPkgMgr.UpdateCallback mCallback = new IPkgMgr.UpdateCallback() {
        @Override
        public void onSuccess(Object result) {
            if (mLastContext != null && mLastUri != null) {
                // The saved context may be null; the replay then runs without one and the claiming
                // handler creates a fresh one.
                if (mLastNavContext != null) {
                    PluginPkgMonitor.getInstance().startPhase(mLastNavContext, "phase_update_plugin_success", mLastUri);
                }
                interceptInternal(mLastNavContext, mLastContext, mLastUri, mLastIntent);
            }
            mLastNavContext = null;
            mLastContext = null;
            mLastUri = null;
            mLastIntent = null;
        }

        @Override
        public void onFaile(int errorCode, String errorInfo) {
            ToastUtil.show(mLastContext, "获取用户插件失败");
            if (mLastNavContext != null) {
                PluginPkgMonitor.getInstance().startPhase(mLastNavContext, "phase_update_plugin_fail", mLastUri);
            }
            mLastNavContext = null;
            mLastContext = null;
            mLastUri = null;
            mLastIntent = null;
        }
    };

    @Override
    public boolean intercept(Context context, Uri uri, Intent intent) {
        // The public entry starts without a NavContext; the handlers create one through
        // checkNavContext once they claim the URI.
        return interceptInternal(null, context, uri, intent);
    }
    
    private boolean interceptInternal(NavContext ctx, Context context, Uri uri, Intent intent) {
        // A tagged URI is left to the normal route, which is why this returns false rather than
        // true.
        if (checkTag(ctx, context, uri, intent)) {
            return false;
        }

        if (handleMaResult(ctx, context, uri, intent)) {
            return true;
        }

        if (handleAirPluginUrl(ctx, context, uri, intent)) {
            return true;
        }

        if (handleNativeUrlUpgradeToPlugin(ctx, context, uri, intent)) {
            return true;
        }

        if (handlePluginUrl(ctx, context, uri, intent)) {
            return true;
        }
        return false;
    }

    private boolean handleAirPluginUrl(NavContext ctx, Context context, Uri uri, Intent in) {
        // A non-empty result means the air manager maps this URI to a plugin; the original query
        // and fragment are carried over so page parameters survive the rewrite.
        String pluginUrl = PluginAirUrlMgr.getInstance().parsePlugin(uri);
        if(!TextUtils.isEmpty(pluginUrl)) {
            ctx = PluginPkgMonitor.checkNavContext(ctx, context);
            String query = uri.getEncodedQuery();
            String pageUrl = PluginUrlParser.appendQuery(pluginUrl, query);
            String fragment = uri.getEncodedFragment();
            pageUrl = PluginUrlParser.appendFragment(pageUrl, fragment);

            Uri nUri = Uri.parse(pageUrl);
            // Login is checked against the rewritten URI, so a replay after login runs the plugin
            // URL through the chain, not the air URL.
            boolean ret = checkLogin(ctx, context, nUri, in);
            if(!ret) {
                // Waiting for login still counts as handled, so the original route is not opened
                // meanwhile.
                return true;
            }
            PluginIntent pi = PluginPkgMgr.getInstance().getPluginRuntimeInfo(nUri.toString());
            // Lookup uses the rewritten URI, while failures are reported with the original one.
            if (checkPlugin(ctx, context, pi, uri, in)) {
                startPlugin(ctx, context, pi, in);
            }
            // Claimed even when checkPlugin fails, because the commit helpers have already shown
            // the error and closed the path.
            return true;
        }

        return false;
    }

    /**
     * Returns true for a signed-in user. Otherwise records "phase_login", saves the navigation for
     * mCallback to replay, starts login and returns false; callers then return true so the
     * navigation stays held.
     */
    private boolean checkLogin(NavContext ctx, Context context, Uri uri, Intent intent) {
        if (mMemberService == null) {
            mMemberService = ServiceManager.get(AliMemberService.class);
        }
        // Registered before the login test, so it is in place however the check turns out.
        PluginPkgMgr.getInstance().setUpdateCallback(mCallback);
        if (mMemberService.isLogin()) {
            return true;
        }

        PluginPkgMonitor.getInstance().startPhase(ctx, "phase_login", uri);
        mLastNavContext = ctx;
        mLastContext = context;
        mLastUri = uri;
        mLastIntent = intent;
        mMemberService.login(true);
        return false;
    }

    private boolean checkTag(NavContext ctx, Context context, Uri uri, Intent intent) {
        if (uri != null) {
            // First opt-out: a query parameter sys_page equal to "1".
            if ("1".equals(uri.getQueryParameter("sys_page"))) {
                return true;
            }
        }
        // Second opt-out: containsKey means the extra skips this interceptor whatever its value,
        // even false.
        return intent != null
                && intent.getExtras() != null
                && intent.getExtras().containsKey("skip_plugin_interceptor");

    }

    private boolean handleMaResult(NavContext ctx, Context context, Uri uri, Intent in) {
        // uri is read without a null check, so from here on the chain expects a non-null URI.
        if(TextUtils.isEmpty(uri.getEncodedQuery())) {
            return false;
        }
        boolean skip = false;
        if (in != null) {
            // Set on the retry after a successful download, so the retried navigation skips this
            // handler instead of downloading again in a loop.
            skip = in.getBooleanExtra("skip_plugin_ma", false);
        }
        if (!TextUtils.isEmpty(uri.getQueryParameter("_rapjson_")) && !skip) {
            ctx = PluginPkgMonitor.checkNavContext(ctx, context);
            PluginPkgMonitor.getInstance().startPhase(ctx, "phase_plugin_ma", uri);
            boolean ret = checkLogin(ctx, context, uri, in);
            if(!ret) {
                return true;
            }
            // A fresh Intent is needed so the retry can carry the skip_plugin_ma flag.
            if(in == null) {
                in = new Intent();
            }
            handlePluginMaInternal(ctx, context, uri, in);
            return true;
        }
        return false;
    }

    /**
     * Sends the "_rapjson_" value to PluginPkgMgr.updateSinglePlugin. On success the whole chain
     * runs again with skip_plugin_ma set, letting the later handlers open the now-known plugin.
     * Both callbacks first check that the context is still usable: either not an Activity, or an
     * Activity that is not finishing.
     */
    private void handlePluginMaInternal(NavContext ctx, Context context, Uri uri, Intent in) {
        final NavContext finalCtx = ctx;
        final Context finalContext = context;
        final Uri finalUri = uri;
        final Intent finalIntent = in;

        String rapJson = uri.getQueryParameter("_rapjson_");

        showLoading(context);
        PluginPkgMgr.getInstance().updateSinglePlugin(null, rapJson, new IPkgMgr.UpdateCallback() {
            @Override
            public void onSuccess(Object result) {
                PluginPkgMonitor.getInstance().startPhase(finalCtx, "phase_update_single_plugin_success", finalUri);
                // With a finishing Activity nothing is started, and the path is closed as failed
                // with "phase_context_destory".
                if (finalContext != null && (!(finalContext instanceof Activity) || !((Activity) finalContext).isFinishing())) {
                    dismissLoading();
                    finalIntent.putExtra("skip_plugin_ma", true);
                    interceptInternal(finalCtx, finalContext, finalUri, finalIntent);
                } else {
                    PluginPkgMonitor.getInstance().fail(finalCtx, "phase_context_destory", finalUri);
                }
            }

            @Override
            public void onFaile(int code, String errorMsg) {
                PluginPkgMonitor.getInstance().fail(finalCtx, "phase_update_single_plugin_fail", finalUri);
                if (finalContext != null && (!(finalContext instanceof Activity) || !((Activity) finalContext).isFinishing())) {
                    dismissLoading();
                    String msg = "下载插件信息失败";
                    // The server's message, when present, is appended after a comma to the fixed
                    // text.
                    if (!TextUtils.isEmpty(errorMsg)) {
                        msg += "," + errorMsg;
                    }
                    ToastUtil.show(context, msg);
                }
            }
        });
    }

    private boolean handleNativeUrlUpgradeToPlugin(NavContext ctx, Context context, Uri uri, Intent in) {
        // A non-empty result is the plugin category URL that CapabilityMgr assigns to this native
        // URI.
        String pluginUrl = CapabilityMgr.getInstance().getPluginCategory(uri);
        if(!TextUtils.isEmpty(pluginUrl)) {
            ctx = PluginPkgMonitor.checkNavContext(ctx, context);
            boolean has = PluginPkgMgr.getInstance().hasDefaultPlugin();
            // Without a default plugin the path is closed as successful and false lets the rest of
            // the chain and the native route go on.
            if(!has) {
                PluginPkgMonitor.getInstance().startPhase(ctx, "phase_no_default_plugin", uri);
                PluginPkgMonitor.getInstance().success(ctx);
                return false;
            }
            Uri pUrl = Uri.parse(pluginUrl);
            // Two ways to fail follow: no PluginIntent means the category is unknown, a
            // PluginIntent with an empty page URL means no page serves the capability; both reopen
            // the native URI.
            PluginIntent intent = getPageUrlByCategory(context, pUrl, in);
            String url = null;
            if(intent != null) {
                url = intent.getPageUrl();
            }
            if(intent == null) {
                // fail
                Properties p = new Properties();
                p.put("nav_url", uri.toString());
                p.put("plugin_url", pUrl.toString());
                PluginPkgMonitor.getInstance().startPhase(ctx, "phase_category_not_found", p);

                if(in == null) {
                    in = new Intent();
                }
                // Marks the re-issued navigation so that checkTag lets it through if it reaches
                // this interceptor again, instead of upgrading it once more.
                in.putExtra("skip_plugin_interceptor", true);
                Nav.from(context).to(uri, in);

            } else if(TextUtils.isEmpty(url)){
                // fail
                Properties p = new Properties();
                p.put("nav_url", uri.toString());
                p.put("plugin_url", pUrl.toString());
                PluginPkgMonitor.getInstance().startPhase(ctx, "phase_capability_not_found", p);

                if(in == null) {
                    in = new Intent();
                }
                in.putExtra("skip_plugin_interceptor", true);
                Nav.from(context).to(uri, in);

            } else {
                Properties p = new Properties();
                p.put("nav_url", uri.toString());
                p.put("category_url", pUrl.toString());
                p.put("plugin_url", url.toString());
                PluginPkgMonitor.getInstance().startPhase(ctx, "phase_native_to_plugin", p);

                // The plugin page receives the native URI's query and fragment on top of whatever
                // the category lookup put on the page URL.
                String pluginPageUrl = PluginUrlParser.appendQuery(url, uri.getEncodedQuery());
                pluginPageUrl = PluginUrlParser.appendFragment(pluginPageUrl, uri.getEncodedFragment());
                Uri nUrl = Uri.parse(pluginPageUrl);
                startPlugin(ctx, context, nUrl, in);
            }
            return true;
        }
        return false;
    }

    private boolean handlePluginUrl(NavContext ctx, Context context, Uri uri, Intent intent) {
        if (uri.toString().trim().toLowerCase().startsWith("rap://")) {
            ctx = PluginPkgMonitor.checkNavContext(ctx, context);
            boolean ret = checkLogin(ctx, context, uri, intent);
            if(!ret) {
                return true;
            }
            if (handleOpenPlugin(ctx, context, uri, intent)) {
                return true;
            }
            if (handleOpenCategory(ctx, context, uri, intent)) {
                return true;
            }
            commitPluginNotFound(ctx, context, uri, intent);
            return true;
        }
        return false;
    }

    /**
     * Used when PluginPkgMgr cannot build a PluginIntent from the URL at all.
     */
    private void commitPluginUrlIllegal(NavContext ctx, Context context, Uri uri, Intent intent) {
        ToastUtil.show(context, "插件格式不合法 " + uri.toString());
        PluginUtil.startErrorPage("NOT_FOUND_PLUGIN", null, null);
        PluginPkgMonitor.getInstance().fail(ctx, "phase_url_illegal", uri);
    }

    private void commitPluginNotFound(NavContext ctx, Context context, Uri uri, Intent intent) {
        ToastUtil.show(context, "未找到插件信息 " + uri.toString());
        PluginUtil.startErrorPage("NOT_FOUND_PLUGIN", null, null);
        PluginPkgMonitor.getInstance().fail(ctx, "phase_plugin_not_found", uri);
    }

    private void commitPluginPageNotFound(NavContext ctx, Context context, Uri uri, Intent intent) {
        ToastUtil.show(context, "未找到插件页面 " + uri.toString());
        PluginUtil.startErrorPage("NOT_FOUND_PLUGIN_PAGE", null, null);
        PluginPkgMonitor.getInstance().fail(ctx, "phase_plugin_page_not_found", uri);
    }

    /**
     * The native page was opened in place of the plugin, so two phases are recorded and the path
     * is closed as successful, not failed.
     */
    private void commitPluginDegrade(NavContext ctx, Context context, Uri uri, Intent intent) {
        ToastUtil.show(context, "插件降级 " + uri.toString());
        PluginPkgMonitor.getInstance().startPhase(ctx, "phase_plugin_not_found", uri);
        PluginPkgMonitor.getInstance().startPhase(ctx, "phase_plugin_degrade", uri);
        PluginPkgMonitor.getInstance().success(ctx);
    }

    private boolean handleOpenPlugin(NavContext ctx, Context context, Uri uri, Intent intent) {
        // PluginPkgMgr resolves the whole URL string to the plugin and page to start.
        if (uri.toString().trim().toLowerCase().startsWith("rap://openplugin")) {
            PluginIntent pi = PluginPkgMgr.getInstance().getPluginRuntimeInfo(uri.toString());
            if (checkPlugin(ctx, context, pi, uri, intent)) {
                startPlugin(ctx, context, pi, intent);
            }
            return true;
        }
        return false;
    }

    /**
     * Three-level check: a null PluginIntent means an illegal URL, missing plugin info means an
     * unknown plugin, missing page info means an unknown page. Each case shows a toast, opens an
     * error page, closes the path as failed and returns false.
     */
    private boolean checkPlugin(NavContext ctx, Context context, PluginIntent pi, Uri uri, Intent intent) {
        if (pi == null) {
            commitPluginUrlIllegal(ctx, context, uri, intent);
            return false;
        }
        if (pi.getPluginInfo() == null) {
            commitPluginNotFound(ctx, context, uri, intent);
            return false;
        }
        if (pi.getPageInfo() == null) {
            commitPluginPageNotFound(ctx, context, uri, intent);
            return false;
        }
        return true;
    }

    private void startPlugin(NavContext ctx, Context context, PluginIntent pi, Intent intent) {
        // Returns before reporting anything when there is no page URL to parse.
        if (pi == null || TextUtils.isEmpty(pi.getPageUrl())) {
            return;
        }
        if (intent == null) {
            intent = new Intent();
        } else {
            // The internal skip flags are removed so they do not reach the plugin page or affect
            // later navigations that reuse this Intent.
            intent.removeExtra("skip_plugin_interceptor");
            intent.removeExtra("skip_plugin_ma");
        }
        Uri uri = Uri.parse(pi.getPageUrl());
        // The page URL's query is passed to NTool.parseUrlParam along with the Intent before the
        // plugin starts.
        NTool.parseUrlParam(uri.getQuery(), intent);
        PluginRuntimeManager.getInstance().startPlugin(context, pi, intent);

        PluginPkgMonitor.getInstance().startPhase(ctx, "phase_start_plugin", uri);
        PluginPkgMonitor.getInstance().success(ctx);
    }

    /**
     * Starts a page by its URL through startPluginPage instead of a resolved PluginIntent, with
     * the same flag cleanup and reporting.
     */
    private void startPlugin(NavContext ctx, Context context, Uri uri, Intent intent) {
        if (intent == null) {
            intent = new Intent();
        } else {
            intent.removeExtra("skip_plugin_interceptor");
            intent.removeExtra("skip_plugin_ma");
        }
        NTool.parseUrlParam(uri.getQuery(), intent);
        PluginRuntimeManager.getInstance().startPluginPage(context, uri.toString(), intent);

        PluginPkgMonitor.getInstance().startPhase(ctx, "phase_start_plugin", uri);
        PluginPkgMonitor.getInstance().success(ctx);
    }

    private boolean handleOpenCategory(NavContext ctx, Context context, Uri uri, Intent intent) {
        if (uri.toString().trim().toLowerCase().startsWith("rap://opencategory")) {
            // Reached from handlePluginUrl with a context already set, so checkNavContext returns
            // it unchanged.
            ctx = PluginPkgMonitor.checkNavContext(ctx, context);
            PluginIntent intent_out = getPageUrlByCategory(context, uri, intent);
            String url = null;
            if (intent_out == null) {
                url = null;
            } else {
                url = intent_out.getPageUrl();
            }

            // Both failures share one fallback; intent_out tells which phase to record and,
            // without a native URL, which error page to show.
            if(intent_out == null || TextUtils.isEmpty(url)) {
                if(intent_out == null) {
                    PluginPkgMonitor.getInstance().startPhase(ctx, "phase_category_not_found", uri);
                } else {
                    PluginPkgMonitor.getInstance().startPhase(ctx, "phase_capability_not_found", uri);
                }
                // A native URL for this category turns the failure into a downgrade: the native
                // page opens with the plugin's query and fragment.
                String nativeUrl = CapabilityMgr.getInstance().getNativeUrl(uri);
                if(TextUtils.isEmpty(nativeUrl)) {
                    if(intent_out == null) {
                        commitPluginNotFound(ctx, context, uri, intent);
                    } else {
                        commitPluginPageNotFound(ctx, context, uri, intent);
                    }
                } else {
                    String pluginPageUrl = PluginUrlParser.appendQuery(nativeUrl, uri.getEncodedQuery());
                    pluginPageUrl = PluginUrlParser.appendFragment(pluginPageUrl, uri.getEncodedFragment());

                    if (intent == null) {
                        intent = new Intent();
                    }
                    // The skip flag keeps checkTag from letting this interceptor upgrade the
                    // native page back into a plugin.
                    intent.putExtra("skip_plugin_interceptor", true);
                    Nav.from(context).to(Uri.parse(pluginPageUrl), intent);

                    commitPluginDegrade(ctx, context, uri, intent);
                }
            } else {
                startPlugin(ctx, context, Uri.parse(url), intent);
            }
            return true;
        }
        return false;
    }

    /**
     * splitPluginUrl yields the capability at index 0 and the category at index 1, which select
     * the default plugin. Its page URL is extended with this URI's query and fragment and written
     * back with setPageUrl. The result is null when the URI cannot be split or no default plugin
     * exists; a non-null result may still carry an empty page URL.
     */
    private PluginIntent getPageUrlByCategory(Context context, Uri uri, Intent in) {
        String[] paramArray = PluginUrlParser.splitPluginUrl(uri);
        if (paramArray == null) {
            return null;
        }

        String capability = paramArray[0];
        String category = paramArray[1];

        PluginIntent intent = PluginPkgMgr.getInstance().getDefaultPlugin(capability, category);

        if (intent != null) {
            String pluginPageUrl = intent.getPageUrl();
            pluginPageUrl = PluginUrlParser.appendQuery(pluginPageUrl, uri.getEncodedQuery());
            pluginPageUrl = PluginUrlParser.appendFragment(pluginPageUrl, uri.getEncodedFragment());

            intent.setPageUrl(pluginPageUrl);
        }

        return intent;
    }


    @Override
    public String getKey() {
        return "plugin-interceptor";
    }

    @Override
    public void setConfig(String config) {

    }

    private void showLoading(Context context) {

    }

    private void dismissLoading() {

    }

}
