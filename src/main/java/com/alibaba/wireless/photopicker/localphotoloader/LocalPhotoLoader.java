/*
 * Loads local image files into ImageViews off the calling thread and keeps decoded bitmaps in a
 * byte-sized LRU cache, keyed by each request's stable key. intoView shows a cached bitmap at
 * once. Otherwise it shows the default drawable, tags the view with the request, and starts a
 * background load, unless that path is already loading, 30 loads are in flight, or loading is
 * switched off. A thumbnail request first asks the MediaStore for a mini thumbnail and falls back
 * to decoding the file with a sample size. A decoded bitmap is posted through Handler_, which
 * frees the path, caches the bitmap and sets it only if the view still carries that request.
 */
package com.alibaba.wireless.photopicker.localphotoloader;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ImageView;

import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class LocalPhotoLoader {
    /**
     * Divisor that sizes the bitmap cache at a quarter of the app's heap limit; getAvailMemory()
     * divides available memory by it too.
     */
    private static int PRESENT = 4;
    private static LocalPhotoLoader mInstance;
    private BitmapCache mBitmapCache;
    /**
     * Paths with a load in flight; it is a synchronized set because onFail removes entries from
     * the loader thread while intoView adds them.
     */
    private Set mConcurrentset;
    /**
     * While false, intoView still shows cached bitmaps and default drawables but starts no new
     * loads.
     */
    private boolean mIsLoading = true;
    public void setStartLoading(boolean isLoading){
        mIsLoading = isLoading;
    }
    public static LocalPhotoLoader getInstance(){
        if (mInstance == null) {
            mInstance = new LocalPhotoLoader();
        }
        return mInstance;
    }


    /**
     * Loads already running are not stopped, so their results can still be put into the emptied
     * cache.
     */
    public void clearCache(){
        mBitmapCache.clear();
        mConcurrentset.clear();
    }

    /**
     * Called from the loader thread; nothing is posted when the view or bitmap is null.
     */
    private void setImageViewBitmapByLoad(final ImageView view, final Request request, final Bitmap bitmap) {
        if (null==view) {
            return;
        }
        if (bitmap==null) {
            return;
        }

        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                onSucess(request.mPath);
                mBitmapCache.put(request.mStableKey, bitmap);
                // The tag is compared by identity, so if intoView has since tagged this view with
                // another Request, that later image stays in place, though this bitmap is still
                // cached.
                if (view.getTag() == request) {
                    view.setImageBitmap(bitmap);
                }
            }
        });

    }

    public void intoView(final ImageView view, final Request request) {
        if (view == null) {
            return;
        }
        if(request==null){
            return;
        }
        // A hit needs no background work and leaves the in-flight set untouched.
        if (mBitmapCache.containsKey(request.mStableKey)) {
            view.setTag(request);
            view.setImageBitmap(mBitmapCache.get(request.mStableKey));
        } else {
            view.setImageDrawable(view.getContext().getResources().getDrawable(request.mDefaultId));
            // The tag is set before any load starts so the posted result can tell whether this
            // view still wants it.
            view.setTag(request);
            //启动加载
            if (mConcurrentset.size() == MAX_TASK) {
                // At MAX_TASK in-flight loads the request is dropped, not queued; the view keeps
                // its default drawable until intoView is called again for it.
                return;
            }
            // A path already loading is not started twice; the running load sets only the view it
            // was given, so this view gets the image from a later cache hit.
            if (mConcurrentset.contains(request.mPath)) {
                if (Global.isDebug()) {
                    Log.i("mConcurrentset", "contain " + mConcurrentset.size());
                }
                return;
            }
            if(!mIsLoading){
                return;
            }
            // Added before the task is submitted; onSucess or onFail removes it.
            mConcurrentset.add(request.mPath);
            if (Global.isDebug()) {
                Log.i("mConcurrentset", "start " + mConcurrentset.size());
            }


            // THUMB tries the MediaStore thumbnail first; any other type decodes the file itself.
            AliThreadPool.runInBackground(request.mBitmapType == Request.THUMB ? new ThumbLoadRunnable(view, request) : new OriginalLoadRunnable(view, request));


        }

    }


    private final int MAX_TASK = 30;


    /**
     * Decodes the file twice: once for the bounds only, to pick a sample size, then again for the
     * pixels.
     */
    private Bitmap getImage(String filepath, int targetWidth, int targetHeight) {
        BitmapFactory.Options opt;
        opt = getBitmapOption(filepath, targetWidth, targetHeight);
        Bitmap bitmap = BitmapFactory.decodeFile(filepath, opt);
        return bitmap;
    }


    private BitmapFactory.Options getBitmapOption(String path, int targetWidth, int targetHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inScaled = false;
        BitmapFactory.decodeFile(path, options);
        return calculateOptions(options, targetWidth, targetHeight);
    }

    private BitmapFactory.Options calculateOptions(BitmapFactory.Options options, int targetWidth, int targetHeight) {
        if (options == null) {
            return null;
        }
        final int height = options.outHeight;
        final int width = options.outWidth;
        // If the bounds could not be read, the options come back with inJustDecodeBounds still
        // true, so the second decodeFile returns no bitmap and the caller reports failure.
        if (width > 0 && height > 0) {
            final int ratio = calculateInSampleSize(options, targetWidth, targetHeight);
            options.inSampleSize = ratio;
            options.inJustDecodeBounds = false;
            options.inInputShareable = true;
            options.inPurgeable = true;
            // RGB_565 stores two bytes per pixel instead of the four of ARGB_8888, halving what
            // each cached bitmap costs.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
        }
        return options;
    }


    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // The smaller ratio is kept so neither side falls far below its target; for example,
            // 4000x3000 aimed at 200x200 gives ratios 20 and 15, so 15, which the decoder may
            // round down to the power of two 8, giving 500x375.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    /**
     * Looks the path up in the MediaStore by its DATA column and asks for the MINI_KIND thumbnail
     * of the matching id; a null cursor or no matching row returns null. The query uses the
     * resolver from cxt, while the thumbnail call uses cr.
     */
    public static Bitmap getImageThumbnail(Context cxt, ContentResolver cr, String imagePath) {
        Bitmap bitmap = null;

        ContentResolver testcr = cxt.getContentResolver();
        String[] projection = { MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID };
        String whereClause = MediaStore.Images.Media.DATA + " = ?";
        String[] whereArgs = { String.valueOf(imagePath) };

        Cursor cursor = testcr.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, whereClause,
                whereArgs, null);
        int _id = 0;
        if (cursor != null && cursor.getCount() == 0) {
            cursor.close();
        } else if (cursor != null) {
            int image_idColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            int dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            if (cursor.moveToFirst()) {
                // the id of the last matching row is used
                do {
                    _id = cursor.getInt(image_idColumn);
                    cursor.getString(dataColumn);
                } while (cursor.moveToNext());
            }

            cursor.close();

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inDither = false;
            options.inPreferredConfig = Bitmap.Config.RGB_565;

            bitmap = MediaStore.Images.Thumbnails.getThumbnail(cr, _id, MediaStore.Images.Thumbnails.MINI_KIND, options);
        }
        return bitmap;
    }


    /**
     * Holds the target view and the request that both load runnables share.
     */
    class BaseLoad {
        ImageView mView;
        Request mRequest;

        public BaseLoad(ImageView view, Request request) {
            this.mView = view;
            this.mRequest = request;
        }
    }


    class OriginalLoadRunnable extends BaseLoad implements Runnable {
        public OriginalLoadRunnable(ImageView view, Request request) {
            super(view, request);
        }

        @Override
        public void run() {

            Bitmap bitmap = getImage(mRequest.mPath, mRequest.mTargetWidth, mRequest.mTargetHeight);
            if (bitmap != null) {
                setImageViewBitmapByLoad(mView, mRequest, bitmap);
                if (Global.isDebug()) {
                    Log.i("LocalPhotoLoader", "OriginalLoadRunnable");
                }
            } else {
                // Freeing the path lets a later intoView for the same path try again.
                onFail(mRequest.mPath);
            }

        }
    }

    class ThumbLoadRunnable extends BaseLoad implements Runnable {
        public ThumbLoadRunnable(ImageView view, Request request) {
            super(view, request);
        }

        @Override
        public void run() {
            Bitmap bitmap = getImageThumbnail(AppUtil.getApplication(), AppUtil.getApplication().getContentResolver(), mRequest.mPath);

            if (bitmap != null) {
                setImageViewBitmapByLoad(mView, mRequest, bitmap);
                if (Global.isDebug()) {
                    Log.i("LocalPhotoLoader", "ThumbLoadRunnable");
                }

            } else {
                // The path stays in the in-flight set while the file decode runs as a new
                // background task, and that task frees it on success or failure.
                AliThreadPool.runInBackground(new OriginalLoadRunnable(mView, mRequest));
            }


        }
    }


    /**
     * The cache budget is read once, at construction, from the app's heap limit, which the bitmaps
     * are held in.
     */
    private LocalPhotoLoader() {
        mConcurrentset = Collections.synchronizedSet(new HashSet());
        // The limit is in bytes, matching BitmapLruCache.sizeOf; a 256 MB heap gives a 64 MB
        // cache.
        mBitmapCache = new BitmapLruCache((int) (Runtime.getRuntime().maxMemory() / PRESENT));
    }

    /**
     * Available system memory divided by PRESENT, with a 1024-byte floor before dividing and a
     * floor of 1 after.
     */
    public static long getAvailMemory() {

        ActivityManager activityManager = (ActivityManager) AppUtil.getApplication().getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        long memLimit = memoryInfo.availMem;
        if (memLimit <= 0) {
            memLimit = 1024;
        }
        // For example, 2,000,000 bytes available gives 500,000, and a reading of zero or less
        // gives 1024 / 4 = 256.
        memLimit = memLimit / PRESENT;
        if (memLimit <= 0) {
            memLimit = 1;
        }
        return memLimit;
    }
    /**
     * Same as getAvailMemory() but with a divisor the caller chooses; a divisor of 0 throws
     * ArithmeticException, and a negative one yields a negative quotient that the floor turns into
     * 1.
     */
    public static long getAvailMemory(int present) {
        ActivityManager activityManager = (ActivityManager)AppUtil.getApplication().getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        long memLimit = memoryInfo.availMem;
        if(memLimit <= 0) {
            memLimit = 1024;
        }
        memLimit = memLimit / (long)present;
        if(memLimit <= 0) {
            memLimit = 1;
        }
        return memLimit;
    }


    /**
     * onSucess runs inside the posted runnable and onFail on the loader thread; both only release
     * the path.
     */
    private void onSucess(String path) {
        onfinish(path);
    }

    private void onFail(String path) {
        onfinish(path);
    }

    private void onfinish(String path) {
        mConcurrentset.remove(path);
    }


}
