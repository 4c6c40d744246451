/*
 * Checks a picked image or video before use. check runs an existence test, then the video size
 * limit, then the image size limit. It stops at the first failure, shows a toast and returns
 * false. The limits from the constructor are compared with the item's recorded size, and with the
 * file length in bytes when the recorded size is within the limit.
 */
package com.taobao.message.uikit.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.alibaba.mro.R;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.SizeFormatUtil;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.uikit.media.query.bean.ImageItem;
import com.taobao.message.uikit.media.query.bean.VideoItem;
import com.taobao.uikit.extend.component.unify.Toast.TBToast;

import java.io.File;

/**
 * 资源检查的工具类
 *
 */
public class MediaChecker {

    private long maxImageSize;
    private long maxVideoSize;

    public MediaChecker(long maxImageSize, long maxVideoSize){
       this.maxImageSize = maxImageSize;
       this.maxVideoSize = maxVideoSize;
    }

    /**
     * 检测函数，如果失败，会弹窗提示。
     */
    public boolean check(Context context, ImageItem item){
        // A missing file is reported before any size message, and an item of type 1 is never
        // checked against the image limit.
        if(!checkIfFileExist(item)){
            TBToast.makeText(context,context.getString(R.string.file_not_exist)).show();
            return false;
        }
        // 视频不能超过最大值。
        if(checkMaxSizeIfVideo(item)){
            TBToast.makeText(context,context.getString(R.string.video_size_limit) + SizeFormatUtil.bytes2KOrM(maxVideoSize)).show();
            return false;
        }

        // 图片不能超过最大值。
        if(checkMaxSizeIfImage(item)){
            TBToast.makeText(context,context.getString(R.string.alimp_face_size_limit) + SizeFormatUtil.bytes2KOrM(maxImageSize)).show();
            return false;
        }

        return true;
    }

    /**
     * 判断是否存在
     */
    private boolean checkIfFileExist(ImageItem item){
        String path = null;
        // Type 1 items are videos and use the video path; every other type uses the image path.
        if(item.getType() == 1) {
            path = ((VideoItem)item).getVideoPath();
        } else{
            path = item.getImagePath();
        }

        // 29的手机返回的是URI，如果是URI格式的资源，需要直接判定。
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            try {
                // A path whose URI has a non-empty id query parameter counts as present without
                // touching the file system. Otherwise, or if parsing throws, the file checks below
                // decide.
                Uri uri = Uri.parse(path);
                String idStr = uri.getQueryParameter("id");
                if (!TextUtils.isEmpty(idStr)) {
                    return true;
                }
            } catch (Exception e){
                MessageLog.w("MediaChecker",e);
            }
        }

        File file = new File(path);
        // The file must exist, be readable and be non-empty, so a zero-length file counts as
        // missing.
        if(!file.exists() || !file.canRead() || file.length()<=0){
            return false;
        }
        return true;
    }

    /**
     * 判断视频的大小是否已经超过最大值。
     */
    private boolean checkMaxSizeIfVideo(ImageItem item){
        if(item.getType() != 1){
            return false;
        }

        VideoItem videoItem = (VideoItem) item;
        // 实际的视频大小已经获取过了，就直接用。
        if(videoItem.getSize() > maxVideoSize){
            return true;
        }

        String path = videoItem.getVideoPath();
        File file = new File(path);

        // An absent or unreadable file is not reported as over the limit.
        if(!file.exists()){
            return false;
        }

        if(!file.canRead()){
            return false;
        }

        if(file.length() > maxVideoSize){
            return true;
        }
        return false;
    }


    private boolean checkMaxSizeIfImage(ImageItem item){
        if(item.getType() != 0){
            return false;
        }

        // Same two-step test as for videos: the recorded size first, then the file length if the
        // file can be read.
        if(item.getSize() > maxImageSize){
            return true;
        }

        String path = item.getImagePath();
        File file = new File(path);

        if(!file.exists()){
            return false;
        }

        if(!file.canRead()){
            return false;
        }

        if(file.length() > maxImageSize){
            return true;
        }
        return false;
    }

}
