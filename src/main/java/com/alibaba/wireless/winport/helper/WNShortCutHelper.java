/*
 * Creates a home-screen shortcut for a shop. It first posts a "creating" toast, then on a new
 * single-thread executor skips the work if a shortcut with the same title exists. Otherwise it
 * gets an icon bitmap, trying a downloaded image rounded to the app icon's size, then the app
 * icon, or a resource when an id is given. It draws the configured left tag over the icon,
 * attaches extras carrying the action key, and passes everything to LauncherUtil.createShortCut.
 */
package com.alibaba.wireless.winport.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.LauncherUtil;
import com.alibaba.wireless.winport.config.WNConfig;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 创建WN旺铺的快捷方式
 */
public class WNShortCutHelper {
    /**
     * A 5dp corner radius, converted to pixels once at class load and used when rounding
     * downloaded icons.
     */
    private static int roundPx = DisplayUtil.dipToPixel(5);
    private static final String ACTION_KEY = "action_key";

    /**
     * 创建旺铺的快捷方式
     */
    public static void createShortCut2Desktop(final Context context, final String iconUrl,
                                              final String title, final String actionKey) {
        // The public entry always passes a null intent and drawableId -1, so the downloaded-icon
        // path is used; exceptions thrown while scheduling are swallowed.
        try {
            createShortCut(context, null, -1, iconUrl, title, actionKey);
        } catch (Exception e) {
        }
    }

    private static void createShortCut(final Context context, final Intent intent,
                                       final int drawableId,
                                       final String iconUrl, final String title, final String actionKey) {
        if (context == null) {
            return;
        }
        Handler_.getInstance().post(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(context, R.string.wn_doing_create_short_cut, Toast.LENGTH_SHORT).show();

            }
        });
        // Each call creates its own one-thread executor, so the blocking download and the launcher
        // query run off the calling thread.
        ExecutorService executorService = Executors.newFixedThreadPool(1);
        executorService.submit(new Runnable() {

            @Override
            public void run() {
                // An existing shortcut with the same title ends the task quietly, with no error
                // toast.
                if (LauncherUtil.hasShortcut(context, title)) {
                    return;
                }
                Bitmap bitmap = null;
                // A non-positive drawableId selects the network icon; if the download or decode
                // fails, the app icon's bitmap is used without rounding.
                if (drawableId <= 0) {
                    // 如果图片ID不存在的化 使用网络图
                    bitmap = getBitmapUseImgPool(context, iconUrl);
                    if (null == bitmap || bitmap.isRecycled()) {
                        Drawable appIcon = getAppIcon(context);
                        if (appIcon != null && appIcon instanceof BitmapDrawable) {
                            bitmap = ((BitmapDrawable) appIcon).getBitmap();
                        }
                    }
                } else {
                    // 使用图片资源文件ID
                    bitmap = ((BitmapDrawable) context.getResources().getDrawable(drawableId)).getBitmap();
                }
                // Reached only when neither source gave a live bitmap; the error toast is posted
                // through Handler_ because this code runs on the executor thread.
                if (bitmap == null || bitmap.isRecycled()) {

                    Handler_.getInstance().post(new Runnable() {

                        @Override
                        public void run() {
                            Toast.makeText(context, R.string.wn_shortcut_error, Toast.LENGTH_SHORT).show();

                        }
                    });

                    return;
                }
                // 创建新的bitmap图片，并放入大图标和小旗子
                Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                        Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(newBitmap);
                // 创建快捷方式的大图标
                canvas.drawBitmap(bitmap, 0, 0, null);

                // 创建快捷方式的小旗子
                // left tag
                Drawable leftTag = context.getResources().getDrawable(WNConfig.getLogoLeftTag());
                if (leftTag != null) {
                    Bitmap leftTagBM = ((BitmapDrawable) leftTag).getBitmap();
                    canvas.drawBitmap(leftTagBM, 0, 0, null);
                }

                canvas.save();
                canvas.restore();
                // Extras come first from the given intent, then from the launching Activity's
                // intent, then from a new Bundle; the action key is always added under
                // "action_key".
                Bundle extraBundle = intent != null ? intent.getExtras() : null;
                if (extraBundle == null) {
                    if (context instanceof Activity) {
                        extraBundle = ((Activity) (context)).getIntent().getExtras();
                    }
                }
                if (extraBundle == null) {
                    extraBundle = new Bundle();
                }
                extraBundle.putString(ACTION_KEY, actionKey);
                LauncherUtil.createShortCut(context, drawableId, newBitmap, title, extraBundle);
            }
        });
    }

    private WNShortCutHelper() {
    }

    /**
     * 从Pool中获取到Bitmap
     */
    private static Bitmap getBitmapUseImgPool(Context context, String smallIconUrl) {
        Bitmap dstBitmap = null;
        Drawable appIcon = getAppIcon(context);
        if (appIcon != null && appIcon instanceof BitmapDrawable) {
            dstBitmap = ((BitmapDrawable) appIcon).getBitmap();
        }
        byte[] result = ServiceManager.get(ImageService.class).syncDownloadImageData(smallIconUrl);
        if (result == null || result.length == 0) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(result, 0, result.length);
        if (bitmap != null && dstBitmap != null) {
            return disposeBmpToRound(bitmap, dstBitmap.getWidth(), dstBitmap.getHeight(), roundPx);
        }
        return bitmap;
    }

    /**
     * 处理位图，转成圆角图片
     */
    private static Bitmap disposeBmpToRound(Bitmap bitmap, int width, int height, float radius) {
        // Draws an anti-aliased rounded rectangle as a mask, then SRC_IN keeps the source only
        // where the mask is opaque. The source is scaled into the full output, so a 300x300
        // download with a 144x144 app icon gives a 144x144 rounded image.
        Bitmap output = Bitmap.createBitmap(width,height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, width, height);
        final RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        canvas.drawRoundRect(rectF, radius, radius, paint);
        paint.setXfermode(new android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), rect, paint);
        return output;
    }

    /**
     * 获取APP的icon
     */
    private static Drawable getAppIcon(Context context) {
        // Returns null for a missing context, package manager or package name, and for an unknown
        // package, whose stack trace is printed.
        if (context == null) {
            return null;
        }
        if (context.getPackageManager() == null) {
            return null;
        }
        if (TextUtils.isEmpty(context.getPackageName())) {
            return null;
        }
        Drawable iconDrawable = null;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), 0);
            iconDrawable = ai.loadIcon(context.getPackageManager());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return iconDrawable;
    }
}
