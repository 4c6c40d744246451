package com.alipay.android.msp.ui.presenters;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsPromptResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alipay.android.msp.core.context.MspContext;
import com.alipay.android.msp.core.context.MspContextManager;
import com.alipay.android.msp.framework.exception.NetErrorException;
import com.alipay.android.msp.framework.helper.GlobalHelper;
import com.alipay.android.msp.framework.statistics.StatisticManager;
import com.alipay.android.msp.framework.statisticsv2.model.StEvent;
import com.alipay.android.msp.framework.taskscheduler.TaskHelper;
import com.alipay.android.msp.pay.results.H5PayResult;
import com.alipay.android.msp.plugin.manager.PhoneCashierMspEngine;
import com.alipay.android.msp.ui.contracts.MspWebContract;
import com.alipay.android.msp.ui.views.MspWebActivity;
import com.alipay.android.msp.ui.web.JsWebViewWindow;
import com.alipay.android.msp.ui.web.WebViewWindowStack;
import com.alipay.android.msp.ui.widget.SystemDefaultDialog;
import com.alipay.android.msp.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Set;

public class MiniWebPresenter implements MspWebContract.IPresenter<MspWebActivity> {
    /**
     * Marker that `onJsPrompt` looks for inside the HTML dump which `onPageFinished` injects; when
     * the dump contains it, the page is treated as finished and the activity closes.
     */
    private static final String PAY_RESULT_TAG = "sdk_result_code:";
    /**
     * Scheme prefix of bridge navigations; its 17 characters are what `shouldOverrideUrlLoading`
     * strips to get the action name.
     */
    private static final String JSURLHEADER = "alipayjsbridge://";
    private int mBizId;
    private String mUrl;
    private String mCookie;
    private ResultReceiver mReceiver;
    private JsWebViewWindow mJsWebViewWindow = null;
    private WebViewWindowStack mStack = null;
    private WebView mWebView = null;
    /**
     * Set by `onReceivedError` and read and cleared by the next `onPageFinished`, so it covers
     * only the load that just finished.
     */
    private boolean isLoadFail = false;
    /**
     * Lets the "enter" statistic fire once, on the first finished load of the starting URL.
     */
    private boolean isFirstEnter = true;
    private boolean mIsFromCashier;
    /**
     * Text of the bundled script asset, injected after every page load and again on the `onLoadJs`
     * bridge command.
     */
    private String mDefaultJs;
    private boolean isProceed;
    private boolean isBackExit;
    /**
     * Outcome sent back through `notifyCaller`; `success` is set by `doJsExit`, and `result` by
     * the `onExit` and `exit` bridge commands.
     */
    private boolean success = false;
    private String result = null;
    private String mTitle;
    private MspWebActivity viewRef;
    /**
     * Script that fires the page's `h5BackAction` listener with "back"; the `h5JsFuncCallback`
     * case with cbId "back" pairs with it, so the page can hand an unhandled back press to native
     * code.
     */
    private final String script_call = String.format("javascript:window.AlipayJSBridge.callListener('%s','%s', '%s');", "h5BackAction", "", "back");

    public MiniWebPresenter(int bizId, boolean fromCashier, String url, String title, boolean backExit, String cookie, ResultReceiver receiver) {

        mBizId = bizId;
        mIsFromCashier = fromCashier;
        mUrl = url;
        mCookie = cookie;
        mTitle = title;
        mReceiver = receiver;
        isBackExit = backExit;
    }


    @Override
    public void attachIView(@NonNull MspWebContract.IView view) {
        viewRef = (MspWebActivity) view;
    }

    @Nullable
    @Override
    public MspWebActivity getIView() {
        return viewRef;
    }

    @Override
    public Activity getActivity() {

        // Both branches give the attached `MspWebActivity`, so this is null whenever no view is
        // attached.
        return getIView() != null ? getIView() : null;
    }


    @Override
    public void detachIView() {
        if (viewRef != null) {
            viewRef = null;
        }
    }

    /**
     * Must run before `initWebUI`, which uses the window created here. Any failure while reading
     * the script asset or building the window returns false, and the later steps are skipped.
     */
    @Override
    public boolean init(boolean fromCashier, String url) {
        try {
            mDefaultJs = getDefaultJs();
            mJsWebViewWindow = new JsWebViewWindow(getActivity());
            mJsWebViewWindow.init(fromCashier);
        } catch (Throwable t) {
            LogUtil.printExceptionStackTrace(t);
            return false;
        }

        if (!TextUtils.isEmpty(mCookie)) {
            // `CookieSyncManager.getInstance` is only usable after `createInstance`, so the order
            // of these calls matters. The cookie is set for the `url` argument, not for `mUrl`.
            CookieSyncManager.createInstance(getActivity()).sync();
            CookieManager.getInstance().setCookie(url, mCookie);
            CookieSyncManager.getInstance().sync();
        }

        if (getIView() != null) {
            getIView().addViewToMainLayout(mJsWebViewWindow);
        }
        return true;
    }

    /**
     * Reads the "jstest_v2.js" asset in 1024-byte chunks into memory. If the asset cannot be
     * opened, nothing is written and the result is empty. A read error stops the loop but keeps
     * the bytes already copied.
     */
    private String getDefaultJs() {
        InputStream is = null;
        try {
            is = getActivity().getAssets().open("jstest_v2.js");
        } catch (IOException e) {
            e.printStackTrace();
        }
        byte[] bytes = new byte[1024];
        int len = 0;
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        if (is != null) {
            try {
                len = is.read(bytes);
            } catch (IOException e) {
                e.printStackTrace();
            }

            while (len > 0) {
                os.write(bytes, 0, len);
                try {
                    len = is.read(bytes);
                } catch (IOException e) {
                    e.printStackTrace();
                    break;
                }
            }

            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return os.toString();
    }

    /**
     * An empty `postOrGet` behaves like "GET". The match is exact and case-sensitive, so any other
     * value binds the view but loads nothing. A POST is sent with no body.
     */
    @Override
    public void initWebUI(String postOrGet, String url) {
        initView();
        // Runs after `initView`, because that is where `mWebView` is taken from the window.
        setWebViewUA();
        if (TextUtils.isEmpty(postOrGet)) {
            mWebView.loadUrl(url);
        } else {
            if (postOrGet.equals("GET")) {
                mWebView.loadUrl(url);
            }

            if (postOrGet.equals("POST")) {
                mWebView.postUrl(url, null);
            }
        }
    }

    /**
     * Binds `mWebView` to the current `mJsWebViewWindow` and installs fresh chrome and view
     * clients. It runs again whenever a stacked window becomes current, so the callbacks always
     * act on the visible WebView.
     */
    private void initView() {
        mWebView = mJsWebViewWindow.getWebView();

        if (getIView() != null) {
            getIView().initUI(mJsWebViewWindow);
        }

        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (getIView() != null) {
                    // Passes the raw progress, 0 to 100, through to the view so it can show or
                    // hide its bar.
                    getIView().setProgressVisibility(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                if (message.startsWith("<head>") && message.contains(PAY_RESULT_TAG)) {
                    int codeIndex = message.indexOf(PAY_RESULT_TAG);
                    message.indexOf("-->", codeIndex);
                    getActivity().finish();
                }
                result.cancel();
                return true;
            }

            /**
             * Android 4.4 以下版本通过控制台报错捕获 h5 的返回事件。
             */
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    StatisticManager statisticManager = StatisticManager.getInstance(mBizId);
                    String msg = consoleMessage.message();
                    // Before KitKat, `doJsOnBack` cannot read a return value, so it calls the
                    // page's `alipayjsbridgeH5BackAction` function with `loadUrl`. A page that
                    // does not define that function raises this ReferenceError, which is taken as
                    // a request for the default back handling below.
                    if (msg.contains("Uncaught ReferenceError") && msg.contains("alipayjsbridge" + "H5BackAction")) {// 网站的JS触发调用原生逻辑
                        if (mWebView.canGoBack()) {// 能继续回退
                            if (statisticManager != null) {
                                statisticManager.onWebViewEvent(false, "webonGoback");
                            }
                            onStatisticWebViewEvent(false, "webonGoback");

                            mWebView.goBack();
                        } else {
                            if (mStack != null && !mStack.isEmpty()) {
                                // 当前非根窗口，则出栈
                                doJsPopWindow();
                            } else {
                                // 回退不能并且当前窗口为所有url的根窗口，则退出
                                if (statisticManager != null) {
                                    statisticManager.onWebViewEvent(false, "webonExit");
                                }
                                onStatisticWebViewEvent(false, "webonExit");
                                doJsExit(false);
                            }
                        }
                    }
                }
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                try {

                    // A page title is shown only when the caller gave no title of its own, and
                    // only when the title is not just the end of the URL. For example, a URL
                    // ending in "/pay.html" with the title "pay.html" is skipped.
                    if (view != null && view.getUrl() != null && !view.getUrl().endsWith(title) && TextUtils.isEmpty(mTitle)) {
                        mJsWebViewWindow.getTitleView().setText(title);
                    }
                } catch (Exception exception) {
                    // A failure while setting the title is recorded in both the manager and the
                    // context statistics and otherwise ignored.
                    final StatisticManager statisticManager = StatisticManager.getInstance(mBizId);
                    if (statisticManager != null) {
                        statisticManager.putFieldError("ex", "webErr", exception);
                    }
                    final MspContext ctx = MspContextManager.getInstance().getMspContextByBizId(mBizId);

                    if (ctx != null) {
                        ctx.getStatisticInfo().addError("ex", "webErr", exception);

                    }
                }
            }

        };

        mWebView.setWebChromeClient(webChromeClient);

        WebViewClient webClient = new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url2) {
                StatisticManager statisticManager = StatisticManager.getInstance(mBizId);

                if (url2 == null || url2.length() == 0) {
                    return false;
                }
                if (url2.startsWith(JSURLHEADER)) {// js调用
                    String url = null;
                    try {
                        url = URLDecoder.decode(url2, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    if (url != null && !TextUtils.isEmpty(url)) {
                        String action = url.substring(17);
                        if (statisticManager != null) {
                            statisticManager.onWebViewEvent(false, action);
                        }
                        onStatisticWebViewEvent(false, action);
                    }

                    processJsBridgeFunction(url2);
                } else if (TextUtils.equals(url2, "sdklite://h5quit")) {
                    doJsExit(false);
                } else if ((url2.startsWith("http://")) || (url2.startsWith("https://"))) {// 系统
                    view.loadUrl(url2);
                } else {// 其他 调系统功能处理
                    // Any other scheme goes to the system as an ACTION_VIEW intent; when no app
                    // handles it, the error is only logged.
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url2));
                    try {
                        getActivity().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        LogUtil.printExceptionStackTrace(e);
                    }
                }
                return true;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);

            }

            @Override
            public void onPageFinished(final WebView view, String url) {

                // Dumps the page HTML through `window.prompt`; `onJsPrompt` catches it to detect
                // the result tag.
                view.loadUrl("javascript:window.prompt('<head>'+document." + "getElementsByTagName('html')[0].innerHTML+'</head>');");

                mWebView.loadUrl("javascript:" + mDefaultJs);

                final StatisticManager statisticManager = StatisticManager.getInstance(mBizId);

                // Matching with `endsWith` lets a full URL count when `mUrl` is its tail. After
                // the first match, `isFirstEnter` keeps later loads from logging "enter" again.
                if (isFirstEnter && url.endsWith(mUrl)) {
                    if (statisticManager != null) {
                        statisticManager.onWebViewEvent(true, url);
                    }
                    onStatisticWebViewEvent(true, url);
                    isFirstEnter = false;
                }

                // A failed load hides the WebView but keeps the refresh control visible, so the
                // user can retry. The flag is then cleared so that the next load starts clean.
                if (isLoadFail) {
                    mWebView.setVisibility(View.INVISIBLE);
                    mJsWebViewWindow.getFreshView().setVisibility(View.VISIBLE);
                } else {
                    mWebView.setVisibility(View.VISIBLE);
                    mJsWebViewWindow.getFreshView().setVisibility(View.VISIBLE);
                }

                isLoadFail = false;

                // Tells the page that native handling of the load is complete, after the default
                // script has been injected.
                mWebView.loadUrl(String.format("javascript:window." + "AlipayJSBridge.callListener('%s','%s', '%s');", "h5PageFinished", "", ""));


            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                final StatisticManager statisticManager = StatisticManager.getInstance(mBizId);
                final MspContext ctx = MspContextManager.getInstance().getMspContextByBizId(mBizId);

                // Marks the load as failed so that the following `onPageFinished` hides the
                // WebView. The error code and URL are logged under a key such as WEB_-2.
                isLoadFail = true;

                if (statisticManager != null) {
                    statisticManager.putFieldError("ne", NetErrorException.Channel.WEB + "_" + errorCode, failingUrl);
                }

                if (ctx != null) {
                    ctx.getStatisticInfo().addError("ne", NetErrorException.Channel.WEB + "_" + errorCode, failingUrl);

                }

                super.onReceivedError(view, errorCode, description, failingUrl);

            }

            @Override
            public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError sslError) {
                // Dialog path: the user's choice either proceeds with the load or cancels it and
                // closes the activity. The dialog is posted to the UI thread.
                if (isProceed) {
                    handler.proceed();
                    isProceed = false;
                    return;
                } else {
                    TaskHelper.runOnUIThread(new Runnable() {
                        public void run() {
                            SystemDefaultDialog.showDialog(getActivity(), "安全连接证书校验无效，将无法保证访问数据的安全性，可能存在风险，请选择是否继续？", "继续", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    isProceed = false;
                                    handler.proceed();
                                    dialog.dismiss();

                                }
                            }, "退出", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    handler.cancel();
                                    isProceed = false;
                                    dialog.dismiss();
                                    getActivity().finish();
                                }
                            });
                        }
                    });
                }

                // The SSL error is recorded in both statistics stores whichever way the user
                // chooses.
                StatisticManager statisticManager = StatisticManager.getInstance(mBizId);
                if (statisticManager != null) {
                    statisticManager.putFieldError("ne", NetErrorException.Channel.WEB + "_sslerr", String.valueOf(sslError));
                }
                final MspContext ctx = MspContextManager.getInstance().getMspContextByBizId(mBizId);
                if (ctx != null) {
                    ctx.getStatisticInfo().addError("ne", NetErrorException.Channel.WEB + "_sslerr", String.valueOf(sslError));
                }
            }
        };

        mWebView.setWebViewClient(webClient);
    }

    private void processJsBridgeFunction(String url) {
        Uri uri = Uri.parse(url);
        String host = uri.getAuthority();
        switch (host) {
            case "setTitle":
                mJsWebViewWindow.getTitleView().setText(uri.getQueryParameter("title"));
                break;
            case "onRefresh":
                mWebView.reload();
                break;
            case "onBack":
                onBack();
                break;
            case "onLoadJs":
                mWebView.loadUrl("javascript:" + mDefaultJs);
                break;
            case "showBackButton":
                Set<String> queryKeys = uri.getQueryParameterNames();
                if (queryKeys.contains("bshow")) {
                    // Only the exact string "true" shows the button; any other value hides it.
                    // When `bshow` is absent, the button keeps its current state.
                    boolean bshow = TextUtils.equals("true", uri.getQueryParameter("bshow"));
                    mJsWebViewWindow.getBackView().setVisibility(bshow ? View.VISIBLE : View.INVISIBLE);
                }
                break;
            case "onExit":
                result = uri.getQueryParameter("result");
                boolean bSucc = TextUtils.equals("true", uri.getQueryParameter("bsucc"));
                doJsExit(bSucc);
                break;
            case "callNativeFunc":
                String func = uri.getQueryParameter("func");
                String cbId = uri.getQueryParameter("cbId");
                String data = uri.getQueryParameter("data");
                processJsBridge(func, cbId, data);
                break;
        }

    }

    /**
     * `data` is parsed as a JSON object. Input that is missing or cannot be parsed becomes an
     * empty object, so string lookups give null and `getBooleanValue` gives false. For example,
     * `{"result":"x","success":true}` with func "exit" stores "x" and exits as a success.
     */
    private void processJsBridge(String func, String cbId, String data) {
        JSONObject jsonData;
        try {
            jsonData = JSON.parseObject(data);
        } catch (Exception e) {
            LogUtil.printExceptionStackTrace(e);
            jsonData = null;
        }
        if (jsonData == null) {
            jsonData = new JSONObject();
        }
        switch (func) {
            case "refresh":
                mWebView.reload();
                break;
            case "title":
                if (jsonData.containsKey("title") && getIView() != null) {
                    getIView().setTitleText(jsonData.getString("title"));
                }
                break;
            case "back":
                onBack();
                break;
            case "exit":
                result = jsonData.getString("result");
                boolean bSucc = jsonData.getBooleanValue("success");
                doJsExit(bSucc);
                break;
            case "backButton":
                // When the key "show" is missing, the button is shown.
                boolean show = jsonData.containsKey("show") ? jsonData.getBoolean("show") : true;
                mJsWebViewWindow.getBackView().setVisibility(show ? View.VISIBLE : View.INVISIBLE);
                break;
            case "refreshButton":
                show = jsonData.containsKey("show") ? jsonData.getBoolean("show") : true;
                mJsWebViewWindow.getFreshView().setVisibility(show ? View.VISIBLE : View.INVISIBLE);
                break;
            case "pushWindow":
                // A window is pushed only when a URL is given; the title is optional.
                if (jsonData.getString("url") != null) {
                    doJsPushWindow(jsonData.getString("url"), jsonData.getString("title"));
                }
                break;
            case "h5JsFuncCallback":
                String callbackName = cbId;
                // The page reports back with "fail" when it did not handle the back press, and
                // native back handling then takes over.
                if (TextUtils.equals(callbackName, "back") && TextUtils.equals(jsonData.getString("success"), "fail")) {
                    doJsOnBack();
                }
                break;
            case "autoLogin":
                String callbackId = cbId;
                if (!TextUtils.isEmpty(callbackId)) {
                    doAutoLogin(callbackId);
                }
                break;
        }

    }

    /**
     * Runs the auto-login on a background task, then hands the boolean result and the callback id
     * to the page's `callBackFromNativeFunc`. `executJs` moves that call back to the UI thread.
     */
    private void doAutoLogin(final String cbId) {
        TaskHelper.execute(new Runnable() {
            @Override
            public void run() {
                boolean autoLogin = PhoneCashierMspEngine.getMspWallet().autoLogin(mBizId);
                //将登录结果回调给网页
                String js = "javascript:window.AlipayJSBridge.callBackFromNativeFunc('" + escapeJsString(cbId) + "','" + autoLogin + "')";
                executJs(js, null);
            }
        });
    }

    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\' || c == '\'' || c == '"') {
                sb.append('\\').append(c);
            } else if (c < 0x20 || c == '%' || c == '<' || c == '>' || c == '\u2028' || c == '\u2029') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Does nothing for empty script or a missing or finishing activity. Before KitKat the script
     * goes through `loadUrl` and `resultCallback` is never called. Any failure is recorded by its
     * exception class name.
     */
    private void executJs(final String js, final ValueCallback<String> resultCallback) {
        if (TextUtils.isEmpty(js)) {
            return;
        }

        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        TaskHelper.runOnUIThread(new Runnable() {
            public void run() {
                try {
                    if (mWebView == null) {
                        return;
                    }
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                        mWebView.loadUrl(js);
                    } else {
                        mWebView.evaluateJavascript(js, resultCallback);
                    }
                } catch (Throwable e) {
                    final StatisticManager statisticManager = StatisticManager.getInstance(mBizId);
                    if (statisticManager != null) {
                        statisticManager.putFieldError("ex", "webJsErr", e.getClass().getSimpleName());
                    }
                    final MspContext ctx = MspContextManager.getInstance().getMspContextByBizId(mBizId);
                    if (ctx != null) {
                        ctx.getStatisticInfo().addError("ex", "webJsErr", e.getClass().getSimpleName());
                    }
                }
            }
        });

    }

    /**
     * Asks the page's `alipayjsbridgeH5BackAction` whether it handled back; a result of "true"
     * means it did. Otherwise the fallback order is WebView history, then popping a stacked
     * window, then exiting with failure. Before KitKat no result comes back, and
     * `onConsoleMessage` does the fallback.
     */
    private void doJsOnBack() {
        final StatisticManager statisticManager = StatisticManager.getInstance(mBizId);
        if (statisticManager != null) {
            statisticManager.onWebViewEvent(false, "webonBack");
        }
        onStatisticWebViewEvent(false, "webonBack");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            mWebView.loadUrl("javascript:" + "alipayjsbridge" + "H5BackAction()");
        } else {
            mWebView.evaluateJavascript("javascript:" + "alipayjsbridge" + "H5BackAction()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    if ("true".equals(value)) {//网站的JS处理后停留在原页面
                        return;
                    }

                    // 走到这里说明默认处理返回事件

                    if (mWebView != null && mWebView.canGoBack()) {// 能继续回退
                        if (statisticManager != null) {
                            statisticManager.onWebViewEvent(false, "webonGoback");
                        }
                        onStatisticWebViewEvent(false, "webonGoback");
                        mWebView.goBack();
                    } else {
                        // The callback is asynchronous, so the activity may already be closing by
                        // the time it arrives.
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        if (mStack != null && !mStack.isEmpty()) {
                            // 当前非根窗口，则出栈
                            doJsPopWindow();
                        } else {
                            // 回退不能并且当前窗口为所有url的根窗口，则退出
                            if (statisticManager != null) {
                                statisticManager.onWebViewEvent(false, "webonExit");
                            }
                            onStatisticWebViewEvent(false, "webonExit");
                            doJsExit(false);
                        }
                    }

                }
            });
        }
    }

    /**
     * WebView中添加UA信息
     */
    @Override
    public void setWebViewUA() {
        String ua = mWebView.getSettings().getUserAgentString();
        // Adds a token with this app's package name and package version. Locale info is added only
        // if the agent string has no "Language/" part yet.
        ua += " AlipaySDK(" + getActivity().getPackageName() + "/" + GlobalHelper.getInstance().getPackageVersion() + "/10.8.24.1)";


        if (!ua.contains("Language/")) {
            ua += " Language/" + PhoneCashierMspEngine.getMspWallet().getAlipayLocaleDes();
        }

        mWebView.getSettings().setUserAgentString(ua);
    }

    @Override
    public void notifyCaller() {
        // Result code 0 always, with a bundle built from `success` and `result`; without a
        // receiver nothing is sent.
        if (mReceiver != null) {
            Bundle bundle = H5PayResult.toBundle(success, result);
            mReceiver.send(0, bundle);
        }
    }

    @Override
    public void onBack() {
        // With `isBackExit`, back closes the activity at once. Otherwise the page is asked first
        // through `script_call`.
        if (isBackExit) {
            getActivity().finish();
        } else {
            doOnBackV2();
        }
    }

    private void doOnBackV2() {
        mWebView.loadUrl(script_call);
    }

    @Override
    public int getBizId() {
        return mBizId;
    }

    @Override
    public void onDestroy() {
        // The WebView is cleared and taken out of its parent before `destroy`, then the field is
        // nulled so that `executJs` sees it is gone.
        if (mWebView != null) {
            mWebView.setDownloadListener(null);
            mWebView.removeAllViews();
            // webview中remove时会出现空指针
            if (mWebView.getParent() != null) {
                ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            }
            mWebView.destroy();
            mWebView = null;
        }

        // Windows still on the stack are destroyed with it; the current window's WebView was
        // handled above.
        if (mStack != null && !mStack.isEmpty()) {
            mStack.destroy();
            mStack = null;
        }

        // The caller is told last, after any exit path has already set `success` and `result`.
        if (mIsFromCashier) {
            notifyCaller();
        }
    }

    /**
     * Only records the outcome and closes the activity; the result reaches the caller later
     * through `notifyCaller` in `onDestroy`.
     */
    private void doJsExit(boolean bSucc) {
        success = bSucc;
        getActivity().finish();
    }

    /**
     * If creating the new window fails, nothing changes. Otherwise the current window is pushed
     * onto `mStack` and kept alive for a later pop, while the new one slides in over it.
     */
    private void doJsPushWindow(final String urlStr, final String titleStr) {
        final JsWebViewWindow finalNewJsWebViewWindow;
        try {
            finalNewJsWebViewWindow = new JsWebViewWindow(getActivity());
            finalNewJsWebViewWindow.init(mIsFromCashier);
        } catch (Exception e) {
            LogUtil.printExceptionStackTrace(e);
            return;
        }

        if (mStack == null) {
            mStack = new WebViewWindowStack();
        }

        mStack.pushJsWebViewWindow(mJsWebViewWindow);

        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.alipay_right_in);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            // The swap waits for the end of the animation: the old view is removed, the new window
            // becomes current, `initView` binds its WebView and clients, and only then is the URL
            // loaded.
            @Override
            public void onAnimationEnd(Animation animation) {
                if (getIView() != null) {
                    getIView().removeViewFromMainLayout(mJsWebViewWindow);
                }
                mJsWebViewWindow = finalNewJsWebViewWindow;
                initView();
                mWebView.loadUrl(urlStr);
                if (!TextUtils.isEmpty(titleStr) && getIView() != null) {
                    getIView().setTitleText(titleStr);
                }
            }
        });
        finalNewJsWebViewWindow.setAnimation(animation);
        if (getIView() != null) {
            getIView().addViewToMainLayout(finalNewJsWebViewWindow);
        }
    }

    /**
     * Reverse of a push: the current window slides out and is destroyed, and the previous one is
     * re-added and rebound by `initView`. The caller checks first that the stack is not empty.
     */
    private void doJsPopWindow() {

        if (mStack == null) {
            return;
        }
        JsWebViewWindow jsWindow = (JsWebViewWindow) mStack.popJsWebViewWindow();
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.alipay_right_out);
        mJsWebViewWindow.setAnimation(animation);
        if (getIView() != null) {
            getIView().removeViewFromMainLayout(mJsWebViewWindow);
        }
        mJsWebViewWindow.destroy();
        if (getIView() != null) {

            getIView().addViewToMainLayout(jsWindow);
        }
        mJsWebViewWindow = jsWindow;

        initView();
    }

    /**
     * Skips logging when the biz id is -1 or no context exists. "enter" is used only for the first
     * page load; every other event is a "click".
     */
    private void onStatisticWebViewEvent(boolean isGetIn, String action) {

        MspContext ctx = MspContextManager.getInstance().getMspContextByBizId(mBizId);
        if (mBizId == -1 || ctx == null) {
            return;
        }

        final StEvent event = new StEvent();
        event.onStatistic("currentView", "webview");
        event.onStatistic("actionType", isGetIn ? "enter" : "click");
        event.onStatistic("action", action);
        ctx.getStatisticInfo().addEvent(event);
    }
}
