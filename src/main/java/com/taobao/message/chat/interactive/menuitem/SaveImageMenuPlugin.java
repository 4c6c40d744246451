/*
 * Adds a "save" entry to the long-press menu of image messages that copies the image into the
 * device's shared Pictures collection. The image address comes from the mount props, and check
 * shows the item for message type 102 when the address is non-empty. A click on item id 12 starts
 * saveImage, which asks for storage permissions and then resolves a local file. When the address
 * is remote or not an existing file, the file is fetched through the resource cache first.
 * copyImage then copies it into MediaStore on the scheduler, and success or failure is reported
 * with toasts posted through UIHandler.
 */
package com.taobao.message.chat.interactive.menuitem;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.mro.R;
import com.taobao.message.chat.api.component.messageflow.BaseMenuPluginContract;
import com.taobao.message.chat.component.messageflow.menuitem.AbsMessageMenuPlugin;
import com.taobao.message.chat.component.messageflow.menuitem.MessageMenuItem;
import com.taobao.message.chat.track.ChatTBSUtil;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.kit.cache.ResourceCacheHelper;
import com.taobao.message.kit.core.DefalutScheduler;
import com.taobao.message.kit.core.Scheduler;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.util.FileUtil;
import com.taobao.message.kit.util.ImageUtil;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.uikit.permission.PermissionHelper;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.runtimepermission.PermissionUtil;
import com.taobao.uikit.extend.component.unify.Toast.TBToast;

import java.io.File;

@ExportComponent(name = "component.message.menuitem.saveimage", register = true)
public class SaveImageMenuPlugin extends AbsMessageMenuPlugin {
    private Activity mContext;
    /**
     * Runs the copy work submitted by copyImage, one task per save.
     */
    private Scheduler mScheduler = new DefalutScheduler();

    @Override
    public void componentWillMount(BaseMenuPluginContract.BaseMenuPluginProps props) {
        super.componentWillMount(props);
        mContext = getRuntimeContext().getContext();
        // Only MenuPluginProps carry an image address; with other props url stays null and check
        // hides the item.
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
        // Item id 12 is also used by the video save item, but that one requires message type 105,
        // so the two checks are never both true for one message.
        return message.getMsgType() == 102 && !TextUtils.isEmpty(url);
    }

    @Override
    public boolean handleEvent(BubbleEvent<?> event){
        if("event.message.msgflow.menuitem.click".equals(event.name)){
            if(12 == event.intArg0){
                //处理响应
                saveImage();
                return true;
            }
        }
        return super.handleEvent(event);
    }

    private void saveImage() {
        // Returns without any toast when there is no activity or it is closing, since both the
        // permission prompt and the toasts need it.
        if (mContext == null || mContext.isFinishing()) {
            return;
        }

        final Activity activity = mContext;
        final String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        PermissionUtil.buildPermissionTask(activity, permissions)
                .setRationalStr(PermissionHelper.getRelationStr(activity, permissions, "当您保存相册时可能需要系统授权存储权限"))
                .setTaskOnPermissionGranted(new Runnable() {
                    @Override
                    public void run() {
                        // The field is read only after permission is granted, so the address held
                        // at that moment is the one saved.
                        String imagePath = url;

                        if (TextUtils.isEmpty(imagePath)) {
                            saveImageFailTip(activity);
                            return;
                        }

                        ChatTBSUtil.ctrlClick("Picture_Save");

                        // A network address, or a local path that does not exist, is resolved
                        // through the resource cache, which reports a local file asynchronously;
                        // an existing local file is copied directly.
                        if (URLUtil.isNetworkUrl(imagePath) || !new File(imagePath).exists()) {
                            ResourceCacheHelper.getInstance().asyncGetRemotePath("common", "photo", imagePath, new ResourceCacheHelper.CacheListener() {
                                @Override
                                public void onGetFinished(@NonNull String url, @Nullable String localPath) {
                                    // The callback copies only when it answers for this same
                                    // address and supplies a non-empty local path; otherwise it
                                    // does nothing and no toast appears.
                                    if (TextUtils.equals(imagePath, url) && !TextUtils.isEmpty(localPath)) {
                                        copyImage(activity, localPath);
                                    }
                                }
                            });
                        } else {
                            copyImage(activity, imagePath);
                        }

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

    private void copyImage(final Activity activity,final String imagePath){
        mScheduler.run(new BaseRunnable() {
            @Override
            public void execute() {
                // An empty save directory path counts as failure before any file is read.
                if (TextUtils.isEmpty(FileUtil.getSaveDirPath())) {
                    saveImageFailTip(activity);
                    return;
                }

                String path = imagePath;
                boolean saveSuccess = false;

                BitmapFactory.Options options = new BitmapFactory.Options();
                // With inJustDecodeBounds set, decoding reads only the image header and fills the
                // size and type fields without allocating pixels, which is enough for ImageUtil to
                // work out the type.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);

                String mimeType = ImageUtil.getMimeType(options);

                // The detected type serves as the file type and, prefixed, as the MIME type, so a
                // value such as jpeg gives image/jpeg; an empty returned path means the copy
                // failed.
                path = FileUtil.copyFile(path, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mimeType, "image/" + mimeType, "Pictures");

                if (!TextUtils.isEmpty(path)) {
                    saveSuccess = true;
                }

                if (!saveSuccess) {
                    saveImageFailTip(activity);
                } else {
                    // The media scanner broadcast for the new file lets gallery apps index it.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = Uri.fromFile(new File(path));
                    intent.setData(uri);
                    activity.sendBroadcast(intent);
                    // Toasts are posted through UIHandler because this code runs inside a
                    // scheduler task.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            TBToast.makeText(activity, "保存成功", 1L).show();
                        }
                    });
                }
            }
        });
    }

    /**
     * Image address taken from the mount props; check and the permission callback both read it.
     */
    private String url;
    private void saveImageFailTip(Activity activity) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TBToast.makeText(activity, activity.getString(R.string.alimp_image_save_failed), 1L).show();
            }
        });
    }

    /**
     * Posts the runnable to UIHandler; every toast in this class goes through here.
     */
    public void runOnUiThread(Runnable runnable) {
        UIHandler.post(runnable);
    }

    @NonNull
    @Override
    public String getName() {
        return "component.message.menuitem.saveimage";
    }

    @Override
    public int getVersion() {
        return 0;
    }
}
