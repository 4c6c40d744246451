package com.alibaba.wireless.windvane.util;

import android.content.Intent;
import android.net.Uri;

import com.alibaba.wireless.windvane.core.AliWvContext;

import java.io.File;

/** Photo helpers of the web bridges. */
public class PhotoUtil {

    /**
     * Asks the system's crop screen to cut a square out of the photo; the cut picture is written to
     * a new file in the app's cache, whose URI is returned, and the page is told through the
     * listener when the crop screen closes.
     */
    public static Uri startPhotoZoom(AliWvContext context, Uri uri, int requestCode,
                                     AliWvContext.OnActivityResultListener listener) {
        File out = new File(context.getBaseContext().getExternalCacheDir(),
                "crop_" + System.currentTimeMillis() + ".jpg");
        Uri outUri = Uri.fromFile(out);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("return-data", false);
        intent.putExtra("output", outUri);
        intent.putExtra("outputFormat", "JPEG");
        context.startActivityForResult(intent, requestCode, listener);
        return outUri;
    }
}
