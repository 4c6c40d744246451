// Stand-in for the real-person verification SDK (com.alibaba.security), which can't be had:
// its photo screen. There is no camera here: it takes no picture and ends with "NO_PHOTO".
package com.alibaba.security.realidentity.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class RPTakePhotoActivity extends Activity {
    private final Intent resultIntent = new Intent();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String photoFilePath;
    private String takePhotoStatus;
    private int currentStep;

    public static class ActionInfo {
        public final String action;
        public final int step;

        public ActionInfo(String action, int step) {
            this.action = action;
            this.step = step;
        }
    }

    public static class ResultInfo {
        public final String message;
        public final String data;

        public ResultInfo(String message, String data) {
            this.message = message;
            this.data = data;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resultIntent.putExtra("errorMsg", "NO_PHOTO");
        setResultData(this, resultIntent);
        finish();
    }

    public static Bitmap rotateBitmap(RPTakePhotoActivity activity, Bitmap bitmap) {
        return bitmap;
    }

    public static void setPhotoFilePath(RPTakePhotoActivity activity, String path) {
        activity.photoFilePath = path;
    }

    public static String getPhotoFilePath(RPTakePhotoActivity activity) {
        return activity.photoFilePath;
    }

    public static void setTakePhotoStatus(RPTakePhotoActivity activity, String status) {
        activity.takePhotoStatus = status;
    }

    public static Handler getHandler(RPTakePhotoActivity activity) {
        return activity.handler;
    }

    public static int getCurrentStep(RPTakePhotoActivity activity) {
        return activity.currentStep;
    }

    public static void recordAction(RPTakePhotoActivity activity, ActionInfo action, ResultInfo result) {
    }

    public static Intent getResultIntent(RPTakePhotoActivity activity) {
        return activity.resultIntent;
    }

    public static void setResultData(RPTakePhotoActivity activity, Intent data) {
        activity.setResult(RESULT_CANCELED, data);
    }

    public static void logError(RPTakePhotoActivity activity, String message, String stack) {
        Log.e("RPTakePhotoActivity", message + "\n" + stack);
    }

    public static void onDialogPositive(RPTakePhotoActivity activity) {
        activity.finish();
    }
}
