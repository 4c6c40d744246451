/*
 * Downloads a batch of image urls through the ImageService and blocks the caller until every
 * response arrives or a timeout passes, then returns the decoded images as BitmapDrawables. The
 * latch starts at the url count, and each response counts it down once, whether or not it carried
 * bytes. Callbacks add to the shared drawables list under the helper's lock, and the result is
 * copied under the same lock. getFileFromBytes is a separate static helper that writes bytes to a
 * file.
 */
package com.alibaba.wireless.livecore.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class DrawableDownloadHelper {
    /**
     * Sized once in the constructor and never reset, so a second syncBatchDownload call returns
     * without waiting.
     */
    private CountDownLatch latch;
    private Context context;
    private List<String> urls;
    private List<Drawable> drawables;

    public DrawableDownloadHelper(Context context, List<String> list) {
        this.latch = new CountDownLatch(list.size());
        this.urls = list;
        this.context = context;
    }

    public List<Drawable> syncBatchDownload() {
        // Created before any request is made, so callbacks that arrive during the loop already
        // have a list to add to.
        drawables = new ArrayList<Drawable>();
        for (int i = 0; i< urls.size(); i++) {
            ImageDownloadTask task = new ImageDownloadTask(urls.get(i), this);
            // run() is called directly on this thread; it only starts the asynchronous request, so
            // the loop does not wait for any image.
            task.run();
        }
        try {
            // The wait is capped at 10 seconds. The returned list is a copy that can be partial,
            // and interruption also returns early.
            latch.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        synchronized (this) {
            // Entries follow the order in which responses arrive, not url order, and empty
            // responses leave no entry.
            return new ArrayList<Drawable>(drawables);
        }
    }

    private class ImageDownloadTask implements Runnable{
        private String url;
        private final DrawableDownloadHelper helper;

        public ImageDownloadTask(String url, DrawableDownloadHelper helper){
            this.url = url;
            this.helper = helper;
        }
        @Override
        public void run() {
            ServiceManager.get(ImageService.class).asynDownloadImageData(url, new ImageDataListener() {
                @Override
                public void onResponse(byte[] bytes, boolean isImmediately) {
                    if (bytes != null && bytes.length > 0) {
                        // Locks the helper, the same monitor syncBatchDownload holds while copying
                        // the list.
                        synchronized (helper){
                            BitmapDrawable bitmapDrawable =
                                    new BitmapDrawable(
                                            context.getResources(),
                                            BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
                            drawables.add(bitmapDrawable);
                        }
                    }
                    // Counted down outside the byte check, so an empty response still releases the
                    // waiting caller.
                    latch.countDown();
                }
            });
        }
    }

    /**
     * Writes all of b to outputFile, replacing any existing content. Errors are only printed, and
     * the File is still returned once it has been constructed, so a non-null result does not prove
     * that the write succeeded.
     */
    public static File getFileFromBytes(byte[] b, String outputFile) {
        File ret = null;
        BufferedOutputStream stream = null;
        FileOutputStream fstream = null;
        try {
            ret = new File(outputFile);
            fstream = new FileOutputStream(ret);
            stream = new BufferedOutputStream(fstream);
            stream.write(b);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    // Closing the buffered stream flushes its buffered bytes to the file before
                    // the file stream is closed.
                    stream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (fstream != null) {
                try {
                    fstream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return ret;
    }
}
