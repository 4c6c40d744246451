/*
 * Serves WebView resource requests from locally installed offline packages and, once per page
 * path, reports installed package versions to the monitoring service. A caller first sets the
 * current page path with setPath, which re-arms the one-shot report flag. getResourceByPackApp
 * then checks that path: it may return null early when configuration disables packages, and it
 * starts the background report on the first matching request. Otherwise it asks the WindVane event
 * service for a packaged response. The report runs on a pool thread and reads each package.json
 * under the app's files directory.
 */
package com.alibaba.wireless.windvane.packapp;

import android.taobao.windvane.config.GlobalConfig;
import android.taobao.windvane.file.FileAccesser;
import android.taobao.windvane.service.WVEventResult;
import android.taobao.windvane.service.WVEventService;
import android.taobao.windvane.webview.IWVWebView;
import android.taobao.windvane.webview.WVWrapWebResourceResponse;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.windvane.monitor.ConfigDataUtil;
import com.alibaba.wireless.windvane.pagecache.downloader.StreamUtil;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;

import java.io.File;

public class AliWvPaMgr {
    private static final String TAG = "windvane";
    /**
     * Current page path; while it is empty the make-page branch in getResourceByPackApp never
     * runs.
     */
    private String mPath = "";
    /**
     * Whether the version report has already been started for the current path; every setPath call
     * resets it to false.
     */
    private boolean mIsUpload;

    private static AliWvPaMgr instance;

    /**
     * Lazy singleton: the class lock makes concurrent first calls create only one instance.
     */
    public static AliWvPaMgr getInstance() {
        synchronized (AliWvPaMgr.class) {
            if (instance == null) {
                instance = new AliWvPaMgr();
            }
        }
        return instance;
    }

    public void setPath(String path) {
        mPath = path;
        mIsUpload = false;
    }

    private void uploadData() {
        AliThreadPool.runNow(new Runnable() {

            public void run() {

                try {
                    StringBuilder sb = new StringBuilder(128);
                    sb.append(GlobalConfig.context.getFilesDir().getAbsolutePath());
                    sb.append(File.separator);
                    sb.append("wvapp/apps/make");
                    File file = new File(sb.toString());
                    sb.append(File.separator);
                    // list() returns null when the make directory is absent; the loop then throws,
                    // the catch below absorbs it, and no report is committed.
                    String[] fileStrs = file.list();
                    for (int i = 0; i < fileStrs.length; i++) {
                        // sb already ends with a separator, so this reads
                        // filesDir/wvapp/apps/make/<entry>/package.json for each directory entry.
                        char[] chs = StreamUtil.getChars(FileAccesser.read(sb.toString() + fileStrs[i] + File.separator + "package.json"));
                        final String packageStr = new StringBuffer().append(chs, 0, chs.length).toString();
                        final JSONObject packageJson = JSONObject.parseObject(packageStr);
                        String versionStr = packageJson.getString("version");
                        // Only the last dot-separated part is reported: version 1.2.15 splits to
                        // [1, 2, 15] and 15.0 is committed.
                        String[] versionLong = versionStr.split("\\.");

                        DimensionValueSet dvs = DimensionValueSet.create();
                        dvs.setValue("pa", "make");

                        MeasureValueSet mvs = MeasureValueSet.create();
                        mvs.setValue("version", Double.parseDouble(versionLong[versionLong.length - 1]));
                        // One commit per package, all under the same dimension pa=make.
                        AppMonitor.Stat.commit("H5Monitor", "PAInfo",
                                dvs, mvs);
                    }

                } catch (Exception e) {
                    e.getStackTrace();
                }
            }
        });
    }

    public WebResourceResponse getResourceByPackApp(WebView view, String url) {
        Log.i(TAG, "AliWvPaMgr getResourceByPackApp url: " + url);
        // The make-page match only gates the disable switch and the report; requests for any other
        // page go straight to the package lookup.
        if (mPath != null && mPath.contains("h5.mall.example/make/page")) {
            if (ConfigDataUtil.isNotUsePa()) {
                return null;
            }
            if (!mIsUpload) {
                mIsUpload = true;
                uploadData();
            }
        }
        // Only WindVane web views can be passed to the event service; any other view gets null.
        if (view instanceof IWVWebView) {
            if (!TextUtils.isEmpty(url) && url.contains("h5.mall.example/g/m")) {
                // The host prefix is rewritten before the lookup, so the event service sees the
                // rewritten url.
                url = url.replace("h5.mall.example/g/m", "h5.shop.example/app");
            }
            // WindVane event id for the pack-app resource lookup
            WVEventResult eventResult = WVEventService.getInstance().onEvent(1004, (IWVWebView) view, url);
            // Success needs both the success flag and a wrapped response object; any other result
            // falls through to null.
            if (eventResult.isSuccess && eventResult.resultObj != null && eventResult.resultObj instanceof WVWrapWebResourceResponse) {
                Log.i(TAG, "AliWvPaMgr getResourceByPackApp sucess: " + url);
                WVWrapWebResourceResponse vrs = (WVWrapWebResourceResponse) eventResult.resultObj;
                // The mime type, encoding and input stream are passed on as they are; the stream
                // is not read here.
                WebResourceResponse response = new WebResourceResponse(vrs.mMimeType, vrs.mEncoding, vrs.mInputStream);
                return response;
            }
        }
        return null;
    }
}
