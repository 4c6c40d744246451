/*
 * Adds a "save" entry to the long-press menu of video messages that copies the video into the
 * device's shared Movies collection. The video address comes from the mount props, and a click on
 * item id 12 starts the no-argument saveVideo. That method turns the address into a local file. A
 * network URL is downloaded once into the app cache under a name derived from the URL, and a local
 * path must already exist. The two-argument saveVideo then requests storage permissions and copies
 * the file into MediaStore on the scheduler, with toasts posted through UIHandler for loading,
 * success and failure.
 */
package com.taobao.message.chat.interactive.menuitem;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;

import anetwork.channel.download.DownloadManager;

import com.alibaba.mro.R;
import com.taobao.message.chat.api.component.messageflow.BaseMenuPluginContract;
import com.taobao.message.chat.component.messageflow.menuitem.AbsMessageMenuPlugin;
import com.taobao.message.chat.component.messageflow.menuitem.MessageMenuItem;
import com.taobao.message.chat.track.ChatTBSUtil;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.kit.core.DefalutScheduler;
import com.taobao.message.kit.core.Scheduler;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.FileUtil;
import com.taobao.message.kit.util.MD5Util;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.uikit.permission.PermissionHelper;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.runtimepermission.PermissionUtil;
import com.taobao.uikit.extend.component.unify.Toast.TBToast;

import java.io.File;

@ExportComponent(name = "component.message.menuitem.savevideo", register = true)
public class SaveVideoMenuPlugin extends AbsMessageMenuPlugin {
    private Activity mContext;
    /**
     * Runs the copy work queued after permission is granted.
     */
    private Scheduler mScheduler = new DefalutScheduler();
    @Override
    public void componentWillMount(BaseMenuPluginContract.BaseMenuPluginProps props) {
        super.componentWillMount(props);
        mContext = getRuntimeContext().getContext();
        if(props instanceof MenuPluginProps){
            url = ((MenuPluginProps)props).getUrl();
        }
    }

    @Override
    public MessageMenuItem onBind(Message message) {
        MessageMenuItem item = new MessageMenuItem();
        item.itemId = 12;
        item.itemName = "保存";
        return item;
    }

    @Override
    public boolean check(Message message) {
        // Shown for every message of type 105; unlike the image item it does not require an
        // address, so a missing one surfaces as a failure toast on click.
        return message.getMsgType() == 105;
    }

    @Override
    public boolean handleEvent(BubbleEvent<?> event){
        if("event.message.msgflow.menuitem.click".equals(event.name)){
            if(12 == event.intArg0){
                //处理响应
                saveVideo();
                return true;
            }
        }
        return super.handleEvent(event);
    }

    private String url;

    private void saveVideo() {
        String videoUrl = url;

        final Activity activity = mContext;
        // Returns silently when there is no activity or it is closing, because the toasts and the
        // permission prompt need it.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // An empty address fails at once, a network URL goes through the file cache, and anything
        // else is treated as a local path that must exist.
        if (TextUtils.isEmpty(videoUrl)) {
            saveVideoFailTip(activity);
        } else if (URLUtil.isNetworkUrl(videoUrl)) {
            String extension = MimeTypeMap.getFileExtensionFromUrl(videoUrl);

            // The cache name is the MD5 of the full URL plus the URL's extension, so a URL ending
            // in clip.mp4 maps to the MD5 string followed by .mp4 in the app cache directory, and
            // repeated saves of the same URL reuse one download.
            File videoFile = new File(Env.getApplication().getCacheDir(), MD5Util.getInstance().getMD5String(videoUrl) + "." + extension);

            String videoFilePath = videoFile.getAbsolutePath();

            // A download starts only when that cached file is missing, after a loading toast; it
            // writes under the cache name, so the next save finds the file.
            if (TextUtils.isEmpty(videoFilePath) || !new File(videoFilePath).isFile()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TBToast.makeText(activity, activity.getString(R.string.alimp_video_loading), 1L).show();
                    }
                });
                DownloadManager.getInstance().enqueue(videoUrl, videoFile.getParent(), videoFile.getName(), new DownloadManager.DownloadListener() {
                    @Override
                    public void onSuccess(int downloadId, String path) {
                        // A finished download continues into the permission and copy step with the
                        // path the download manager reports.
                        saveVideo(activity, path);
                    }

                    @Override
                    public void onFail(int downloadId, int code, String msg) {
                        saveVideoFailTip(activity);
                    }

                    @Override
                    public void onProgress(int downloadId, long current, long total) {

                    }
                });
            } else {
                saveVideo(activity, videoFilePath);
            }

        } else if (!new File(videoUrl).exists()) {
            saveVideoFailTip(activity);
        } else {
            saveVideo(activity, videoUrl);
        }
    }

    /**
     * Takes a file that already exists locally, logs the tap, requests storage permissions and,
     * once granted, copies the file into MediaStore on the scheduler.
     */
    private void saveVideo(final Activity activity, final String videoLocalPath) {
        final String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

        // Logged before the permission request, so a save that is later denied is still counted.
        ChatTBSUtil.ctrlClick("ShortVideo_Save");

        PermissionUtil.buildPermissionTask(activity, permissions)
                .setRationalStr(PermissionHelper.getRelationStr(activity, permissions, "当您保存视频时可能需要系统授权存储权限"))
                .setTaskOnPermissionGranted(new Runnable() {
                    @Override
                    public void run() {
                        mScheduler.run(new BaseRunnable() {
                            @Override
                            public void execute() {
                                if (TextUtils.isEmpty(FileUtil.getSaveDirPath())) {
                                    saveVideoFailTip(activity);
                                } else {
                                    boolean saveSuccess = false;

                                    String path = videoLocalPath;
                                    // The extension is read from the file name and reused as the
                                    // type, so a.mp4 gives mp4 and video/mp4, while a name without
                                    // an extension gives an empty type.
                                    String extension = MimeTypeMap.getFileExtensionFromUrl(path);
                                    // An empty returned path means the copy failed.
                                    path = FileUtil.copyFile(path, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, extension, "video/" + extension, "Movies");

                                    if (!TextUtils.isEmpty(path)) {
                                        saveSuccess = true;
                                    }

                                    if (!saveSuccess) {
                                        saveVideoFailTip(activity);
                                    } else {
                                        // The media scanner broadcast for the copied file lets
                                        // gallery apps index it.
                                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                        Uri uri = Uri.fromFile(new File(path));
                                        intent.setData(uri);
                                        activity.sendBroadcast(intent);

                                        // The success toast is posted through UIHandler because
                                        // this code runs inside a scheduler task.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                TBToast.makeText(activity, "保存成功", 1L).show();
                                            }
                                        });
                                    }
                                }

                            }
                        });
                    }
                })
                .setTaskOnPermissionDenied(new Runnable() {
                    @Override
                    public void run() {
                        PermissionHelper.onPermissionDenied(activity, permissions);
                    }
                })
                .execute();
    }

    /**
     * Used for an empty address, a missing local file, a failed download, an empty save directory
     * path and a failed copy.
     */
    private void saveVideoFailTip(Activity activity) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TBToast.makeText(activity, activity.getString(R.string.alimp_video_save_failed), 1L).show();
            }
        });
    }

    public void runOnUiThread(Runnable runnable) {
        UIHandler.post(runnable);
    }

    @NonNull
    @Override
    public String getName() {
        return "component.message.menuitem.savevideo";
    }

    @Override
    public int getVersion() {
        return 0;
    }
}
