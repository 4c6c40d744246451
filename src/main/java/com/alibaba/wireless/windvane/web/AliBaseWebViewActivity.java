/*
 * Hosts a web page in a WindVane UC web view, driven by the "URL" and optional "PARAMS" intent
 * extras. onCreate rewrites the URL, reads its title and title-bar flags, briefly changes global
 * web-view and network settings while the controller is set up, then restores them and starts the
 * load. Title updates and loading-view dismissal arrive through WindVaneHandler, which is
 * registered on the shared AliWvAppMgr. A local "FINIFSH_WEB_ACTIVITY" broadcast whose
 * "activityname" equals this activity's toString() closes it. EventBus events drive
 * pull-to-refresh, and subclasses customise behaviour through the empty protected hooks.
 */
package com.alibaba.wireless.windvane.web;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.taobao.windvane.config.WVCommonConfig;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.LinearLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.AliReflect;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.ut.util.CamelCaseUtil;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.valve.Valve;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.alibaba.wireless.widget.layout.MenuInfo;
import com.alibaba.wireless.windvane.AliWvAppMgr;
import com.alibaba.wireless.windvane.core.AliWvContext;
import com.alibaba.wireless.windvane.core.AliWvUCWebViewCtroller;
import com.alibaba.wireless.windvane.intercepter.UrlConfig;
import com.alibaba.wireless.windvane.layout.CommonNativeHeaderView;
import com.alibaba.wireless.windvane.monitor.ConfigDataUtil;
import com.alibaba.wireless.windvane.refreshLayout.EnablePullEvent;
import com.alibaba.wireless.windvane.refreshLayout.PullToRefreshLayout;
import com.alibaba.wireless.windvane.refreshLayout.RefreshSuccessEvent;
import com.alibaba.wireless.windvane.sp.WVSp;
import com.alibaba.wireless.windvane.ui.OnActivityResultListener;
import com.alibaba.wireless.windvane.util.UriUtils;
import com.alibaba.wireless.windvane.web.abtest.DefaultBucket;
import com.alibaba.wireless.windvane.web.abtest.NewBucket;
import com.alibaba.wireless.windvane.web.abtest.OldBucket;
import com.taobao.login4android.Login;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Set;

/**
 * Acts as its own pull-to-refresh listener; refresh starts disabled and is switched on or off only
 * by EnablePullEvent.
 */
public class AliBaseWebViewActivity extends AlibabaBaseLibActivity implements
        PullToRefreshLayout.OnRefreshListener {
    /**
     * Wall-clock millis taken at the start of onCreate, exposed through getCreateTime.
     */
    private long createTime;
    private static final String TAG = "windvane";

    private String mUrlTitle; // 目标页面的title

    private CommonNativeHeaderView titleView; // 里面会创建titlebar

    private AliWvUCWebViewCtroller mWebController;

    /**
     * Set by parseUrl from UriUtils.checkShowNativeTitle; initTitleView and showTitle hide the
     * native title bar when it is false.
     */
    private boolean mTitleBarVisible; // url是否后自带标题栏

    private LinearLayout mRootView;

    private WindVaneHandler mHandler;

    private AliWvContext mAliWvContext;

    private OnActivityResultListener resultListener;

    private String mHtmlTitle; // 页面中配置的Title

    private PullToRefreshLayout pullToRefreshLayout;

    private String mTargetUrl;  // 最终的url

    /**
     * Cache for isSingleContainer: -1 means not yet computed, 0 means single container, 1 means
     * not.
     */
    private int mIsSingleContainer = -1;

    static {
        // Runs once per class load, registering the three A/B buckets with Valve before any
        // instance is created.
        Valve.put(new NewBucket());
        Valve.put(new OldBucket());
        Valve.put(new DefaultBucket());
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        createTime = System.currentTimeMillis();
        if (Global.isDebug()) {
            Log.i(TAG, "onCreate begintime: " + createTime);
        }

        // Starts the cookie check on a worker thread first, so it runs alongside layout and URL
        // setup.
        checkCookie2();
        setContentView(R.layout.v6_windvane_main);

        mRootView = findViewById(R.id.windvane_root);
        pullToRefreshLayout = findViewById(R.id.refresh_view);
        pullToRefreshLayout.setOnRefreshListener(this);
        pullToRefreshLayout.enableRefresh(false);

        // The controller must exist before the handler and the URL steps below, since they all use
        // it.
        mWebController = (AliWvUCWebViewCtroller) findViewById(R.id.v6_windvane_mainview_container);

        mHandler = new WindVaneHandler(this);
        // AliWvAppMgr holds one handler, so the most recently created activity receives the
        // messages; the hashCode check in WindVaneHandler filters title messages meant for other
        // instances.
        AliWvAppMgr.getInstance().setHandler(mHandler);

        Intent intent = getIntent();
        String url = null;
        try {
            url = intent.getStringExtra("URL");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With no URL there is nothing to load, so the activity closes at once and the rest of
        // setup is skipped.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        // Url转化
        url = UrlConfig.getInstance().convertUrlToWingWeb(url);
        // Reads PARAMS before parseUrl; the bytes are only passed to loadUrl at the end.
        byte[] postUrl = parseIntent(intent); // 通过intent传过来的参数
        parseUrl(url); // 解析url
        Uri uri = Uri.parse(url);
        if (intent != null && !TextUtils.isEmpty(url)) {
            intent.setData(uri);
        }
        // The system-web-view switch is static and global, so it is reset to the config value
        // right after onWebViewCreate.
        if (UriUtils.checkSysWebViewStatus(uri)) {
            WVUCWebView.setUseSystemWebView(true);
        }
        // 暂存网络配置，加载前按url或本地设置临时修改
        double saveRate = WVCommonConfig.commonConfig.ucsdk_alinetwork_rate;
        // Zeroes the network rate only for this setup; saveRate restores it below so other pages
        // keep the configured value.
        if (UriUtils.checkUCNetwork(uri) || WVSp.getInstance().isUseUCNet()) {
            WVCommonConfig.commonConfig.ucsdk_alinetwork_rate = 0;
        }
        // Subclasses can rewrite the URL here; mTargetUrl must be set before isSingleContainer is
        // first called, because that result is cached.
        mTargetUrl = dealUrlBeforeLoad(url);
        mWebController.setUrl(mTargetUrl); // 动态设置对应的值
        mWebController.getWebview().setIsPop(false);
        onWebViewCreate(mWebController.getWebview());

        // 使用完之后立马还原
        WVUCWebView.setUseSystemWebView(WVCommonConfig.commonConfig.useSystemWebView);
        WVCommonConfig.commonConfig.ucsdk_alinetwork_rate = saveRate;
        // First isSingleContainer call in a normal start, which fixes the cached value from
        // mTargetUrl.
        if (isSingleContainer()) {
            overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
        } else {
            overridePendingTransition(R.anim.in_from_right, R.anim.alpha_out);
        }
        initTitleView();

        //监听关闭页面的自定义广播
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(AppUtil.getApplication());
        IntentFilter intentFilter = new IntentFilter("FINIFSH_WEB_ACTIVITY");
        // Registered before loadUrl, so a close broadcast sent while the page is loading can
        // already reach this activity.
        localBroadcastManager.registerReceiver(mKillSelfReceiver, intentFilter);

        mWebController.loadUrl(intent, mTargetUrl, postUrl);

        if (Global.isDebug()) {
            Log.i(TAG, "onCreate finishtime: " + System.currentTimeMillis());
        }

        // The guard avoids registering twice with EventBus.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Single container means ConfigDataUtil.isSingleContainer returned non-null for mTargetUrl.
     * The answer is computed once and then reused; if it is first asked while mTargetUrl is still
     * null, that answer sticks.
     */
    public boolean isSingleContainer() {
        if (mIsSingleContainer == -1) {
            mIsSingleContainer = ConfigDataUtil.isSingleContainer(mTargetUrl) != null ? 0 : 1;
        }
        return mIsSingleContainer == 0;
    }

    @Override
    public void finish() {
        // Unlike onCreate's entry, non-single pages leave with out_from_left; single containers
        // use no animation both ways.
        super.finish();
        // 这里设置成正在关闭activity
        if (mWebController != null) {
            mWebController.setIsFinishing();
        }

        if (isSingleContainer()) {
            overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
        } else {
            overridePendingTransition(R.anim.no_anim, R.anim.out_from_left);
        }
    }

    // 解析传递而来的参数
    private byte[] parseIntent(Intent intent) {
        // Returns null when there are no extras or PARAMS is absent or empty, which loadUrl
        // receives as no post data.
        byte[] result = null;
        try {
            Bundle bundle = intent.getExtras();
            if (null != bundle) {
                String strParams = bundle.getString("PARAMS");
                strParams = parseParamsFromJson(strParams);
                if (!TextUtils.isEmpty(strParams)) {
                    result = strParams.getBytes();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Global.isDebug()) {
            Log.i(TAG, "onResume");
        }
        // Rebinds the web context on each resume, then resumes the web view itself.
        mWebController.initWebContext();
        mWebController.getWebview().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWebController.getWebview().onPause();

    }

    /**
     * Turns a JSON object into a query string, e.g. {"a":"1","b":"2"} gives "a=1&b=2", in the
     * order keySet yields. Values are not URL-encoded. Input that fails to parse, or an empty
     * object, returns params unchanged.
     */
    private String parseParamsFromJson(String params) {
        String strParam = "";
        try {
            JSONObject jsonObject = JSON.parseObject(params);
            if (null != jsonObject) {
                int i = 0;
                Set<String> keys = jsonObject.keySet();
                for (String key : keys) {
                    // The counter i only decides whether to prefix "&", so the first pair gets
                    // none.
                    if (i == 0) {
                        strParam += key + "=" + jsonObject.getString(key);
                    } else {
                        strParam += "&" + key + "=" + jsonObject.getString(key);
                    }
                    i++;
                }
            }
        } catch (Exception e) {
            strParam = params;
        }
        strParam = (!TextUtils.isEmpty(strParam)) ? strParam : params;
        return strParam;
    }

    /**
     * 初始化titleView
     */
    protected void initTitleView() {
        titleView = findViewById(R.id.v6_windvane_main_actionbar);
        if (titleView == null) {
            return;
        }
        // The native title bar appears only when the URL asked for it; otherwise the page draws
        // its own header.
        if (!mTitleBarVisible) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setTitleType(1);
            titleView.setTitle(getCommonTitle());
            if (isSingleContainer()) {
                titleView.getClusterClose().setVisibility(View.VISIBLE);
                titleView.getClusterClose().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                // mBackImage is private to AlibabaTitleBarView, so it is read by reflection to
                // replace the back action. Back walks the web history and closes only when
                // backHistory reports there was nothing to go back to.
                View mBackImage = (View) AliReflect.fieldGet(AlibabaTitleBarView.class, titleView, "mBackImage");
                mBackImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isSingleContainer()) {
                            finish();
                            return ;
                        }
                        boolean isGoBack = mWebController.getWebview().backHistory();
                        if (!isGoBack) {
                            finish();
                        }
                    }
                });
            }
            // Debug builds add a "刷新" (refresh) entry to the more menu that reloads the page.
            if (Global.isDebug()) {
                MenuInfo menuRefresh = new MenuInfo("刷新", 0, 0, new MenuInfo.MenuClickListener() {

                    @Override
                    public void OnClickListener(int position) {
                        mWebController.getWebview().reload();
                    }
                });
                titleView.addMoreModel(menuRefresh);
            }
        }
        // Called even when the bar is hidden, so subclasses always see the flag and the view.
        onTitleViewCreate(mTitleBarVisible, titleView);
    }

    // 显示标题
    private void showTitle() {
        if (titleView == null) {
            return;
        }
        if (!mTitleBarVisible) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setTitleType(1);
            titleView.setTitle(getCommonTitle());
            onShowTitle(getCommonTitle());
        }
    }

    private void hideLoading() {
        mWebController.hideLoadingView();
        onHideLoading();
    }

    protected void onHideLoading() {

    }

    /**
     * A non-null URL title wins, even an empty one: "__showtitle__=" yields "" and the HTML title
     * is then ignored. The result is never null.
     */
    protected String getCommonTitle() {
        String title = mUrlTitle;
        if (title == null) {
            title = mHtmlTitle;
        }
        return TextUtils.isEmpty(title) ? "" : title;
    }

    public static class WindVaneHandler extends Handler {
        /**
         * Held weakly so pending messages do not keep a finished activity alive.
         */
        private final WeakReference<AliBaseWebViewActivity> mActivity;

        public WindVaneHandler(AliBaseWebViewActivity activity) {
            mActivity = new WeakReference<AliBaseWebViewActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 页面标题
                case 17:
                    if (mActivity != null) {
                        AliBaseWebViewActivity activity = mActivity.get();
                        if (activity != null) {
                            int hashCode = msg.arg1;
                            if (hashCode == activity.hashCode()) {
                                activity.setHtmlTitle((String) msg.obj);
                                activity.showTitle();
                            }
                        }
                    }
                    break;
                // 隐藏加载视图
                case 18:
                    if (mActivity != null) {
                        AliBaseWebViewActivity base = mActivity.get();
                        if (base != null) {
                            base.hideLoading();
                        }
                    }
                    break;
            }

        }
    }


    public void setResultListener(OnActivityResultListener listener) {
        resultListener = listener;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Fetched on each result because the web context can change; results go to the web
        // context, and resultListener is not used here.
        mAliWvContext = mWebController.getWebview().getAliWebContext();
        if (mAliWvContext != null) {
            mAliWvContext.onActivityResult(requestCode, resultCode, data);
        }
    }

    // 如果目标页面没有返回title则以列表页跳转的时候传过来的title为准
    private void parseUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Uri uri = Uri.parse(url);
        try {
            // getQueryParameter already decodes once; the extra URLDecoder pass handles titles
            // encoded twice. If decoding fails, the caught exception leaves mUrlTitle as it was
            // before decoding.
            mUrlTitle = uri.getQueryParameter("__showtitle__");
            if (!TextUtils.isEmpty(mUrlTitle)) {
                mUrlTitle = URLDecoder.decode(mUrlTitle, "UTF-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
            com.alibaba.wireless.core.util.Log.i("parseUrl", url);
        }

        mTitleBarVisible = UriUtils.checkShowNativeTitle(url);
    }

    @Override
    public String getSimpleActivityName() {
        String result = null;
        Intent intent = getIntent();
        String url = intent.getStringExtra("URL");
        if (!TextUtils.isEmpty(url)) {
            result = CamelCaseUtil.urlToCamelCase(url);
            UTLog.updateH5PageStatus(AliBaseWebViewActivity.this,
                    url);
        } else {
            result = super.getSimpleActivityName();
        }
        return result;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (Global.isDebug()) {
            Log.i(TAG, "onKeyUp");
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (Global.isDebug()) {
            Log.i(TAG, "onKeyDown");
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (Global.isDebug()) {
            Log.i(TAG, "onkeyevent");
        }
        // Swallows the ENTER key-down; only ENTER's key-up and all other keys reach the normal
        // dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (Global.isDebug()) {
            Log.i(TAG, "aliwindvane activity destroy");
        }
        //解除注册自定义广播
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(AppUtil.getApplication());
        // Undoes the registration from onCreate.
        localBroadcastManager.unregisterReceiver(mKillSelfReceiver);
        if (mWebController != null) {
            mWebController.destroy();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private BroadcastReceiver mKillSelfReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("FINIFSH_WEB_ACTIVITY".equals(intent.getAction())) {
                String activityName = intent.getStringExtra("activityname");
                // The key is this activity's toString(), the same value AliNetworkDelegate puts in
                // "activityname", so only the targeted instance closes.
                if (AliBaseWebViewActivity.this.toString().equals(activityName)) {
                    finish();
                }
            }
        }
    };

    public void setHtmlTitle(String title) {
        mHtmlTitle = title;
    }

    protected void onTitleViewCreate(boolean isWingWebPage, CommonNativeHeaderView titleView) {

    }

    protected void onShowTitle(String title) {

    }

    protected void onWebViewCreate(AliWebView webView) {

    }

    protected String dealUrlBeforeLoad(String beginUrl) {
        return beginUrl;
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // 下拉刷新操作
        mWebController.getWebview().reload();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
    }

    @Subscribe
    public void onEvent(RefreshSuccessEvent event) {
        // 刷新成功
        pullToRefreshLayout.refreshFinish(0);
    }

    @Subscribe
    public void onEvent(EnablePullEvent event) {
        // 是否允许下拉刷新
        boolean isEnable = event.isEnablePull();
        pullToRefreshLayout.enableRefresh(isEnable);
    }

    public void setTransparent() {
        // 0x000000 has zero alpha, so the root and the web view's core view become fully
        // transparent.
        mRootView.setBackgroundColor(0x000000);
        mWebController.getWebview().getCoreView().setBackgroundColor(0x000000);
    }

    public long getCreateTime() {
        return createTime;
    }

    // 已登录但缺少cookie2时重新登录
    private void checkCookie2() {
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                AliMemberService service = ServiceManager.get(AliMemberService.class);
                // Runs on a pool thread; only logged-in users are checked, and a missing or empty
                // cookie string for ".1688.com" skips the check.
                if (service.isLogin()) {
                    CookieManager cookieManager = CookieManager.getInstance();
                    if (cookieManager != null) {
                        String cookie = cookieManager.getCookie(".1688.com");
                        if (!TextUtils.isEmpty(cookie)) {
                            String[] split = cookie.split(";");
                            boolean hasCookie2 = false;
                            for (String keyValue : split) {
                                if (!TextUtils.isEmpty(keyValue)) {
                                    keyValue = keyValue.trim();
                                    // Entries are trimmed first because the cookie string
                                    // separates them with "; ".
                                    if (keyValue.startsWith("cookie2=")) {
                                        hasCookie2 = true;
                                        break;
                                    }
                                }
                            }
                            if (!hasCookie2) {
                                // A logged-in user without cookie2 is logged in again, and the
                                // event is tracked with the cookie names only.
                                Login.login(false);
                                HashMap<String, String> map = new HashMap<String, String>();
                                StringBuilder names = new StringBuilder();
                                // Only names are tracked, e.g. "a=1; b=2" becomes "a;b;"; an entry
                                // without "=" is kept whole.
                                for (String keyValue : split) {
                                    int eq = keyValue.indexOf('=');
                                    names.append((eq >= 0 ? keyValue.substring(0, eq) : keyValue).trim()).append(';');
                                }
                                map.put("cookie",names.toString());
                                DataTrack.getInstance().customEvent("", "cookie2MissLogin", map);
                            }
                        }
                    }
                }
            }
        });
    }
}
