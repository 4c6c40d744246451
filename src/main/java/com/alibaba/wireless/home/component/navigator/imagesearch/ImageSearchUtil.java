/*
 * Opens the in-app image editor for a picked image by sending an explicit action intent with a
 * bundle of capture parameters.
 */
package com.alibaba.wireless.home.component.navigator.imagesearch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.wireless.util.AppUtil;

public class ImageSearchUtil {
    public static void startImageSearch(String fileName, String spmc, int mImageOrientation) {
        Context application = AppUtil.getApplication();
        Bundle bundle = new Bundle();
        try {
            // setAction further down replaces this VIEW action, and setPackage limits resolution
            // to this app's own activities.
            Intent intent = new Intent("android.intent.action.VIEW");
            bundle.putInt("capture.KEY_IMAGE_SOURCE_ORIENTATION", mImageOrientation);
            bundle.putString("capture.KEY_IMAGE_URI", fileName);
            bundle.putInt("capture.KEY_IMAGE_SOURCE_SCALE_X", 1);
            bundle.putInt("capture.KEY_IMAGE_SOURCE_SCALE_Y", 1);
            intent.putExtra("imageEditor.KEY_BUNDLE_PARAM", bundle);
            intent.setAction("com.alibaba.wireless.v5.search.searchimage.capture.imageedit.FEISImageEditorActivity");
            // The start comes from the application context, not an Activity, so NEW_TASK is
            // required; any failure, such as no matching activity, is silently swallowed.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage(application.getPackageName());
            application.startActivity(intent);
        } catch (Exception e) {

        }
    }
}
