/*
 * Downloads and installs the app package CYB_PKG, using size, version and URL data fetched from
 * the flow gateway. Each public entry point calls RequestService.getFlowGateInfo and turns the
 * reply into an UpdateModel, which is kept in a shared field. checkFile then looks for a complete
 * cached apk, and AppDownloadTask fetches it if none is found. Progress and completion can be
 * shown as notifications, and installation starts an ACTION_VIEW intent on the apk. tryInstallApk
 * works only after one of the fetching methods has stored updateModel.
 */
package com.alibaba.wireless.flowgateway.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.alibaba.mro.R;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.flowgateway.FlowGateWay;
import com.alibaba.wireless.flowgateway.outflow.OutFlowManager;
import com.alibaba.wireless.flowgateway.req.RequestService;
import com.alibaba.wireless.flowgateway.util.AppInfoUtil;
import com.alibaba.wireless.flowgateway.util.AppMarketUtil;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.update.UICallbackInterface;
import com.alibaba.wireless.update.UpdateUtil;
import com.alibaba.wireless.update.model.UpdateModel;
import com.alibaba.wireless.update.util.AppDownloadTask;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;

import java.io.File;
import java.text.DecimalFormat;

public class FlowDownloadHelper {
    private static final String TAG = "OutFlowManager";
    /**
     * Created on the first getInstance call. The constructor is public, so other instances can
     * exist, and each one keeps its own updateModel and download task.
     */
    private static FlowDownloadHelper instance;
    /**通知id，进度条等操作*/
    public static final int NOTIFY_PROGRESS_ID = 1000;
    /**下载出错的通知*/
    public static final int NOTIFY_ERROR_ID = 1001;
    /**完成的通知*/
    public static final int NOTIFY_COMPELET_ID = 1002;
    /** 通知的是否是自己的通知的字段key:value为notification id*/
    public static final String KEY_NOTIFYID = "fromNotification";
    /**
     * Replaced by a freshly built notification on every progress callback, and by the completion
     * notification when the download finishes.
     */
    private Notification updateNotification;
    /**
     * Kept so that beginDownload can stop a running download before starting another one.
     */
    private AppDownloadTask mDownloadFileTask;
    /**
     * Obtained lazily, only when notices are shown. It stays null for silent prefetches, which is
     * why the progress callback checks it before cancelling anything.
     */
    private NotificationManager notificationManager;
    private Context context;
    public static final String CYB_PKG = "com.alibaba.wireless.microsupply";
    /**
     * Overwritten by every gateway reply and read later by tryInstallApk. It is null until the
     * first reply arrives.
     */
    private UpdateModel updateModel;
    private boolean isInstallImmediately = false;
    public static final FlowDownloadHelper getInstance() {
        if (instance == null) {
            instance = new FlowDownloadHelper();
        }
        return instance;
    }

    public FlowDownloadHelper() {
        // The application context is used so the singleton never holds an Activity. This is also
        // why the install intents need FLAG_ACTIVITY_NEW_TASK.
        this.context = AppUtil.getApplication();

    }

    /**
     * @param callback 下载结果回调
     * @param isInstallImmediately 是否立即安装
     */
    public void downloadApk(String url,final OutFlowManager.DownloadCallback callback, boolean isInstallImmediately){
        RequestService.getFlowGateInfo(new NetDataListener() {
            @Override
            public void onProgress(String url, int progress, int max) {

            }

            @Override
            public void onDataArrive(NetResult netResult) {
                // If the reply carries no data, nothing happens and callback is never invoked.
                FlowGateInfoResponse response = (FlowGateInfoResponse) netResult.getData();
                if (response != null && response.getData() != null && response.getData() != null) {
                    FlowGateInfoReponseData responseData = response.getData();
                    updateModel = convertToUpdateModel(responseData);
                        File existFile=checkFile(updateModel);
                        // The callback is called only from the download path. It is not called
                        // when a complete file is already cached.
                        if(existFile!=null){
                            MainThreadToast("采源宝已提前下载完成，正在安装");
                            if (isInstallImmediately) {
                                tryInstallApk();
                            }
                        }else{
                            // A user-requested download shows notifications (showNotice is true).
                            beginDownload(updateModel, callback,true, isInstallImmediately);
                        }
                }
            }

        });
    }


    /**
     * 预下载，先判断用户是否安装，安装了就不用下载
     */
    public void prefetchApk(){
        MainThreadToast("采源宝预下载检查开始");
        Log.d(TAG, "采源宝预下载检查开始");
        // If the app is already installed, the method returns before any network request.
        boolean isInstalled=OutFlowManager.getInstance().isAppInstall(CYB_PKG);
        if(isInstalled){
            Log.d(TAG, "用户已安装采源宝，不用预下载");
            return;
        }
        RequestService.getFlowGateInfo(new NetDataListener() {
            @Override
            public void onProgress(String url, int progress, int max) {

            }

            @Override
            public void onDataArrive(NetResult netResult) {
                FlowGateInfoResponse response = (FlowGateInfoResponse) netResult.getData();
                if (response != null && response.getData() != null && response.getData() != null) {
                    FlowGateInfoReponseData responseData = response.getData();
                    updateModel = convertToUpdateModel(responseData);
                    File existFile=checkFile(updateModel);
                    if(existFile!=null){
                        Log.d(TAG, "采源宝已下载完毕，不用预下载");
                    }else{
                        FlowGateWay.logger.onCybPrefetch();
                        // A prefetch is silent (showNotice is false) and never installs.
                        beginDownload(updateModel, new OutFlowManager.DownloadCallback() {
                            @Override
                            public void onDownLoad(boolean success) {
                                MainThreadToast("采源宝预下载完成");
                                Log.d(TAG, "采源宝预下载完成");
                                FlowGateWay.logger.onCybPreDownloadSuccess();
                            }
                        },false, false);
                    }
                }
            }

        });
    }

    /**
     * 判断是否已经下载
     * @param forCheckCallback
     */
    public void hasFileDownloaded(final OutFlowManager.CheckDownloadCallback forCheckCallback) {
        RequestService.getFlowGateInfo(new NetDataListener() {
            @Override
            public void onProgress(String url, int progress, int max) {

            }

            @Override
            public void onDataArrive(NetResult netResult) {
                FlowGateInfoResponse response = (FlowGateInfoResponse) netResult.getData();
                if (response != null && response.getData() != null && response.getData() != null) {
                    FlowGateInfoReponseData responseData = response.getData();
                    updateModel = convertToUpdateModel(responseData);
                    File existFile=checkFile(updateModel);
                    // Reports true only when a cached apk has exactly the expected size. Nothing
                    // is reported if the reply is empty.
                    forCheckCallback.hasDownload(existFile!=null);
                }
            }

        });
    }

    /**
     * Returns true only after the installer intent has been started. It returns false when no
     * gateway reply has set updateModel yet, when the cached file is missing or incomplete, or
     * when starting the intent throws.
     */
    public boolean tryInstallApk() {
        boolean installed=false;
        try {
            if(updateModel!=null){
                File existFile=checkFile(updateModel);
                if(existFile!=null){
                    Log.d(TAG, "采源宝apkFile完整，准备安装");
                    Intent intent=new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", existFile);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                    }else {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setDataAndType(Uri.fromFile(existFile), "application/vnd.android.package-archive");
                    }
                    context.startActivity(intent);
                    Log.d(TAG, "唤起安装");
                    installed = true;
                }

            }

        } catch (Exception ex) {
            ex.printStackTrace();

            MainThreadToast("安装失败，请手动安装");
        }catch ( Throwable e){

        }
        return installed;
    }

    /**
     * updateType is used only by the completion display. The callback receives true on completion
     * and false on error.
     */
    private void downloadPackage(String updateType, final UpdateModel updateModel, final OutFlowManager.DownloadCallback callback,final boolean showNotice,final boolean isInstallImmediately) {
        // Old update folders are removed before each download: the external cache
        // Alibaba/appUpdate folder and the private appUpdate folder.
        UpdateUtil.deleteDirOrFile(new File(AppUtil.getApplication().getExternalCacheDir(), "Alibaba" + File.separator + "appUpdate"));
        UpdateUtil.deleteDirOrFile(AppUtil.getApplication().getDir("appUpdate", 0));
        // Targets the same directory that checkFile searches, so a finished download can be found
        // there later.
        mDownloadFileTask = new AppDownloadTask(UpdateUtil.getUpdateOrSdcardCatch(updateModel),false, new UICallbackInterface() {
            @Override
            public void percentDownLoad(long currSize, long totalSize) {
                // An impossible progress value is reported to AppMonitor and not displayed.
                if (currSize > totalSize) {
                    AppMonitor.Alarm.commitFail("UpdateApp", "DownloadProgress", "70000", "currSize > totalSize is error");
                    return;
                }

                // Stale error or completion notifications are removed so that only the progress
                // notification remains.
                if (null != notificationManager) {
                    notificationManager.cancel(NOTIFY_ERROR_ID);
                    notificationManager.cancel(NOTIFY_COMPELET_ID);
                }
                showDownPersentDialog(currSize, totalSize, showNotice);

            }

            @Override
            public void completedDownLoad(File apkFile) {
                // The order is: notification, then callback, then debug toast, then optional
                // install. The install step runs checkFile again, so it needs the size to match.
                showDownFinishDialog(updateType, apkFile, showNotice);
                if (null != callback) {
                    callback.onDownLoad(true);
                }
                MainThreadToast("采源宝下载完成");
                if(isInstallImmediately){
                    tryInstallApk();
                }
            }

            @Override
            public void downloadError(int status, File apkFile) {
                if (null != callback) {
                    callback.onDownLoad(false);
                }
            }

        });
        mDownloadFileTask.startDownload(updateModel);


    }

    /**
     * 显示百分比
     *
     * @param currentSize
     * @param totalSize
     */
    private void showDownPersentDialog(final long currentSize, long totalSize, boolean showNotice) {
        if (showNotice) {
            if (notificationManager == null) {
                notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            }
            // The notification is rebuilt and re-posted on every progress tick, and the percentage
            // is then applied to it.
            updateNotification = showNotifyStart(context, totalSize);
            showNotifyProgress(notificationManager, updateNotification, currentSize, totalSize);
        }

    }

    /**
     * 显示下载完成
     *
     * @param updateType
     * @param apkFile
     */
    private void showDownFinishDialog(String updateType, File apkFile, boolean showNotice) {
        if (showNotice) {
            updateNotification = showNotifyCompelet(context, apkFile);
        }
    }

    /**
     * Returns the cached file only when "<version>.apk" exists in the update directory with
     * exactly downloadSize bytes. For example, with downloadSize 5242880 a 3000000-byte partial
     * file yields null.
     */
    private File checkFile(UpdateModel updateModel){
        File apkFile = null;
        if(updateModel!=null){
            File localCacheDir = UpdateUtil.getUpdateOrSdcardCatch(updateModel);
            File downloadApk = new File(localCacheDir, updateModel.getVersion() + ".apk");
            if (downloadApk.exists() && downloadApk.length()==updateModel.getDownloadSize()) {
                apkFile=downloadApk;
            }
        }
        return apkFile;
    }

    private void beginDownload(UpdateModel updateModel, final OutFlowManager.DownloadCallback callback,boolean showNotice, boolean isInstallImmediately) {
        // Stopping a running task keeps two downloads from writing the same cache at once.
        if (mDownloadFileTask != null && mDownloadFileTask.getTaskState() == AsyncTask.Status.RUNNING) {
            mDownloadFileTask.stopDownload();
        }
        MainThreadToast("正在下载采源宝，请等待....");

        // Without a download URL, the app market page for CYB_PKG is opened instead, and callback
        // is never invoked.
        if (updateModel.getDownloadUrl() != null) {
            downloadPackage("1", updateModel, callback,showNotice,isInstallImmediately);
        } else {
            AppMarketUtil.toMarket(context, CYB_PKG);
        }
    }


    /**
     * Copies the four fields that checkFile and the download task need: URL, size, digest and
     * version.
     */
    private UpdateModel convertToUpdateModel(FlowGateInfoReponseData responseData) {
        UpdateModel updateModel = new UpdateModel();
        updateModel.setDownloadUrl(responseData.getAppDownloadUrl());
        updateModel.setDownloadSize(responseData.getDownloadSize());
        updateModel.setDigest(responseData.getDigest());
        updateModel.setVersion(responseData.getAppversion());
        return updateModel;
    }

    /**
     * 在主线程Toast
     */
    private void MainThreadToast(final String text) {
        // Toasts appear only in debug builds; in release builds this method does nothing.
        if(!AppInfoUtil.isApkInDebug(context)){
            return;
        }
        // 通过handler在主线程显示
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppUtil.getApplication(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 第一次下载的通知创建
     *
     * @param context  context
     * @param fileSize 文件大小
     */
    private static Notification showNotifyStart(Context context, long fileSize) {
        // Returns null without posting anything when no application context is available.
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        Context ctx = AppUtil.getApplication();
        if(ctx == null){
            return null;
        }
        int stubId = R.drawable.update_notify_ingicon;
        // The KEY_NOTIFYID extra lets the activity that is opened tell that it came from the
        // progress notification.
        Intent notificationIntent = new Intent("android.alibaba.action.home");
        notificationIntent.putExtra(KEY_NOTIFYID, NOTIFY_PROGRESS_ID);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(ctx, NOTIFY_PROGRESS_ID, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification updateNotification = new Notification(stubId, "正在下载采源宝....", System.currentTimeMillis());
        // On O and above a Builder with the "alibaba_def_notification" channel replaces the legacy
        // object, and the icon, ticker and time are then set directly on it.
        if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.O) {
            Notification.Builder  builder=new  Notification.Builder(context,"alibaba_def_notification");
            updateNotification=builder.build();
            updateNotification.icon=stubId;
            updateNotification.tickerText="正在下载采源宝....";
            updateNotification.when=System.currentTimeMillis();
        }
        updateNotification.flags = updateNotification.flags | Notification.FLAG_AUTO_CANCEL;

        //加载flow_download_layout，并设置组件
        RemoteViews contentView = new RemoteViews(ctx.getPackageName(), R.layout.flow_download_layout);
        Resources resources = context.getResources();

        Bitmap iconBitmap = BitmapFactory.decodeResource(resources, R.drawable.logo);
        contentView.setImageViewBitmap(R.id.update_notify_progress_icon, iconBitmap);
        // Converts bytes to megabytes with at most two decimals. For example, 5242880 gives "5M"
        // and 3670016 gives "3.5M".
        String totalSize = new DecimalFormat("#.##").format(fileSize / 1048576d) + "M";
        contentView.setTextViewText(R.id.update_notify_totalSize, totalSize);

        updateNotification.contentView = contentView;
        updateNotification.contentIntent = contentIntent;

        notificationManager.notify(NOTIFY_PROGRESS_ID, updateNotification);

        return updateNotification;
    }

    /**
     * 通知下载进度
     *
     * @param notificationManager
     * @param updateNotification
     * @param currentSize
     * @param fileSize
     */
    private static void showNotifyProgress(NotificationManager notificationManager, Notification updateNotification, long currentSize, long fileSize) {
        RemoteViews contentView = updateNotification.contentView;
        // The multiplication comes before the division so the integer percentage keeps its
        // precision. For example, 2621440 of 5242880 bytes gives 262144000 / 5242880 = 50.
        int per = (int) ((currentSize * 100) / fileSize);
        // 设置下载百分比
        contentView.setProgressBar(R.id.update_notify_progressbar, 100, per, false);
        contentView.setTextViewText(R.id.update_notify_percent, per + "%");

        if (null != notificationManager) {
            notificationManager.notify(NOTIFY_PROGRESS_ID, updateNotification);
        }
    }

    /**
     * 挂起通知，跳转到安装页面
     * 下载完成
     */
    private  static Notification showNotifyCompelet(Context context, File apkFile) {
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The progress notification is removed first, so only the "tap to install" notification
        // remains.
        notificationManager.cancel(NOTIFY_PROGRESS_ID);

        Intent installIntent = new Intent();
        installIntent.setAction(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", apkFile);
            installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            installIntent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        }else {
            installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            installIntent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }


        // Request code NOTIFY_COMPELET_ID keeps this PendingIntent separate from the progress one.
        // FLAG_UPDATE_CURRENT makes it point at the latest apkFile.
        PendingIntent contentIntent = PendingIntent.getActivity(AppUtil.getApplication(), NOTIFY_COMPELET_ID, installIntent, PendingIntent.FLAG_UPDATE_CURRENT);


        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification.Builder builder = new Notification.Builder(context,"alibaba_def_notification");
            builder.setTicker(AppUtil.getPackageName() + "下载完成").setContentTitle("点击安装").setContentText(AppUtil.getPackageName() + "下载完成").setSmallIcon(R.drawable.v5_update_notify_sucessicon).setColor(Color.parseColor("#FF7300")).setContentIntent(contentIntent).setAutoCancel(true);
            notification=builder.build();
        } else {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setTicker(AppUtil.getPackageName() + "下载完成").setContentTitle("点击安装").setContentText(AppUtil.getPackageName() + "下载完成").setSmallIcon(R.drawable.v5_update_notify_sucessicon).setColor(Color.parseColor("#FF7300")).setContentIntent(contentIntent).setAutoCancel(true);
            notification = builder.build();
        }
        notificationManager.notify(NOTIFY_COMPELET_ID, notification);
        return notification;
    }

}
