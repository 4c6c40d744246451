/*
 * Builds the Intents that open the photo picker screen and the photo preview screen, and shows the
 * dialog for going over the photo limit. Each overload fills in defaults and passes them on to one
 * full method per screen: no preselected photos, MAX_COUNT and a null tracking tag for picking,
 * and null or empty strings and a null offer for preview. The full methods put every argument into
 * Intent extras and start the activity. When the given Context is not an Activity, they add
 * FLAG_ACTIVITY_NEW_TASK.
 */
package com.alibaba.wireless.photopicker.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.mro.R;
import com.alibaba.wireless.photopicker.model.PhotoPreviewOfferInfoModel;
import com.alibaba.wireless.photopicker.ui.PhotoPickActivity;
import com.alibaba.wireless.photopicker.ui.PreViewActivity;
import com.alibaba.wireless.widget.dialog.CustomDialog;

import java.util.ArrayList;

public class PhotoNav {

    /**
     * Extra names used in the launch Intents below; changing one changes the name the started
     * screen receives the value under.
     */
    public static final String KEY_IMAGE_URLS = "key_image_urls";
    public static final String KEY_PICK_MODE = "pick_mode";
    public static final String KEY_UT_TAG = "ut_tag";
    public static final String KEY_PREVIEW_MODE = "preview_mode";
    public static final String KEY_MAX_COUNT = "max_count";
    public static final String KEY_NO_CAMERA = "no_camera";

    /**
     * Limit used by every overload that takes no maxcount.
     */
    public static final int MAX_COUNT = 9;

    /**
     * Values only forwarded through KEY_PICK_MODE; nothing in this class branches on them.
     */
    public static final int PICK_MODE_NORMAL = 0;
    public static final int PICK_MODE_SEND = 1;
    public static final int PICK_MODE_SELECT_SINGLE = 2;
    public static final int PICK_MODE_DOWNLOAD = 3;

    /**
     * Values only forwarded through KEY_PREVIEW_MODE; this class does not interpret them either.
     */
    public static final int PREVIEW_MODE_SEND = 0;
    public static final int PREVIEW_MODE_NORMAL = 1;
    public static final int PREVIEW_MODE_SAVE = 2;// 保存
    public static final int PREVIEW_MODE_ONLY = 3;
    public static final int PREVIEW_MODE_DETAIL = 4;
    public static final int PREVIEW_MODE_SAVE_ALL = 5;// 保存所有图片

    public static void showMaxDialog(Activity activity, int max) {
        // R.string.max_photos is passed to String.format with an int, so the resource needs a
        // placeholder that accepts an integer (for example %d). The dialog has one button, no
        // click listener and a warning icon.
        CustomDialog.showSingleButtonDialog(activity,
                String.format(activity.getResources().getString(R.string.max_photos), max),
                "好的", null).setIcon(R.drawable.dialog_icon_warn);
    }

    public static void goPhotoPickActivity(Context context, int pick_mode) {
        goPhotoPickActivity(context, null, pick_mode, MAX_COUNT, null);
    }

    public static void goPhotoPickActivity(Context context, int pick_mode, int maxcount) {
        goPhotoPickActivity(context, null, pick_mode, maxcount, null);
    }

    /**
     * Builds its own Intent rather than delegating. It sets KEY_NO_CAMERA to true and puts neither
     * preselected URLs nor a tracking tag.
     */
    public static void goPhotoPickActivityWithoutCamera(Context context, int pick_mode, int maxcount) {
        Intent intent = new Intent(context, PhotoPickActivity.class);
        // Android refuses startActivity from a non-Activity context unless the intent carries
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(KEY_NO_CAMERA, true);
        intent.putExtra(KEY_PICK_MODE, pick_mode);
        intent.putExtra(KEY_MAX_COUNT, maxcount);
        context.startActivity(intent);
    }

    public static void goPhotoPickActivity(Context context, ArrayList<String> selectedPhoto, int pick_mode) {
        goPhotoPickActivity(context, selectedPhoto, pick_mode, MAX_COUNT, null);
    }

    public static void goPhotoPickActivity(Context context, ArrayList<String> selectedPhoto, int pick_mode, String ut_tag) {
        goPhotoPickActivity(context, selectedPhoto, pick_mode, MAX_COUNT, ut_tag);
    }

    /**
     * Full picker launcher that all the other goPhotoPickActivity overloads end in.
     */
    public static void goPhotoPickActivity(Context context, ArrayList<String> selectedPhoto, int pick_mode, int maxcount, String ut_tag) {
        Intent intent = new Intent(context, PhotoPickActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // A null selection leaves the extra absent rather than putting a null list.
        if (selectedPhoto != null) {
            intent.putExtra(KEY_IMAGE_URLS, selectedPhoto);
        }
        intent.putExtra(KEY_PICK_MODE, pick_mode);
        intent.putExtra(KEY_MAX_COUNT, maxcount);
        // Put even when null, so the extra always exists in this path.
        intent.putExtra(KEY_UT_TAG, ut_tag);
        context.startActivity(intent);
    }

    /**
     * Preview overloads chain one step at a time, each adding one default: ut_tag null, then
     * videoUrl "", then videoId "", then offerInfo null.
     */
    public static void goPhotoPreViewActivity(
            Context context,
            ArrayList<String> imglist,
            ArrayList<TopicLocaL.TargetSize> imglist_size,
            int showPosition,
            int preview_mode) {
        goPhotoPreViewActivity(context, imglist, imglist_size, showPosition, preview_mode, null);
    }

    public static void goPhotoPreViewActivity(
            Context context,
            ArrayList<String> imglist,
            ArrayList<TopicLocaL.TargetSize> imglist_size,
            int showPosition,
            int preview_mode,
            String ut_tag) {
        goPhotoPreViewActivity(context, imglist, imglist_size, showPosition, preview_mode, ut_tag, "");
    }

    public static void goPhotoPreViewActivity(
            Context context,
            ArrayList<String> imglist,
            ArrayList<TopicLocaL.TargetSize> imglist_size,
            int showPosition,
            int preview_mode,
            String ut_tag,
            String videoUrl
    ) {
        goPhotoPreViewActivity(context, imglist, imglist_size, showPosition, preview_mode, ut_tag, videoUrl, "");
    }

    public static void goPhotoPreViewActivity(
            Context context,
            ArrayList<String> imglist,
            ArrayList<TopicLocaL.TargetSize> imglist_size,
            int showPosition,
            int preview_mode,
            String ut_tag,
            String videoUrl,
            String videoId
    ) {
        goPhotoPreViewActivity(context, imglist, imglist_size, showPosition, preview_mode, ut_tag, videoUrl, videoId, null);
    }

    public static void goPhotoPreViewActivity(
            Context context,
            ArrayList<String> imglist,
            ArrayList<TopicLocaL.TargetSize> imglist_size,
            int showPosition,
            int preview_mode,
            String ut_tag,
            String videoUrl,
            String videoId,
            PhotoPreviewOfferInfoModel offerInfo
    ) {
        // A negative position starts nothing and gives the caller no signal.
        if (showPosition < 0) {

            return;
        }

        // A null or empty image list also returns silently, so a preview with zero images is never
        // opened.
        if (imglist == null || imglist.size() == 0) {
            return;
        }

        Intent intent = new Intent(context, PreViewActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // These extras use literal names rather than the class constants; the preview screen must
        // read "imglist", "imglist_size", "show_index", "video_url", "video_id" and "offerInfo"
        // exactly.
        intent.putExtra("imglist", imglist);
        // Sizes are optional; when present they are expected to pair with imglist by index.
        if (imglist_size != null) {
            intent.putExtra("imglist_size", imglist_size);
        }
        intent.putExtra("show_index", showPosition);
        intent.putExtra(KEY_UT_TAG, ut_tag);
        intent.putExtra(KEY_PREVIEW_MODE, preview_mode);
        intent.putExtra("video_url", videoUrl);
        intent.putExtra("video_id", videoId);
        // offerInfo is put even when null, just like ut_tag, videoUrl and videoId.
        intent.putExtra("offerInfo", offerInfo);
        context.startActivity(intent);
    }
}
