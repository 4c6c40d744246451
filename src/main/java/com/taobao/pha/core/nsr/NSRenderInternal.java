/*
 * Renders a page in a JS engine worker and hands the resulting HTML to a rendering callback, which
 * may be registered before or after the result exists. startRender builds a fresh worker and
 * context. Once the engine is up, it loads the cached page template, pulls the manifest JSON out
 * of its manifest script tag, fetches the script that manifest names and passes it to the worker.
 * Outcomes come in through nsrSuccessCallback or nsrErrorCallback on the main thread. They answer
 * a callback already registered by setNSRenderingCallback, or, when the RT flag is set, park the
 * result in mStatus under the URL key for a later registration. Both outcome paths report to the
 * monitor and release the worker and context.
 */
package com.taobao.pha.core.nsr;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.core.IPHAAssetsHandler;
import com.taobao.pha.core.IPHAMonitorHandler;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.jsengine.IJSEngineInstance;
import com.taobao.pha.core.phacontainer.PHAContainerModel;
import com.taobao.pha.core.utils.CommonUtils;
import com.taobao.pha.core.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class NSRenderInternal {
    private NSRWorker mWorker;
    /**
     * Callback waiting for an outcome; each delivery path nulls it after use, so a registered
     * callback is answered at most once by these paths.
     */
    private INSRenderingCallback mNSRenderingCallback;
    /**
     * Taken when a callback is registered, so the time reported on success runs from registration,
     * not from startRender.
     */
    private long mNSRRenderingStartTime;
    /**
     * When true, outcomes arriving before any callback is registered are stored in mStatus instead
     * of being dropped.
     */
    private boolean mNSRRt;
    private NSRContext mContext;
    /**
     * Results waiting for setNSRenderingCallback, keyed by CommonUtils.getUrlKey; an entry is
     * removed once consumed.
     */
    private Map<String, HtmlCallbackStatus> mStatus = new HashMap<>();

    public NSRContext getNSRContext() {
        return mContext;
    }

    public void setNSRenderingCallback(Uri uri, final INSRenderingCallback callback) {
        if (uri == null) {
            LogUtils.loge("page url is empty");
            if (callback != null) {
                callback.onRenderFail("page url is empty");
            }
            return;
        }

        final String urlKey = CommonUtils.getUrlKey(uri);

        LogUtils.loge("setNSRenderingCallback");
        mNSRRenderingStartTime = System.currentTimeMillis();
        // Check if we got the html in advance
        HtmlCallbackStatus status = mStatus.get(urlKey);
        // A stored success with HTML is delivered, and a stored failure from nsrErrorCallback
        // (false, null) reaches the else branch. A stored true status with empty HTML is removed
        // without calling the callback.
        if (status != null) {
            if (status.status || !TextUtils.isEmpty(status.html)) {
                if (status.status && !TextUtils.isEmpty(status.html) && callback != null) {
                    callback.onRenderSucess(status.html);
                }
            } else {
                if (callback != null) {
                    callback.onRenderFail("render fail");
                }
            }
            // The entry is consumed and RT cleared, so later outcomes for this page are no longer
            // parked.
            mStatus.remove(urlKey);
            mNSRRt = false;
        } else {
            // With no stored result, the callback is kept only while a worker with an initialized
            // engine exists; otherwise it fails at once.
            if (mWorker == null || !mWorker.isJSEngineInitialized()) {
                LogUtils.loge("js engine not initialized");
                if (callback != null) {
                    callback.onRenderFail("js engine not initialized");
                }
                return;
            }
            LogUtils.loge("set callback locally");
            mNSRenderingCallback = callback;
        }

        // Fallback timer that fires 3000 ms later on the main thread. It checks the field rather
        // than the passed callback: if nothing answered the callback by then, it fails it, clears
        // RT and reports 1013.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mNSRenderingCallback != null) {
                        LogUtils.loge("nsr fallback error callback");
                        mNSRenderingCallback.onRenderFail("nsr fallback error callback");
                        mNSRenderingCallback = null;
                        mNSRRt = false;
                        errorMonitor(urlKey, 1013);
                    }
                }
            }, 3 * 1000);
    }

    /**
     * Replaces the worker and context, then continues in startRenderInternal once the engine is
     * ready.
     */
    public void startRender(final Uri url){
        final String pageUrl = url.toString();
        final String urlKey = CommonUtils.getUrlKey(url);

        mWorker = new NSRWorker();
        mContext = new NSRContext();
        mWorker.createJSEngine(new IJSEngineInstance.IInitCallback() {
            @Override
            public void onSuccess(IJSEngineInstance jsEngineInstance) {
                startRenderInternal(url, pageUrl, urlKey);
            }

            @Override
            public void onFail(String errorInfo) {
                LogUtils.loge(errorInfo != null ? errorInfo : "js engine init failed");
                // Exact string matches pick the code; a null or unknown message falls through to
                // 1003.
                if ("JS Engine setup error".equals(errorInfo)) {
                    nsrErrorCallback(urlKey, 1015);
                } else if ("ipc dead".equals(errorInfo)) {
                    nsrErrorCallback(urlKey, 1008);
                } else if ("ipc is not ready".equals(errorInfo)) {
                    nsrErrorCallback(urlKey, 1014);
                } else {
                    nsrErrorCallback(urlKey, 1003);
                }
            }
        });

    }

    private void startRenderInternal(final Uri uri, final String pageUrl, final String urlKey) {
        LogUtils.logd("startPreloadInternal");
        // An empty URL key stops here with no callback and no monitor report.
        if (TextUtils.isEmpty(urlKey)) {
            return;
        }

        INSRConfig config = PHAGlobal.instance().nsrConfig();
        if (config != null) {
            // With no config, mNSRRt keeps whatever value it already had.
            mNSRRt = config.enableRT(uri);
        }

        PHAGlobal.instance().handler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    final INSRPageCacheHandler nsrPageCacheHandler = PHAGlobal.instance().nsrPageCacheHandler();
                    final INSRDataHandler nsrDataHandler = PHAGlobal.instance().nsrDataHandler();
                    final INSRResourceHandler nsrResourceHandler = PHAGlobal.instance().nsrResourceHandler();
                    final INSRResultHandler nsrResultHandler = PHAGlobal.instance().nsrResultHandler();
                    final IPHAAssetsHandler assetsHandler = PHAGlobal.instance().assetsHandler();
                    // mContext can be null here if release ran before this posted task; that case
                    // is reported as 1012 along with missing handlers.
                    if (nsrPageCacheHandler == null
                            || nsrDataHandler == null
                            || nsrResourceHandler == null
                            || nsrResultHandler == null
                            || assetsHandler == null
                            || mContext == null) {
                        nsrErrorCallback(urlKey, 1012);
                        return;
                    }

                    nsrPageCacheHandler.getPageCache(pageUrl, new IDataCallback<String>() {
                        @Override
                        public void onSuccess(final String pageTemplate) {
                            boolean scriptFound = false;
                            if (!TextUtils.isEmpty(pageTemplate)) {
                                // For a template containing <script
                                // type="application/manifest+json">{"nsrScript":"a.js"}</script>,
                                // the text between the tags, {"nsrScript":"a.js"}, becomes the
                                // manifest.
                                int startTagIndex = pageTemplate.indexOf("<script type=\"application/manifest+json\">");
                                if (startTagIndex >= 0) {
                                    // 41 is the length of the manifest start tag
                                    final String s = pageTemplate.substring(startTagIndex + 41);
                                    int endTagIndex = s.indexOf("</script>");
                                    if (endTagIndex >= 0) {
                                        String manifest = s.substring(0, endTagIndex);
                                        if (!TextUtils.isEmpty(manifest)) {
                                            try {
                                                final PHAContainerModel containerModel = JSON.toJavaObject(JSON.parseObject(manifest), PHAContainerModel.class);
                                                // The context is filled only after a script name is
                                                // found, so the worker sees the template and
                                                // handlers together.
                                                if (containerModel != null && !TextUtils.isEmpty(containerModel.nsrScript)) {
                                                    scriptFound = true;
                                                    mContext.pageTemplate = pageTemplate;
                                                    mContext.dataHandler = nsrDataHandler;
                                                    mContext.moduleResourceHandler = nsrResourceHandler;
                                                    mContext.nsrResultHandler = nsrResultHandler;

                                                    nsrResourceHandler.getResource(pageUrl, containerModel.nsrScript, new IDataCallback<String>() {
                                                        @Override
                                                        public void onSuccess(String scriptContent) {
                                                            // Empty script content starts no render and reports
                                                            // no error, leaving a registered callback to the
                                                            // fallback timer.
                                                            if (!TextUtils.isEmpty(scriptContent)) {
                                                                mWorker.startRender(NSRenderInternal.this, scriptContent);
                                                            }
                                                        }

                                                        @Override
                                                        public void onFail(String errorInfo) {
                                                            nsrErrorCallback(urlKey, 1011);
                                                        }
                                                    });
                                                }
                                            } catch (Throwable e) {
                                                // A parse failure leaves scriptFound false, so it
                                                // ends as 1011 below.
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            }

                            // When the script was found, a 1011 can still arrive later from the
                            // resource fetch failing.
                            if (!scriptFound) {
                                nsrErrorCallback(urlKey, 1011);
                            }
                        }

                        @Override
                        public void onFail(String errorInfo) {
                            nsrErrorCallback(urlKey, 1005);
                        }
                    });
                } catch (Throwable e) {
                    // Anything thrown while fetching handlers or starting the page cache request
                    // is reported as 1002.
                    e.printStackTrace();
                    nsrErrorCallback(urlKey, 1002);
                }
            }
        });
    }

    /**
     * Reports the code and then either fails the registered callback with an empty message or,
     * under RT, parks a failure for the page.
     */
    void nsrErrorCallback(final String urlKey, final int msgCode) {
        LogUtils.logd("nsrErrorCallback");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                LogUtils.loge("nsr error:" + msgCode + Thread.currentThread().getName() + " mNSRenderingCallback " + mNSRenderingCallback);
                errorMonitor(urlKey, msgCode);
                if (mNSRenderingCallback != null) {
                    mNSRenderingCallback.onRenderFail("");
                    mNSRenderingCallback = null;
                } else if (mNSRRt) {
                    mStatus.put(urlKey, new HtmlCallbackStatus(false, null));
                }
            }
        });
        // Runs right away on the calling thread, so the worker and context are torn down before
        // the posted delivery executes.
        release();
    }

    /**
     * Records elapsed time and result code 1000, then hands the HTML to the registered callback
     * or, under RT, stores it for later registration.
     */
    void nsrSuccessCallback(final String urlKey, final String html) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                IPHAMonitorHandler monitorHander = PHAGlobal.instance().nsrMonitor();
                if (monitorHander != null) {
                    // A callback registered at 1000 ms with this task running at 1450 ms reports
                    // 450.
                    long costTime = System.currentTimeMillis() - mNSRRenderingStartTime;
                    monitorHander.setData(urlKey, "nsr_result_tm", costTime);
                    monitorHander.setData(urlKey, "nsr_result", 1000);
                    monitorHander.commitData(urlKey);
                }

                if (mNSRenderingCallback != null) {
                    mNSRenderingCallback.onRenderSucess(html);
                    mNSRenderingCallback = null;
                } else if (mNSRRt) {
                    mStatus.put(urlKey, new HtmlCallbackStatus(true, html));
                }
            }
        });
        release();
    }

    /**
     * status true marks a successful render whose output is html; a failure is stored as (false,
     * null).
     */
    private static class HtmlCallbackStatus {
        boolean status;
        String html;

        HtmlCallbackStatus(boolean status, String html) {
            this.status = status;
            this.html = html;
        }
    }

    /**
     * Null checks make repeat calls do nothing further. Afterwards setNSRenderingCallback without
     * a stored result fails with "js engine not initialized".
     */
    public void release() {
        if (mContext != null) {
            mContext.release();
            mContext = null;
        }
        if (mWorker != null) {
            mWorker.release();
        }
        mWorker = null;
    }

    /**
     * Sends only the result code, with no timing, and does nothing when no monitor is configured.
     */
    private void errorMonitor(String urlKey, int result) {
        IPHAMonitorHandler monitorHander = PHAGlobal.instance().nsrMonitor();
        if (monitorHander != null) {
            monitorHander.setData(urlKey, "nsr_result", result);
            monitorHander.commitData(urlKey);
        }
    }

}
