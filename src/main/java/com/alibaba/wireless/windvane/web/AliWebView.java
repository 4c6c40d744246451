/*
 * Extends the WindVane UC web view so that every page load passes a URL gate first. An accepted
 * URL is rewritten to HTTPS, may be re-hosted, and is recorded as the last URL before the
 * superclass loads it. All constructors lead into init, which wires the clients, picks a JS bridge
 * by core type, hardens settings, extends the user agent and installs long-click and download
 * handlers. The load methods share mLastUrl with setUCSetting, which runs once per instance, and
 * with the client's main-frame URL. destroy detaches the view and drops the context, so nothing
 * that uses mContext should run after it.
 */
package com.alibaba.wireless.windvane.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.taobao.windvane.WindVaneSDK;
import android.taobao.windvane.config.GlobalConfig;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.init.InitScheduler;
import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.nav.support.WhiteListInterceptor;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.valve.ParamGroup;
import com.alibaba.wireless.valve.Valve;
import com.alibaba.wireless.windvane.AliWvAppMgr;
import com.alibaba.wireless.windvane.AliWvJSNativeResult;
import com.alibaba.wireless.windvane.AliWvJsHandler;
import com.alibaba.wireless.windvane.AliWvUcJsHandler;
import com.alibaba.wireless.windvane.core.AliWvContext;
import com.alibaba.wireless.windvane.core.AliWvControl;
import com.alibaba.wireless.windvane.progress.ProgressBarContainer;
import com.alibaba.wireless.windvane.sp.WVSp;
import com.alibaba.wireless.windvane.util.UriUtils;
import com.taobao.uc.UCSoSettings;
import com.uc.webview.export.DownloadListener;
import com.uc.webview.export.WebHistoryItem;
import com.uc.webview.export.WebSettings;
import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;
import com.uc.webview.export.extension.UCCore;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AliWebView extends WVUCWebView {

    private static final String TAG = "windvane";
    /**
     * Blank final filled in by the static initializer from a generated resource id.
     */
    public static final int WEBVIEW_NAV_START_TIME_TAG;

    /**
     * URL of the latest accepted load after HTTPS rewriting and any host change; it stays null
     * until the first load and is left unchanged when checkUrl blocks a load.
     */
    private String                   mLastUrl;
    /**
     * When non-null, a back-key release fires this event into the page instead of normal back
     * handling; destroy clears it.
     */
    private String                   callBackEvent   = null;
    private boolean                  closeAfterNewPage     = false;
    private boolean                  mIsPop          = true;
    /**
     * One-way flag: setIsFinishing sets it and nothing here clears it.
     */
    private boolean                  mIsFinishing;
    private AliWvContext             mWebContext;
    private boolean                  forbidProgressBar = false;
    /**
     * Each constructor stores this before init, because the download listener and the clients
     * built in init use it; it is null after destroy.
     */
    private Context                  mContext;
    private WeakReference<Fragment> fragmentWeakReference;
    private static final String CORE_URL = "http://cdn.example/core/uc-core.zip";
    /**
     * Mode read by checkUrl: "close" lets every URL through, "log" blocks and reports, and any
     * other value blocks without reporting.
     */
    private static String abType = "log";
    /**
     * Start is taken in init and end after each accepted load, so before any load the end is 0 and
     * getWebViewInitTime is negative.
     */
    private long webViewInitStartTime;
    private long webViewInitEndTime;
    private static final String APP_CACHE_DIRNAME = "/webcache";
    private ProgressBarContainer progressBar;
    /**
     * Once-per-instance guard for setUCSetting.
     */
    private boolean isSetUcSetting;
    private JsHandlerInterface jsBridage;

    static {
        // The group is registered before it is read back, and a configured white_url_check value
        // then replaces the default mode.
        Valve.put(new ParamGroup("AB_", "202208041149_2"));
        ParamGroup paramGroup = (ParamGroup) Valve.get("AB_", "202208041149_2");
        if (paramGroup != null) {
            abType = paramGroup.getValueAsString("white_url_check", "log");
        }
        // Sets download locations for the 64- and 32-bit release and debug kernel builds, once per
        // class load and before any instance exists.
        UCSoSettings.getInstance()
                .setUCCoreRelease64("https://files.cdn.example/uc/core-release64.zip")
                .setUCCoreRelease32("https://files.cdn.example/uc/core-release32.zip")
                .setUCCoreDebug64("https://files.cdn.example/uc/core-debug64.zip")
                .setUCCoreDebug32("https://files.cdn.example/uc/core-debug32.zip");

        WEBVIEW_NAV_START_TIME_TAG = R.id.WEBVIEW_NAV_START_TIME_TAG;
    }

    public AliWebView(Context context) {
        super(context);
        Log.i(TAG, "AliWebView initView AliWebView2");
        this.mContext = context;
        init();
    }

    @Override
    public void reload() {
        super.reload();
    }

    /**
     * Clears the cache only when the app manager asks for it, then resets the request so later web
     * views skip the clear.
     */
    private void setCacheStrategy() {
        if (AliWvAppMgr.getInstance().isNeedClearCache()) {
            clearCache(true);
            AliWvAppMgr.getInstance().setNeedClearCache(false);
        }
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        super.setWebViewClient(client);
    }

    public boolean isPop() {
        return mIsPop;
    }

    public void setIsPop(boolean mIsPop) {
        this.mIsPop = mIsPop;
    }

    /**
     * The view is hidden and detached from its parent before the superclass destroys it, and
     * mContext is nulled last because the broadcast needs it; the extra carries the context's
     * toString so receivers can match the closing screen.
     */
    @Override
    public void destroy() {
        setVisibility(View.GONE);
        removeAllViews();
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        callBackEvent = null;
        Intent intent = new Intent();
        intent.setAction("activityclose");
        intent.putExtra("actvityname", mContext.toString());
        mContext.sendBroadcast(intent);
        super.destroy();
        AliWvAppMgr.getInstance().clearAliWvContext(mWebContext);
        mContext = null;
    }

    /**
     * True when the current URL equals the first back-forward entry; false when that entry is
     * missing.
     */
    public boolean startOfHistory() {
        WebHistoryItem item = copyBackForwardList().getItemAtIndex(0);
        if (item != null) {
            String currentUrl = getUrl();
            String historyUrl = item.getUrl();
            return currentUrl.equals(historyUrl);
        }
        return false;
    }

    /**
     * Goes back one entry and returns true only if the superclass reports it can; otherwise it
     * does nothing.
     */
    public boolean backHistory() {
        boolean rs = super.canGoBack();
        if (rs) {
            super.goBack();
            return true;
        }
        return false;
    }

    /**
     * Held weakly so that this view does not keep the fragment alive.
     */
    public void attachFragment(Fragment fragment){
        this.fragmentWeakReference = new WeakReference<>(fragment);
    }

    public WeakReference<Fragment> getFragmentWeakReference() {
        return this.fragmentWeakReference;
    }

    public AliWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public AliWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    public void setCallBackEvent(String callBackEvent) {
        this.callBackEvent = callBackEvent;
    }

    public boolean isCloseAfterNewPage() {
        return closeAfterNewPage;
    }

    public void setCloseAfterNewPage(boolean closeAfterNewPage) {
        this.closeAfterNewPage = closeAfterNewPage;
    }

    /**
     * The control context is created first, a pending cache clear runs before the clients are set,
     * and updateUA runs before checkUA so its marker sits ahead of the app suffix.
     */
    @SuppressLint("NewApi")
    private void init() {
        webViewInitStartTime = System.currentTimeMillis();
        mWebContext = new AliWvControl(this);
        WebSettings settings = getSettings();

        setCacheStrategy();
        setWebViewClient(new AliWebViewClient(mContext, this));
        setWebChromeClient(new AliWebChromeClient(mContext));

        // Password saving is turned off on API 17 and below, and cross-origin file URL access is
        // turned off from API 16.
        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            settings.setSavePassword(false);
        }
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN){
            settings.setAllowUniversalAccessFromFileURLs(false);
            settings.setAllowFileAccessFromFileURLs(false);
        }

        // core type 1 is UC3, 3 is UC4
        if (getCoreType() != 1 && getCoreType() != 3 && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Non-UC cores on API 17+ take the plain bridge; UC cores and older APIs take the UC
            // bridge. Example: core type 2 on API 21 takes this branch.
            Log.i(TAG, "AliWebView getCoreType coreType: chrome");
            jsBridage= new AliWvJsHandler(this);
        }else{
            if (getCoreType() == 1) {
                Log.i(TAG, "AliWebView getCoreType coreType: uc3");
            }
            if (getCoreType() == 3) {
                Log.i(TAG, "AliWebView getCoreType coreType: uc4");
            }
            jsBridage = new AliWvUcJsHandler(this);
        }
        // Whichever bridge was chosen is exposed to page scripts under one name, and on API 11+
        // three built-in interface names are then removed.
        addJavascriptInterface(jsBridage, "ali1688");
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            removeJavascriptInterface("searchBoxJavaBridge_");
            removeJavascriptInterface("accessibility");
            removeJavascriptInterface("accessibilityTraversal");
        }
        getCoreView().setVerticalScrollBarEnabled(false);
        getCoreView().setHorizontalScrollBarEnabled(false);
        getCoreView().setScrollBarStyle(SCROLLBARS_OUTSIDE_OVERLAY);

        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        updateUA(settings);
        checkUA(settings);
        getCoreView().setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // A null hit result consumes the long press, so no default menu appears.
                HitTestResult result = getHitTestResult();
                if (result == null) {
                    return true;
                }
                // edit text, email, geo, phone and unknown hits keep the default handling
                switch (result.getType()) {
                    case 9:
                    case 4:
                    case 3:
                    case 2:
                    case 0:
                        return false;
                }
                // Every hit type not listed above is consumed here, which suppresses the default
                // long-press handling.
                return true;
            }
        });

        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                try {
                    Toast.makeText(mContext, "正在下载文件",Toast.LENGTH_SHORT).show();
                    DownloadManager downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
                    Uri uri = Uri.parse(url);
                    DownloadManager.Request request = new DownloadManager.Request(uri);
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    request.setVisibleInDownloadsUi(true);
                    downloadManager.enqueue(request);
                    if (mContext instanceof Activity) {
                        ((Activity)mContext).finish();
                    }
                } catch (IllegalArgumentException e) {
                    ToastUtil.showToast("您的手机不支持");
                }
            }
        });

        // Built last, after the view is configured; setProgress tolerates it being null.
        progressBar = new ProgressBarContainer(getContext(), AliWebView.this);
    }

    /**
     * Ignored when progress is forbidden or there is no container.
     */
    public void setProgress(int progress) {
        if (progressBar != null && !forbidProgressBar) {
            progressBar.setProgress(progress);
        }
    }

    public boolean isFinishing() {
        return mIsFinishing;
    }

    public void setIsFinishing() {
        this.mIsFinishing = true;
    }

    /**
     * Appends a fixed marker to whatever UA the settings hold; an empty UA yields only the marker
     * with its leading space.
     */
    private void updateUA(WebSettings settings) {
        InitScheduler.getInstance().initJobIfNeeded("wing");
        String ua = settings.getUserAgentString();
        try {
            StringBuffer sb = new StringBuffer();
            if(!TextUtils.isEmpty(ua)){
                sb.append(ua);
            }
            sb.append(" A2U/x");
            settings.setUserAgentString(sb.toString());
        } catch (Exception e) {
            Log.e(TAG, "update ua exception " + e.getMessage());
        }
    }

    /**
     * Extends the UA only when it lacks the app marker or the configured app tag. When the running
     * package matches the hard-coded one, the tag and version are replaced before building.
     * Example: a UA without the app marker gains the AliApp(tag/version), kernel, TTID and
     * WindVane suffixes in that order.
     */
    private void checkUA(WebSettings settings) {
        InitScheduler.getInstance().initJobIfNeeded("wing");
        String targetApp = GlobalConfig.getInstance().getAppTag();
        String targetVersion = GlobalConfig.getInstance().getAppVersion();
        String ua = settings.getUserAgentString();
        if (TextUtils.isEmpty(ua) || !ua.contains("AliApp")
                || TextUtils.isEmpty(targetApp) || !ua.contains(targetApp)) {
            try {
                StringBuffer sb = new StringBuffer();
                if (!TextUtils.isEmpty(ua)) {
                    sb.append(ua);
                }
                if ("com.alibaba.wireless".equals(AppUtil.getPackageName())) {
                    targetApp = "1688";
                    targetVersion = AppUtil.getVersionName();
                }
                sb.append(" AliApp(" + targetApp + "/" + targetVersion + ")");
                sb.append(" UCBS/2.11.1.1");
                sb.append(" TTID/" + AppUtil.getTTID());

                sb.append(" WindVane/8.5.0");

                settings.setUserAgentString(sb.toString());
            } catch (Exception e) {
                Log.e(TAG, "check ua exception " + e.getMessage());
            }
        }
    }

    @Override
    public void loadUrl(String url) {
        // A blocked URL returns silently, with no load and no state change.
        if (checkUrl(url)) {
            return;
        }
        checkDebugable();

        mLastUrl = UriUtils.changeUrlSchemeToHttps(url);
        String newUrl = changeHost(mLastUrl);
        // changeHost returns null for hosts it does not rewrite, which keeps the HTTPS URL as it
        // is.
        if (!TextUtils.isEmpty(newUrl)) {
            mLastUrl = newUrl;
        }
        // Only an AliWebViewClient is told the main-frame URL, so a client installed later by a
        // caller of setWebViewClient does not receive it.
        if (webViewClient instanceof AliWebViewClient) {
            ((AliWebViewClient) webViewClient).setMainFrameUrl(mLastUrl);
        }

        // Must follow the mLastUrl assignment, because setUCSetting reads it and gives up for good
        // on an empty value.
        setUCSetting();//加载url后动态设置ucsetting
        super.loadUrl(mLastUrl);
        webViewInitEndTime = System.currentTimeMillis();
    }

    /**
     * Returns true to block. Debug builds never block; otherwise a URL passes when the mode is
     * "close", WindVane trusts it, or the navigation white list holds it. Example: in mode "log"
     * an unlisted URL is reported with a custom event and then blocked.
     */
    private boolean checkUrl(String url) {
        if (Global.isDebug()) {
            return false;
        }
        if ("close".equals(abType) || WindVaneSDK.isTrustedUrl(url) || isInWhiteList(url)) {
            return false;
        }
        if ("log".equals(abType)) {
            UTLog.customEvent("Windvane_Forbid_Url", "9001", url);
        }
        return true;
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        if (checkUrl(baseUrl)) {
            return;
        }
        checkDebugable();

        mLastUrl = UriUtils.changeUrlSchemeToHttps(baseUrl);
        setUCSetting();//加载url后动态设置ucsetting
        if (webViewClient instanceof AliWebViewClient) {
            ((AliWebViewClient) webViewClient).setMainFrameUrl(mLastUrl);
        }

        super.loadDataWithBaseURL(mLastUrl, data, mimeType, encoding, historyUrl);
        webViewInitEndTime = System.currentTimeMillis();
    }

    @Override
    public void postUrl(String url, byte[] postData) {
        if (checkUrl(url)) {
            return;
        }
        checkDebugable();

        mLastUrl = UriUtils.changeUrlSchemeToHttps(url);
        setUCSetting();//加载url后动态设置ucsetting
        if (webViewClient instanceof AliWebViewClient) {
            ((AliWebViewClient) webViewClient).setMainFrameUrl(mLastUrl);
        }
        super.postUrl(mLastUrl, postData);
        webViewInitEndTime = System.currentTimeMillis();
    }

    /**
     * Time from construction to the latest accepted load call, not to page completion.
     */
    public long getWebViewInitTime() {
        return webViewInitEndTime - webViewInitStartTime;
    }

    public void clearLongClickListener() {
        getCoreView().setOnLongClickListener(null);
    }

    /**
     * Registers this view's context with the app manager; destroy removes it again.
     */
    public void initWebContext() {
        AliWvAppMgr.getInstance().setAliWvContext(mWebContext);
    }

    public Context getWebViewContext() {
        return mContext;
    }

    public AliWvContext getAliWebContext() {
        return mWebContext;
    }

    public JsHandlerInterface getJsBridage() {
        return jsBridage;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if (callBackEvent != null) {
                    Map<String, Object> resultData = new HashMap<>();
                    resultData.put("status", true);
                    AliWvJSNativeResult result = new AliWvJSNativeResult();
                    result.data = resultData;
                    this.fireEvent(callBackEvent, result.toString());
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public void setForbidProgressBar(boolean isForbid) {
        this.forbidProgressBar = isForbid;
    }

    /**
     * Only release builds with the stored flag turn on content debugging; nothing here turns it
     * off again.
     */
    private void checkDebugable() {
        if (!Global.isDebug() && WVSp.getInstance().isReleaseDebugable()) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    /**
     * The flag is set before the early returns, so a system-core view or an empty URL on the first
     * load means these settings are never applied later.
     */
    private void setUCSetting() {
        if (isSetUcSetting) {
            return;
        }
        isSetUcSetting = true;

        // core type 2 is the system webview
        if(getCoreType() == 2 || TextUtils.isEmpty(mLastUrl)){
            return;
        }

        // The network delegate is installed only when the context is an Activity.
        if(getWebViewContext() instanceof Activity){
            UCCore.setNetworkDelegate(new AliNetworkDelegate(mLastUrl, (Activity) getWebViewContext()));
        }

        if (getUCExtension() != null && getUCExtension().getUCSettings() != null) {
            getUCExtension().getUCSettings().setEnableFastScroller(false);
        }

    }

    /**
     * Replaces the first occurrence of the matched host text in the URL; any other host, or a URL
     * with no parsable host, yields null.
     */
    private String changeHost(String rawUrl) {
        String host = Uri.parse(rawUrl).getHost();
        if ("view.m.shop.example".equals(host)) {
            return rawUrl.replaceFirst(host, "view.shop.example");
        }
        return null;
    }

    public String getLastUrl() {
        return mLastUrl;
    }

    /**
     * Identity-style string built from the class name and hash code, independent of any toString
     * override.
     */
    public String objectToString() {
        return this.getClass().getName() + "@" + Integer.toHexString(hashCode());
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        try {
            return super.startActionMode(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        try {
            return super.startActionMode(callback, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public ActionMode startActionModeForChild(View child, ActionMode.Callback callback) {
        try {
            return super.startActionModeForChild(child, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public ActionMode startActionModeForChild(View child, ActionMode.Callback callback, int type) {
        try {
            return super.startActionModeForChild(child, callback, type);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Empty URLs and any exception during the lookup yield false; membership is checked only when
     * the registered white_list interceptor is a WhiteListInterceptor.
     */
    private boolean isInWhiteList(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            Uri uri = Uri.parse(url);
            Interceptor i = Navn.from().getInterceptor("white_list");
            if (i instanceof WhiteListInterceptor) {
                return ((WhiteListInterceptor)i).inList(uri);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Trims the URL and requires the whole string to match the pattern; a null url throws before
     * any matching.
     */
    public boolean isHttpUrl(String url) {
        String regex = "(((https|http)?://)?([a-z0-9]+[.])|(www.))"
                + "\\w+[.|\\/]([a-z0-9]{0,})?[[.]([a-z0-9]{0,})]+((/[\\S&&[^,;\u4E00-\u9FA5]]+)+)?([.][a-z0-9]{0,}+|/?)";//设置正则表达式

        Pattern pat = Pattern.compile(regex.trim());//比对
        Matcher mat = pat.matcher(url.trim());
        return mat.matches() ? true : mat.matches();
    }

    public long getPageCostTime() {
        return 0;
    }
}
