/*
 * Routes outbound links to other installed apps or to in-app fallback pages, and gets a companion
 * app onto the device either by installing a prefetched package or by opening an app market. A
 * single lazily created instance holds the fetchers that callers inject. The scene fetcher falls
 * back to a SpaceX-backed default. The config fetcher has no default, so both tryOutFlow variants
 * return false until it is set. Whether a prefetched install is attempted depends on a flag read
 * from SpaceX under keys that subclasses may override.
 */
package com.alibaba.wireless.flowgateway.outflow;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.flowgateway.FlowGateWay;
import com.alibaba.wireless.flowgateway.download.FlowDownloadHelper;
import com.alibaba.wireless.flowgateway.util.AppMarketUtil;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.update.model.UpdateModel;
import com.alibaba.wireless.update.util.AppDownloadTask;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.device.DeviceIDManager;

import java.util.HashMap;
import java.util.List;

public class OutFlowManager {
    private static final String IS_PREFETCH = "isPrefetch";
    private static OutFlowManager instance;
    private static final String TAG = "OutFlowManager";
    private IOutFlowConfigFetcher flowConfigFetcher;
    private IOutFlowSceneFetcher flowSceneFetcher;
    /**
     * Captured once at construction; notificationManager below depends on it, so it must stay
     * declared before that field.
     */
    private Context context = AppUtil.getApplication();
    private UpdateModel updateModel;
    private Notification updateNotification;

    public final static String CYB_PKG = "com.alibaba.wireless.microsupply";
    private NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    private AppDownloadTask mDownloadFileTask;

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public synchronized static OutFlowManager getInstance(){
        if(instance == null) {
            instance  = new OutFlowManager();
        }
        return instance;
    }

    public void setFlowConfigFetcher(IOutFlowConfigFetcher flowConfigFetcher) {
        this.flowConfigFetcher = flowConfigFetcher;
    }

    public void setFlowSceneFetcher(IOutFlowSceneFetcher flowSceneFetcher) {
        this.flowSceneFetcher = flowSceneFetcher;
    }

    /**
     * cyb应用市场
     */
    public void toMarket(String url) {
        AppMarketUtil.toMarket(context, url);
        FlowGateWay.logger.onToMarket(url);
    }

    /**
     * 在支持进行跳内闭环的页面内进行跳转
     */
    public boolean isSceneContains(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        // The default is stored in the field, so later calls reuse it instead of creating a new
        // one.
        if (flowSceneFetcher == null) {
            flowSceneFetcher = new OutFlowSceneFetcherSupportBySpaceX();
        }

        List<SceneModel> sceneList = flowSceneFetcher.getOutFlowConfig();
        boolean result = false;

        for (SceneModel scene : sceneList) {
            if (!TextUtils.isEmpty(scene.url) && (url.equals(scene.url) || url.startsWith(scene.url))) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * 1.进行是否下载的预加载
     * 2.安装sdk
     * 3.如果sdk安装失败就到应用市场
     */
    public void installApkOrToMarket(String url) {
        boolean isSuccess = false;
        // The install is attempted only when the prefetch flag is on; otherwise isSuccess stays
        // false and the user is sent to the market.
        if (isPrefetch()){
            isSuccess = FlowDownloadHelper.getInstance().tryInstallApk();
        }
        if (!isSuccess) {
            toMarket(url);
            Log.d(TAG,"success: " + isSuccess + "尝试下载失败，去应用市场");
        }else{
           FlowGateWay.logger.onCybinstall();
            Log.d(TAG,"success: " + isSuccess + "尝试下载成功，直接安装");
        }
    }

    /**
     * Opens the uri externally when its scheme is configured, and reports the launch with the
     * device id included; it does not check whether the target app is installed.
     */
    public boolean tryOutFlow(Uri uri) {
        if (uri == null) {
            return false;
        }

        if (flowConfigFetcher == null) {
            return false;
        }

        HashMap<String, OutFlowModel> out2OutFlowMap = flowConfigFetcher.getOutFlowConfig();
        if (out2OutFlowMap == null || out2OutFlowMap.size() == 0) {
            return false;
        }

        String scheme = uri.getScheme();
        if (TextUtils.isEmpty(scheme)) {
            return false;
        }

        OutFlowModel outFlowModel = out2OutFlowMap.get(scheme);

        if (outFlowModel == null) {
            return false;
        }

        // Tracking runs only after startActivity returns; any exception, such as no activity
        // handling the intent, skips tracking and yields false.
        try {
            startActivity(uri);
            HashMap<String, String> params = new HashMap<String, String>(3);
            params.put("scheme", outFlowModel.scheme);
            params.put("appName", outFlowModel.appName);
            params.put("url", uri.toString());
            params.put("deviceId", DeviceIDManager.getInstance().getDeviceID(context));
            DataTrack.getInstance().customEvent("", "amug_out_flow", params);
            return true;
        } catch (Exception e) {
            // ignore
        }
        return false;
    }

    public boolean tryOutFlow(Uri uri, String localLandingUrl) {
        if (uri == null) {
            return false;
        }

        if (flowConfigFetcher == null) {
            return false;
        }

        HashMap<String, OutFlowModel> out2OutFlowMap = flowConfigFetcher.getOutFlowConfig();
        if (out2OutFlowMap == null || out2OutFlowMap.size() == 0) {
            return false;
        }

        String scheme = uri.getScheme();
        if (TextUtils.isEmpty(scheme)) {
            return false;
        }

        OutFlowModel outFlowModel = out2OutFlowMap.get(scheme);

        if (outFlowModel == null) {
            return false;
        }

        // When the target package is missing, the caller's landing url takes precedence over the
        // configured one. The method still returns false, because nothing was opened externally.
        if (!isAppInstall(outFlowModel.appPackageName)) {
            if (TextUtils.isEmpty(localLandingUrl)) {
                gotoLocalLanding(outFlowModel.landingUrl);
            } else {
                gotoLocalLanding(localLandingUrl);
            }
            return false;
        }

        try {
            startActivity(uri);
            // Unlike the single-argument variant, this event carries no deviceId.
            HashMap<String, String> params = new HashMap<String, String>(3);
            params.put("scheme", outFlowModel.scheme);
            params.put("appName", outFlowModel.appName);
            params.put("url", uri.toString());
            DataTrack.getInstance().customEvent("", "amug_out_flow", params);
            return true;
        } catch (Exception e) {
            // ignore
        }
        return false;
    }

    private void gotoLocalLanding(String url) {
        // With no landing url, nothing happens.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        Nav.from(null).to(uri);
    }

    private void startActivity(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);
        // NEW_TASK is required because the intent is started from the application context rather
        // than from an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        FlowGateWay.application.startActivity(intent);
    }

    public boolean isAppInstall(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        PackageManager pm = AppUtil.getApplication().getPackageManager();
        boolean installed;
        try {
            // A NameNotFoundException, not a null result, is the usual signal that the package is
            // absent; both cases yield false.
            PackageInfo appInfo = pm.getPackageInfo(packageName, PackageManager.GET_GIDS);
            if (appInfo != null) {
                installed = true;
            } else {
                installed = false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
            e.printStackTrace();
        }
        return installed;
    }

    public boolean isPrefetch() {
        boolean isPrefetch = false;
        // Returns false when SpaceX has no data for these keys; if the object lacks the isPrefetch
        // entry, fastjson's getBooleanValue also yields false.
        JSONObject prefetchData = (JSONObject) SpacexServiceSupport.instance().getData(getBizGroupKey(), getDataKey(), null);
        if (prefetchData == null) {
            return isPrefetch;
        }
        isPrefetch = prefetchData.getBooleanValue(IS_PREFETCH);
        Log.d(TAG, "spaceX 是否预下载 ： " + isPrefetch);
        return isPrefetch;
    }

    /**
     * Protected so that a subclass can read the prefetch flag from a different SpaceX group or
     * key.
     */
    protected String getBizGroupKey() {
        return "flow_gateway";
    }

    protected String getDataKey() {
        return "flowgate_prefetch_cyb";
    }

    /**
     * Receives the outcome of a download as a single success flag.
     */
    public interface DownloadCallback {
        void onDownLoad(boolean success);
    }

    public interface CheckDownloadCallback {
        void hasDownload(boolean result);
    }
}
