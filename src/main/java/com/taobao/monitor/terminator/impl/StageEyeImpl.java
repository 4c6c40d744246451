/*
 * Tracks one foreground Activity at a time and decides whether its page looked broken when it
 * stops. start() records the page in a short history, resets timing and builds a stage model
 * unless the page class or URL path is blacklisted. onActivityResumed() proxies the window
 * callback so touches and keys are logged. Caller events are appended only while a model exists.
 * stop() of the same Activity, matched by hashCode, may walk the view tree to classify the page
 * and its UI faults. Per-page-type time gates then decide whether the model is sent through the
 * collector chain, after which all per-page state is cleared.
 */
package com.taobao.monitor.terminator.impl;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.taobao.monitor.terminator.CollectorHolder;
import com.taobao.monitor.terminator.StageEye;
import com.taobao.monitor.terminator.collector.Call;
import com.taobao.monitor.terminator.collector.CollectorChainCompose;
import com.taobao.monitor.terminator.common.NotSupportException;
import com.taobao.monitor.terminator.configure.PageConfigure;
import com.taobao.monitor.terminator.configure.Switcher;
import com.taobao.monitor.terminator.logger.Logger;
import com.taobao.monitor.terminator.screenshot.ScreenshotContentObserver;
import com.taobao.monitor.terminator.screenshot.ScreenshotObserver;
import com.taobao.monitor.terminator.sysevent.ActionAnalyzer;
import com.taobao.monitor.terminator.sysevent.WindowCallbackProxy;
import com.taobao.monitor.terminator.ui.UiAnalyzerGroup;
import com.taobao.monitor.terminator.ui.UiAnalyzerResult;
import com.taobao.monitor.terminator.ui.UiAnalyzerResultGroup;
import com.taobao.monitor.terminator.ui.UiContentErgodicImpl;
import com.taobao.monitor.terminator.ui.UiErgodic;
import com.taobao.monitor.terminator.ui.UiWebViewCallbackAnalyzer;
import com.taobao.monitor.terminator.ui.dialog.DialogUtils;
import com.taobao.monitor.terminator.utils.TimeUtils;
import com.taobao.monitor.terminator.utils.WebPathUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class StageEyeImpl implements StageEye
                                     , StageLifecycle {

    private static final String TAG = "StageEyeImpl";

    /**
     * Collector chain run by sendErrorPage; its completion callback is what finishes the model.
     */
    private final CollectorChainCompose compose = new CollectorChainCompose();
    /**
     * Null means the current page is untracked (blacklisted, no window, or already stopped); every
     * writer checks for null first.
     */
    private StageModel stageModel;
    private ActionAnalyzer actionAnalyzer = null;
    /**
     * Page start time in TimeUtils time. It moves forward on each valid user action, so later
     * durations count from the last meaningful interaction.
     */
    private long startTime = 0;

    private HistoryData currentData;
    /**
     * History of visited pages, built with capacity 5. It is never cleared on stop, so reports
     * show the chain of pages across Activities.
     */
    private LRUCache<HistoryData> historyData = new LRUCache<>(5);

    /**
     * Identifies the Activity that owns the current model, so a stop() from another Activity
     * leaves this state alone.
     */
    private int activityHashCode;

    private ScreenshotObserver imageObserver = null;

    /**
     * Window to the callback it had before proxying; keys and values are both weak, so neither is
     * pinned in memory.
     */
    private final Map<Window, WeakReference<Window.Callback>> originalCallbacks = new WeakHashMap<>();

    public StageEyeImpl() {
        new AppLifecycle(this);
    }

    @Override
    public void onStage(String bizType, String stageName, Map<String, Object> ... values) {
        addElement2Model(bizType, stageName, "STAGE", null, values);
    }

    @Override
    public void onException(String bizType, String stageName, String errorCode, Map<String, Object> ... values) {
        addElement2Model(bizType, stageName, "EXCEPTION", errorCode, values);
    }

    @Override
    public void onError(String bizType, String stageName, String errorCode, Map<String, Object> ... values) {
        addElement2Model(bizType, stageName, "ERROR", errorCode, values);
    }

    private void addElement2Model(String bizType, String stageName, String stageType) {
        // The trailing null binds to errorCode and the varargs array is empty, so no value map is
        // attached.
        addElement2Model(bizType, stageName, stageType, null);
    }

    /**
     * At most one value map is accepted; two or more throw NotSupportException. An empty or null
     * varargs array gives a null map, and events arriving while no model exists are silently
     * dropped.
     */
    private void addElement2Model(String bizType, String stageName, String stageType, String errorCode, Map<String, Object> ... values) {
        if (values != null && values.length > 1) throw new NotSupportException();
        if (stageModel != null) {
            stageModel.addStageElement(StageElementFactory.create(bizType, stageName, stageType, errorCode, values != null && values.length == 1 ? values[0] : null));
        }
    }

    /**
     * Decides whether stop() analyses a page. Any error code forces it. A recent valid action
     * skips it. Otherwise the page must have been visible longer than visibleDuration (default
     * 8000 ms) with forceDump on. Example: start at 1000 and stop at 10000 gives 9000 > 8000, so
     * true. stageModel must be non-null here.
     */
    private boolean condition() {
        //Error信息不为空,一定要分析
        if (stageModel.hasErrorCode()) {
            return true;
        }

        //最后一个正常的操作是点击
        if (actionAnalyzer != null && actionAnalyzer.hasValidAction()) {
            //一定不需要分析
            return false;
        } else {
            return TimeUtils.time() - startTime > Switcher.value("visibleDuration", 8000)
                    && Switcher.value("forceDump", true);
        }
    }

    /**
     * One observer is created lazily and reused for every page; start() resets its status.
     */
    private ScreenshotObserver imageScreenshotObserver() {
        if (imageObserver == null) {
            imageObserver = new ScreenshotContentObserver();
        }
        return imageObserver;
    }

    @Override
    public void start(Activity activity) {
        //记录页面开始时间
        startTime = TimeUtils.time();
        //重置标志
        imageScreenshotObserver().resetScreenshotStatus();
        //用于黑名单判断的页面名
        String currentPageName = activity.getClass().getName();
        //保存当前Activity信息
        activityHashCode = activity.hashCode();
        //照惯例先置空
        stageModel = null;
        actionAnalyzer = null;

        //记录当前页面，url用于页面跳转链展现
        Intent intent = activity.getIntent();
        String url = null;
        if (intent != null) {
            url = intent.getDataString();
        }
        String pageName = null;
        // Example: an Activity whose intent carries a data string d is named "SimpleName|d";
        // without data it is just the simple name.
        if (TextUtils.isEmpty(url)) {
            pageName = activity.getClass().getSimpleName();
        }
        else {
            pageName = activity.getClass().getSimpleName() + "|" + url;
        }
        // History is recorded before the blacklist checks, so blacklisted pages still appear in
        // the page chain.
        currentData = new HistoryData(pageName);
        historyData.add(currentData);

        // Each early return leaves stageModel null, so this page's events, proxying and analysis
        // are all skipped.
        if (PageConfigure.inBlackPage(currentPageName)) {
            return;
        }
        if (activity.getWindow() == null) {
            return;
        }
        //黑名单页面
        if (!TextUtils.isEmpty(url) && PageConfigure.inBlackPage(WebPathUtils.getUrlPath(url))) {
            return;
        }
        stageModel = StageModelFactory.createStageModel(currentPageName, url);
    }

    /**
     * Installs the proxy only when this page has no analyzer yet. start() and stop() null the
     * analyzer, so repeated resumes do not stack proxies. Exceptions are printed and swallowed.
     */
    private void wrapWindowCallback(Window window) {
        try {
            Window.Callback callback = window.getCallback();
            if (callback != null && actionAnalyzer == null) {
                // A window proxied on an earlier visit is rewrapped around its original callback.
                if (Proxy.isProxyClass(callback.getClass())
                        && Proxy.getInvocationHandler(callback) instanceof WindowCallbackProxy) {
                    // If the stored original has been collected, nothing can be rewrapped and the
                    // method returns without an analyzer.
                    WeakReference<Window.Callback> ref = originalCallbacks.get(window);
                    callback = ref != null ? ref.get() : null;
                    if (callback == null) {
                        return;
                    }
                }
                originalCallbacks.put(window, new WeakReference<Window.Callback>(callback));
                // A non-null actionAnalyzer marks the window as already wrapped for this page.
                actionAnalyzer = createActionAnalyzer();
                ClassLoader cl = this.getClass().getClassLoader();
                WindowCallbackProxy proxy = new WindowCallbackProxy(callback, actionAnalyzer);
                // The dynamic proxy implements only Window.Callback, is defined in this class's
                // loader and forwards through WindowCallbackProxy.
                window.setCallback((Window.Callback) Proxy.newProxyInstance(cl, new Class[] { Window.Callback.class },
                        proxy));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private ActionAnalyzer createActionAnalyzer () {
        return new ActionAnalyzer(new ActionAnalyzer.Callback() {

            // Captured when the analyzer is built, so touches update the page record current at
            // wrapping time even after currentData changes.
            private final HistoryData data = currentData;

            @Override public void onValidAction() {
                // Restarts the clock that condition() and the upload time gates measure from.
                startTime = TimeUtils.time();
            }

            @Override public void onDownAction(MotionEvent event) {
                if (data != null) {
                    data.updateClickLocation(event.getX(), event.getY());
                }
                if (stageModel != null) {
                    Map<String, Object> pointerValues = new HashMap<String, Object>();
                    pointerValues.put("X", event.getX());
                    pointerValues.put("Y", event.getY());
                    // Each touch-down adds an APP_INFO "Touch" STAGE element holding the raw X and
                    // Y.
                    StageElement element = StageElementFactory.create("APP_INFO", "Touch", "STAGE", pointerValues);
                    stageModel.addStageElement(element);
                }
            }

            // KeyEvent.keyCodeToString needs API 12.
            @TargetApi(12) @Override public void onKeyAction(KeyEvent event) {
                if (stageModel != null) {
                    Map<String, Object> pointerValues = new HashMap<String, Object>();
                    pointerValues.put("key", KeyEvent.keyCodeToString(event.getKeyCode()));
                    StageElement element = StageElementFactory.create("APP_INFO", "Key", "STAGE", pointerValues);
                    stageModel.addStageElement(element);
                }
            }});
    }

    public void onActivityResumed(Activity activity) {
        //代理窗口回调以记录用户操作
        Window window = activity.getWindow();
        // Only tracked pages are proxied.
        if (window != null && stageModel != null) {
            wrapWindowCallback(window);
        }
    }

    @Override
    public void stop(Activity activity) {
        Logger.e(TAG, "currentPageName", activity.getClass().getName());
        // Analysis runs only for the Activity that owns the current model.
        if (stageModel != null && activity.hashCode() == activityHashCode) {
            // A screenshot taken since start() forces analysis even when condition() is false.
            boolean hasUicCapture = imageScreenshotObserver().hasNewScreenshotStatus();
            if (hasUicCapture) {
                Map<String, Object> screenShotMap = new HashMap<String, Object>();
                screenShotMap.put("imageObserver", imageScreenshotObserver().hasNewScreenshotStatus());
                StageElement screenShotElement = StageElementFactory.create("APP_INFO",
                    "isScreenShot", "STAGE", screenShotMap);
                stageModel.addStageElement(screenShotElement);

                Logger.e(TAG, "isScreenShot", screenShotMap.toString());
            }
            if (condition() || hasUicCapture) {
                long time = SystemClock.uptimeMillis();
                analysisError(activity, hasUicCapture);
                Logger.e(TAG, "analysis error cost:" + (SystemClock.uptimeMillis() - time));
            }
        }
        //当前现场清理
        if (activity.hashCode() == activityHashCode) {
            stageModel = null;
            actionAnalyzer = null;
            startTime = 0;
            CollectorHolder.setExtendCollector(null);
        }
    }

    /**
     * With no error code and no UI fault, an H5 page gets a second WebView visibility pass that
     * reports through its callback. Otherwise the time gates decide whether to report directly.
     */
    private void analysisError(Activity activity, boolean hasUicCapture) {
        //开始分析
        UiResult result = analysisUi(activity, hasUicCapture);

        Logger.e(TAG, "hasUiError:" + result.hasUiError);
        //一切正常
        if (!stageModel.hasErrorCode() && !result.hasUiError) {
            Window window = activity.getWindow();
            if (window == null) {
                return;
            }
            //H5页面再做一次WebView可视分析
            if (Switcher.value("needH5VisiblePicture", true) && "H5".equals(result.pageType)) {
                // The callback uses this captured model, not the field, which stop() nulls right
                // after this method returns.
                final StageModel model = stageModel;
                UiWebViewCallbackAnalyzer analyzer = new UiWebViewCallbackAnalyzer(new UiWebViewCallbackAnalyzer.UiWebViewCallback() {
                    @Override
                    public void callback(UiAnalyzerResult analyzerResult) {
                        // A fault found by the WebView pass resets the page type to UNKNOWN and
                        // adds an ERROR element before reporting.
                        model.setPageType("UNKNOWN");
                        HashMap<String, Object> pointerValues = new HashMap<String, Object>();
                        pointerValues.put("result", analyzerResult.getDetail());
                        StageElement element = StageElementFactory.create("APP_INFO", "UiAnalyzer", "ERROR", analyzerResult.getSummary(), pointerValues);
                        model.addStageElement(element);
                        doAppendErrorInfo(activity, model);
                    }
                });

                View decorView = window.getDecorView();
                UiErgodic ergodic = new UiContentErgodicImpl(analyzer);
                ergodic.ergodic(decorView);
            }
        }
        //有异常信息或者UI信息，且满足时间窗口，上报错误页面
        else if (timeCondition(result)) {
            Logger.e(TAG, "hasError:" + stageModel.hasErrorCode());

            // Elements are appended before sending, so they are present when the chain completes
            // and finishes the model.
            doAppendErrorInfo(activity, stageModel);
        }
    }

    /**
     * The order matters: history and duration are added before sendErrorPage, whose completion
     * finishes the model.
     */
    private void doAppendErrorInfo(Activity activity, StageModel model) {
        //历史页面
        addHistoryPages(model);
        //页面使用时间
        addVisibleDuration(model);
        //发送错误页面
        sendErrorPage(activity, model);
    }

    /**
     * Example: history pages A then B produce "A;B;", each page rendered by
     * HistoryData.toString().
     */
    private void addHistoryPages(StageModel model) {
        StringBuilder pages = new StringBuilder();
        for (HistoryData historyData : this.historyData) {
            pages.append(historyData.toString());
            pages.append(";");
        }
        Map<String, Object> pointerValues = new HashMap<String, Object>();
        pointerValues.put("pageList", pages.toString());
        model.addStageElement(StageElementFactory.create("APP_INFO", "HistoryPages:", "STAGE", pointerValues));
    }

    private void addVisibleDuration(StageModel model) {
        // Measured from startTime, which the last valid action may have moved forward.
        long duration = TimeUtils.time() - startTime;
        model.setDuration(duration);
        model.addStageElement(StageElementFactory.create("APP_INFO", "VisibleDuration:" + duration, "STAGE", null));
    }

    /**
     * All three gates must pass. Example: a NATIVE page stopped 5000 ms after its last action
     * fails the 8000 ms loadDuration gate and is not reported.
     */
    private boolean timeCondition(UiResult result) {
        //默认错误页面按开关决定是否上传
        if (!needUploadDefaultErrorPage(result.pageType)) {
            return false;
        }

        //H5页面特殊处理
        if (!needUploadH5Page(result.pageType)) {
            return false;
        }

        //WEEX或者原生页面特殊处理
        if (!needUploadWeexAndNativePage(result.pageType)) {
            return false;
        }

        return true;
    }

    /**
     * Walks the decor view and then any top dialog view with the same ergodic into one analyzer
     * group. With a screenshot, the page type stays UNKNOWN rather than being taken from the
     * group. A missing window returns a UI error with the critical flag set, without touching the
     * model.
     */
    private UiResult analysisUi(Activity activity, boolean hasUicCapture) {
        String pageType = "UNKNOWN";
        boolean hasUiError = true;

        Window window = activity.getWindow();
        //一般来说不太可能发生
        if (window == null) {
            return new UiResult(true, pageType, true);
        }

        View decorView = window.getDecorView();
        UiAnalyzerGroup group = new UiAnalyzerGroup(activity);
        UiErgodic ergodic = new UiContentErgodicImpl(group);
        ergodic.ergodic(decorView);

        View dialogView = DialogUtils.topDialogView();
        if (dialogView != null) {
            ergodic.ergodic(dialogView);
            Logger.e(TAG, "hasDialog");
        }

        UiAnalyzerResultGroup result = group.result();

        if (!hasUicCapture) {
            pageType = group.getPageType();
        }
        // The redirect URL is stored only for H5 pages.
        String redirectUrl = group.getInnerUrl();

        this.stageModel.setPageType(pageType);
        if ("H5".equals(pageType)) {
            this.stageModel.setRedirectUrl(redirectUrl);
        }

        StageElement element;
        //没有UI异常
        if (!result.hasResults()) {
            element = StageElementFactory.create("APP_INFO", "UiAnalyzer", "SYSTEM", null);
            hasUiError = false;
        }
        //有UI异常
        else {
            // Appearance data is recorded only when the UI analysis found a fault.
            this.stageModel.setAppearance(result.toAppearance());

            HashMap<String, Object> pointerValues = new HashMap<String, Object>();
            pointerValues.put("result", result.getDetail());
            element = StageElementFactory.create("APP_INFO", "UiAnalyzer", "ERROR", result.getSummary(), pointerValues);
        }
        this.stageModel.addStageElement(element);

        return new UiResult(hasUiError, pageType, false);
    }

    private boolean needUploadH5Page(String pageType) {
        // Non-H5 pages pass. H5 pages must exceed h5LoadDuration (default 10000 ms), so a page at
        // 9000 ms is held back.
        return !"H5".equals(pageType) || TimeUtils.time() - startTime > Switcher.value("h5LoadDuration", 10000);
    }

    private boolean needUploadWeexAndNativePage(String pageType) {
        long duration = TimeUtils.time() - startTime;
        // Any other page type passes this gate.
        if ("NATIVE".equals(pageType)) {
            return duration > Switcher.value("loadDuration", 8000);
        }
        if ("WEEX".equals(pageType)) {
            return duration > Switcher.value("weexLoadDuration", 8000);
        }
        return true;
    }

    private boolean needUploadDefaultErrorPage(String pageType) {
        // DEFAULT pages depend on the needUploadDefaultErrorPage switch (default true); all other
        // types pass.
        return "DEFAULT".equals(pageType) ? Switcher.value("needUploadDefaultErrorPage", true)
            : true;
    }

    /**
     * Each trigger the chain reports with non-null values becomes a SYSTEM element named after
     * that trigger. onCompleted finishes the model, which runs its analysis and notifies
     * observers.
     */
    private void sendErrorPage(final Activity activity, final StageModel model) {
        compose.doAction(activity, new Call() {
            @Override public void onCall(String triggerName, Map<String, Object> values) {
                if (values != null) {
                    StageElement element = StageElementFactory.create("APP_INFO", triggerName,
                            "SYSTEM", values);
                    model.addStageElement(element);
                }
            }

            @Override public void onCompleted() {
                model.finish();
            }
        });
    }

    @Override
    public void notifyLifecycle(Activity activity, String lifecycleName) {
        // Example: resuming MainActivity with hash 42 adds a SYSTEM element named
        // "MainActivity@42_onResume", if onResume is the lifecycle name passed in.
        addElement2Model("APP_INFO", activity.getClass().getSimpleName() + "@" + activity.hashCode() + "_" + lifecycleName, "SYSTEM");
    }

    private static class UiResult {
        String pageType;
        boolean hasUiError;
        boolean isCritical;

        /**
         * isCritical is true only for the missing-window case in analysisUi.
         */
        private UiResult(boolean hasUiError, String pageType, boolean isCritical) {
            this.hasUiError = hasUiError;
            this.pageType = pageType;
            this.isCritical = isCritical;
        }
    }
}
