package com.alibaba.wireless.update.updateversion;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.alibaba.wireless.core.ServiceConfig;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.update.UICallbackInterface;
import com.alibaba.wireless.update.UpdateUtil;
import com.alibaba.wireless.update.model.UpdateModel;
import com.alibaba.wireless.update.mtop.MtopAliUpgradeGetUpgradeInfoRequest;
import com.alibaba.wireless.update.mtop.MtopAliUpgradeGetUpgradeInfoResponse;
import com.alibaba.wireless.update.mtop.MtopAliUpgradeGetUpgradeInfoResponseData;
import com.alibaba.wireless.update.util.AppDownloadTask;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;

import java.io.File;

/**
 * The update service: asks the upgrade API for the newest version, compares it with the installed
 * one, offers a newer one in a dialog and downloads and installs its APK.
 */
public class UpdateServiceSupport implements UpdateService {

    private Application mApplication;
    private UpdateModel mNewest;
    private AppDownloadTask mDownloadTask;
    private volatile boolean mInstallWhenDone;

    @Override
    public void init(Context context, ServiceConfig config) {
    }

    @Override
    public void lazyInit() {
    }

    @Override
    public void destory() {
        if (mDownloadTask != null) {
            mDownloadTask.stopDownload();
        }
    }

    @Override
    public void initUpdate(Application application, String ttid, String appName, int env) {
        mApplication = application;
    }

    @Override
    public void initExecute(final Context context, final boolean manual, final boolean force, final boolean install) {
        new AliApiProxy().asyncApiCall(new MtopAliUpgradeGetUpgradeInfoRequest(), MtopAliUpgradeGetUpgradeInfoResponse.class, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult result) {
                if (result == null || !result.isApiSuccess() || !(result.getData() instanceof MtopAliUpgradeGetUpgradeInfoResponse)) {
                    return;
                }
                MtopAliUpgradeGetUpgradeInfoResponseData data = ((MtopAliUpgradeGetUpgradeInfoResponse) result.getData()).getData();
                final UpdateModel model = data != null && isNewer(data.getVersion(), AppUtil.getVersionName()) ? toModel(data) : null;
                mNewest = model;
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (model != null) {
                            offer(context, model, force, install);
                        } else if (manual) {
                            ToastUtil.show(context, "已是最新版本");
                        }
                    }
                });
            }

            @Override
            public void onProgress(String apiKey, int progress, int total) {
            }
        });
    }

    @Override
    public void initSilent() {
        UpdateModel model = mNewest;
        if (model != null && isWifi() && !InitUpdateVersion.getInitUpdateVersion().isClose()) {
            download(model, true, false);
        }
    }

    private void offer(final Context context, final UpdateModel model, boolean force, final boolean install) {
        if (InitUpdateVersion.getInitUpdateVersion().isClose()
                || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + model.getVersion())
                .setMessage(model.getInfo())
                .setCancelable(!force)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download(model, false, true);
                    }
                });
        if (!force) {
            builder.setNegativeButton("以后再说", null);
        }
        builder.show();
    }

    private void download(UpdateModel model, boolean silent, final boolean installWhenDone) {
        if (mDownloadTask != null && mDownloadTask.getTaskState() == android.os.AsyncTask.Status.RUNNING) {
            mInstallWhenDone |= installWhenDone;
            return;
        }
        mInstallWhenDone = installWhenDone;
        mDownloadTask = new AppDownloadTask(UpdateUtil.getUpdateOrSdcardCatch(model), silent, new UICallbackInterface() {
            @Override
            public void percentDownLoad(long currSize, long totalSize) {
            }

            @Override
            public void completedDownLoad(File apkFile) {
                if (mInstallWhenDone && !InitUpdateVersion.getInitUpdateVersion().isClose()) {
                    install(apkFile);
                }
            }

            @Override
            public void downloadError(int status, File apkFile) {
                UpdateUtil.deleteDirOrFile(apkFile);
            }
        });
        mDownloadTask.startDownload(model);
    }

    private void install(File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        app().startActivity(intent);
    }

    private Application app() {
        return mApplication != null ? mApplication : AppUtil.getApplication();
    }

    private boolean isWifi() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static UpdateModel toModel(MtopAliUpgradeGetUpgradeInfoResponseData data) {
        UpdateModel model = new UpdateModel();
        model.setVersion(data.getVersion());
        model.setDownloadUrl(data.getDownloadUrl());
        model.setDownloadSize(data.getSize());
        model.setDigest(data.getMd5());
        model.setInfo(data.getInfo());
        return model;
    }

    /**
     * Compares dotted versions part by part as numbers: "9.10.0" is newer than "9.9.2". A missing
     * or unreadable offered version is never newer.
     */
    static boolean isNewer(String offered, String installed) {
        if (offered == null || offered.length() == 0) {
            return false;
        }
        String[] a = offered.split("\\.");
        String[] b = installed == null ? new String[0] : installed.split("\\.");
        try {
            for (int i = 0; i < Math.max(a.length, b.length); i++) {
                int x = i < a.length ? Integer.parseInt(a[i].trim()) : 0;
                int y = i < b.length ? Integer.parseInt(b[i].trim()) : 0;
                if (x != y) {
                    return x > y;
                }
            }
        } catch (NumberFormatException e) {
            return false;
        }
        return false;
    }
}
