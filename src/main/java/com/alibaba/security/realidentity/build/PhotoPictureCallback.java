/*
 * Handles the still image the camera delivers on the take-photo screen. The JPEG bytes are saved,
 * reloaded as a bitmap, rotated, compressed and saved again, and the final file path is stored on
 * the activity. All work goes through RPTakePhotoActivity's static accessors on the activity given
 * at construction. On success it marks the photo status and posts message 2 to the activity's
 * handler. When no path results, or when any step throws, it records an exit action, tracks the
 * exit, puts the NO_PHOTO error on the result intent and finishes the activity.
 */
package com.alibaba.security.realidentity.build;

import android.graphics.Bitmap;
import android.hardware.Camera;

import com.alibaba.security.common.utils.ExceptionUtils;
import com.alibaba.security.common.utils.ImageUtils;
import com.alibaba.security.realidentity.activity.RPTakePhotoActivity;

/**
 * 拍照相关接口回调类
 *
 */
public class PhotoPictureCallback implements Camera.PictureCallback {

    /**
     * 拍照成功后，创建一个压缩过的bitmap图片并保存
     */
    @Override
    public void onPictureTaken(final byte[] data, final Camera camera) {
        // Null data returns at once: nothing is recorded and the activity stays open.
        if (data == null) {
            return;
        }
        try {
            // The raw bytes are first written to a file by saveImage, then read back through
            // loadBitmap with the size arguments 800 and 480.
            Bitmap bitmap = ImageUtils.loadBitmap(ImageUtils.saveImage(data, activity), 800, 480);
            Bitmap rotateBitmap = RPTakePhotoActivity.rotateBitmap(activity, bitmap);
            //压缩成最终图片，压缩后图片保存本地
            RPTakePhotoActivity.setPhotoFilePath(activity,
                    ImageUtils.saveImage(ImageUtils.compressImage(rotateBitmap), activity));
            // A null path from the second save is the only failure that is not an exception. It is
            // handled like the exception branch, but with its own ResultInfo message.
            if (RPTakePhotoActivity.getPhotoFilePath(activity) != null) {
                // 拍照成功，设置拍照状态
                RPTakePhotoActivity.setTakePhotoStatus(activity, "camera");
                RPTakePhotoActivity.getHandler(activity).sendEmptyMessage(2);
            } else {
                RPTakePhotoActivity.recordAction(activity, new RPTakePhotoActivity.ActionInfo("exit",
                                RPTakePhotoActivity.getCurrentStep(activity)),
                        new RPTakePhotoActivity.ResultInfo("Camera.PictureCallback filePath is null", null));
                String exitPage = new Integer(RPTakePhotoActivity.getCurrentStep(activity)).toString();
                Tracker.getInstance().track("RPTakePhotoPage", "ViewExit", exitPage, "error", "5", null);
                // The error extra is put on the activity's result intent before that same intent
                // is handed to setResultData and the activity finishes.
                RPTakePhotoActivity.getResultIntent(activity).putExtra("errorMsg", "NO_PHOTO");
                RPTakePhotoActivity.setResultData(activity,  RPTakePhotoActivity.getResultIntent(activity));
                activity.finish();
            }
        } catch (Exception e) {
            // Any exception from loading, rotating, compressing or saving lands here. Its stack
            // trace is logged, and then the same exit reporting runs as in the null-path branch.
            RPTakePhotoActivity.logError(activity, "Take Photo Camera.PictureCallback", ExceptionUtils.getStackTrace(e));
            RPTakePhotoActivity.recordAction(activity, new RPTakePhotoActivity.ActionInfo("exit",
                            RPTakePhotoActivity.getCurrentStep(activity)),
                    new RPTakePhotoActivity.ResultInfo("Camera.PictureCallback exception", null));
            String exitPage = new Integer(RPTakePhotoActivity.getCurrentStep(activity)).toString();
            Tracker.getInstance().track("RPTakePhotoPage", "ViewExit", exitPage, "error", "5", null);
            RPTakePhotoActivity.getResultIntent(activity).putExtra("errorMsg", "NO_PHOTO");
            RPTakePhotoActivity.setResultData(
                    activity,
                     RPTakePhotoActivity.getResultIntent(activity));
            activity.finish();
        }
    }

    public PhotoPictureCallback(RPTakePhotoActivity activity) {
        this.activity = activity;
    }

    public final RPTakePhotoActivity activity;
}
