/*
 * Static helpers that send a ShareContext to another installed app through an Intent built by
 * ShareIntentUtil. Each public shareTo method first checks that the target package is installed.
 * It then branches on shareContext.type: 0 puts the text in the intent and starts it at once, 1
 * downloads images through sharePic, and 2 attaches a local video through shareVideo; any other
 * value stops once the intent is built. Some targets also copy the text to the clipboard on the
 * Handler_ and toast the user to paste it. Downloads and file checks run on AliThreadPool and
 * reach the Activity only through a WeakReference.
 */
package com.alibaba.wireless.share.micro.share.core;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.share.micro.share.util.ImageDownloadHelper;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.widget.dialog.LoadingDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ShareUtils {
    /**
     * 分享到微博
     */
    public static void shareToWeibo(final Activity context, final ShareContext shareContext) {
        // Returns before any intent is built, so a missing app produces only a toast.
        if (!isInstallWeBo(context)) {
            ToastUtil.showToast("您没有安装微博");
            return;
        }
        // The second argument picks the target inside ShareIntentUtil. The returned intent is
        // filled by type below, and for types 1 and 2 it is completed later on a pool thread.
        Intent intent = ShareIntentUtil.getShareIntent(shareContext, 0);
        if (shareContext.type == 1) {
            intent.putExtra(Intent.EXTRA_TEXT, shareContext.content);
            // The text extra is set before sharePic, so it travels in the same intent as the
            // downloaded image URIs.
            sharePic(context, shareContext, intent);
        } else if (shareContext.type == 0) {
            intent.putExtra(Intent.EXTRA_TEXT, shareContext.content);
            context.startActivity(intent);
        } else if (shareContext.type == 2) {
            shareVideo(context, shareContext, intent);
        }
    }

    public static void shareToQQ(final Activity context, final ShareContext shareContext) {
        if (!isInstallQQ(context)) {
            ToastUtil.showToast("您没有安装QQ");
            return;
        }
        Intent intent = ShareIntentUtil.getShareIntent(shareContext, 4);
        if (shareContext.type == 1) {
            // 将文字内容复制到粘贴板
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    ClipboardManager myClipboard;
                    myClipboard = (ClipboardManager) context.getSystemService(Activity.CLIPBOARD_SERVICE);
                    myClipboard.setText(shareContext.content);
                    Toast.makeText(context, "请直接粘贴分享文字内容", Toast.LENGTH_SHORT).show();
                }
            });

            // For this target the text is sent in a "summary" extra instead of EXTRA_TEXT, and it
            // is also placed on the clipboard above.
            intent.putExtra("summary", shareContext.content);
            sharePic(context, shareContext, intent);
        } else if (shareContext.type == 0) {
            intent.putExtra(Intent.EXTRA_TEXT, shareContext.content);
            context.startActivity(intent);
        } else if (shareContext.type == 2) {
            shareVideo(context, shareContext, intent);
        }
    }

    public static void shareToQzone(final Activity context, final ShareContext shareContext) {
        if (!isInstallQzone(context)) {
            ToastUtil.showToast("您没有安装QQ空间");
            return;
        }
        Intent intent = ShareIntentUtil.getShareIntent(shareContext, 5);
        if (shareContext.type == 1) {
            intent.putExtra(Intent.EXTRA_TEXT, shareContext.content);
            sharePic(context, shareContext, intent);
        } else if (shareContext.type == 0) {
            intent.putExtra(Intent.EXTRA_TEXT, shareContext.content);
            context.startActivity(intent);
        } else if (shareContext.type == 2) {
            shareVideo(context, shareContext, intent);
        }
    }

    public static void shareToQQFavorite(final Activity context, final ShareContext sharecontext) {
        if (!isInstallQQ(context)) {
            ToastUtil.showToast("您没有安装QQ");
            return;
        }
        Intent intent = ShareIntentUtil.getShareIntent(sharecontext, 6);
        if (sharecontext.type == 1) {
            intent.putExtra(Intent.EXTRA_TEXT, sharecontext.content);
            sharePic(context, sharecontext, intent);
        } else if (sharecontext.type == 0) {
            intent.putExtra(Intent.EXTRA_TEXT, sharecontext.content);
            context.startActivity(intent);
        } else if (sharecontext.type == 2) {
            shareVideo(context, sharecontext, intent);
        }
    }

    /**
     * 微信朋友圈
     */
    public static void shareToWXTimeLine(final Activity context, final ShareContext shareContext) {
        if (!isInstallWeChart(context)) {
            ToastUtil.showToast("您没有安装微信");
            return;
        }
        Intent intent = ShareIntentUtil.getShareIntent(shareContext, 2);
        // Unlike the other targets, the clipboard copy here happens for every type, including 0
        // and 2, because it comes before the type branch.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                ClipboardManager myClipboard;
                myClipboard = (ClipboardManager) context.getSystemService(Activity.CLIPBOARD_SERVICE);
                myClipboard.setText(shareContext.content);
                Toast.makeText(context, "请直接粘贴分享文字内容", Toast.LENGTH_SHORT).show();
            }
        });
        if (shareContext.type == 1) {
            // This target gets the text in a "Kdescription" extra for both text and image shares.
            intent.putExtra("Kdescription", shareContext.content);
            sharePic(context, shareContext, intent);
        } else if (shareContext.type == 0) {
            intent.putExtra("Kdescription", shareContext.content);
            context.startActivity(intent);
        } else if (shareContext.type == 2) {
            shareVideo(context, shareContext, intent);
        }
    }

    public static void shareToWX(final Activity context, final ShareContext shareContext) {
        if (!isInstallWeChart(context)) {
            ToastUtil.showToast("您没有安装微信");
            return;
        }
        Intent intent = ShareIntentUtil.getShareIntent(shareContext, 1);
        if (shareContext.type == 1) {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Activity.CLIPBOARD_SERVICE);
                    // getSystemService can return null. In that case both the clipboard copy and
                    // the toast are skipped.
                    if (clipboard == null)
                        return;
                    // Writes a plain-text ClipData with setPrimaryClip rather than the deprecated
                    // setText used in the other branches.
                    clipboard.setPrimaryClip(ClipData.newPlainText(null, shareContext.content));
                    if (clipboard.hasPrimaryClip()) {
                        clipboard.getPrimaryClip().getItemAt(0).getText();
                    }
                    Toast.makeText(context, "请直接粘贴分享文字内容", Toast.LENGTH_SHORT).show();
                }
            });
            // No text extra is added on this path, so the text reaches the receiver only through
            // the clipboard.
            sharePic(context, shareContext, intent);
        } else if (shareContext.type == 0) {
            intent.putExtra(Intent.EXTRA_TEXT, shareContext.content);
            context.startActivity(intent);
        } else if (shareContext.type == 2) {
            // For video the clipboard is touched only when there is text, so empty content leaves
            // the clipboard unchanged.
            if (!TextUtils.isEmpty(shareContext.content)) {
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        ClipboardManager myClipboard;
                        myClipboard = (ClipboardManager) context.getSystemService(Activity.CLIPBOARD_SERVICE);
                        myClipboard.setText(shareContext.content);
                        Toast.makeText(context, "请直接粘贴分享文字内容", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            shareVideo(context, shareContext, intent);
        }
    }

    public static void shareToWXFavorite(final Activity context, final ShareContext shareContext) {
        if (!isInstallWeChart(context)) {
            ToastUtil.showToast("您没有安装微信");
            return;
        }
        Intent intent = ShareIntentUtil.getShareIntent(shareContext, 3);
        if (shareContext.type == 1) {
            // Image shares to this target carry no text at all, neither as an extra nor on the
            // clipboard.
            sharePic(context, shareContext, intent);
        } else if (shareContext.type == 0) {
            intent.putExtra(Intent.EXTRA_TEXT, shareContext.content);
            context.startActivity(intent);
        } else if (shareContext.type == 2) {
            shareVideo(context, shareContext, intent);
        }
    }

    /**
     * Defers the work through Handler_, so sharePicInternal, which shows a dialog, runs on that
     * handler.
     */
    private static void sharePic(final Activity context, final ShareContext shareContext, final Intent intent) {
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                sharePicInternal(context, shareContext, intent);
            }
        });
    }

    private static void sharePicInternal(final Activity context, final ShareContext shareContext, final Intent intent) {
        // Shown before the background task starts. Each return path of that task dismisses it,
        // including the case where nothing was downloaded.
        final LoadingDialog loadingDialog = LoadingDialog.show(context, "图片下载中，请稍后。。。",
                true);
        // The pool task holds only a weak reference, so a closed Activity can be collected while
        // the download runs; the check below then aborts.
        final WeakReference<Activity> mActivity = new WeakReference<Activity>(context);
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                if (mActivity.get() == null) {
                    loadingDialog.dismiss();
                    return;
                }
                ImageDownloadHelper helper = new ImageDownloadHelper(shareContext.getSelectUrls());
                // syncBatchDownload blocks this pool thread while the selected URLs are fetched.
                // An empty result is treated as having nothing to share.
                ArrayList<Uri> arrayList = helper.syncBatchDownload();
                if (arrayList.size() == 0) {
                    ToastUtil.showToast("图片不存在");
                    loadingDialog.dismiss();
                    return;
                }
                // ShareIntentUtil must set an action, or equals throws here. One URI with
                // ACTION_SEND is put as a single Uri. Otherwise the whole list goes in
                // EXTRA_STREAM; for example, 3 URIs, or 1 URI with another action, both take the
                // list branch.
                if (arrayList.size() == 1 && intent.getAction().equals("android.intent.action.SEND")) {
                    intent.putExtra(Intent.EXTRA_STREAM, arrayList.get(0));
                } else {
                    intent.putExtra(Intent.EXTRA_STREAM, arrayList);
                }
                mActivity.get().startActivity(intent);
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Unlike sharePic, no loading dialog is shown and the work goes straight to the pool thread.
     */
    private static void shareVideo(final Activity context, final ShareContext shareContext, final Intent intent) {
        final WeakReference<Activity> mActivity = new WeakReference<Activity>(context);
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                if (mActivity.get() == null) {
                    return;
                }
                // videoLocalPath must be non-null for new File. A path with no file on disk
                // produces only a toast, and no activity is started.
                File file = new File(shareContext.videoLocalPath);
                if (!file.exists()) {
                    ToastUtil.showToast("视频不存在");
                    return;
                }
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                mActivity.get().startActivity(intent);
            }
        });
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is absent, and the catch turns
     * that into false.
     */
    private static boolean isInstallWeChart(Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageInfo == null ? false : true;
    }

    /**
     * Same check as isInstallWeChart, for a different package name.
     */
    private static boolean isInstallWeBo(Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo("com.sina.weibo", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageInfo == null ? false : true;
    }

    /**
     * Same check as isInstallWeChart, for a different package name; used by both the QQ and the QQ
     * favorite share.
     */
    private static boolean isInstallQQ(Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageInfo == null ? false : true;
    }

    /**
     * Same check as isInstallWeChart, for a different package name.
     */
    private static boolean isInstallQzone(Context context) {

        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo("com.qzone", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageInfo == null ? false : true;
    }

    /**
     * Public, unlike the other install checks, so callers outside this class can test for this
     * package.
     */
    public static boolean isInstallCaiyuanbao(Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo("com.alibaba.wireless.microsupply", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageInfo == null ? false : true;
    }
}
