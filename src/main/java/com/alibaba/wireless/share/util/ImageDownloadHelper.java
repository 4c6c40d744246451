/*
 * Downloads up to nine image URLs through the app's ImageService and turns each result into a Uri
 * for sharing. syncBatchDownload clears or creates the cache folder and starts one task per URL.
 * It then blocks on a latch that each callback counts down once it has handled its data, whether
 * or not a Uri came of it. The lock object guards the Uri list between callback threads and the
 * final sort and copy. The latch is sized in the constructor and cannot be reset, so each instance
 * serves one batch.
 */
package com.alibaba.wireless.share.util;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.AppBaseUtil;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.security.MD5;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ImageDownloadHelper {

    /**
     * Folder under the app's external cache dir, built once when the class loads.
     */
    public static final String SHARE_SAVE_PATH = AppUtil.getApplication().getExternalCacheDir() +
        File.separator + "alibaba";
    private List<String> urls;
    private CountDownLatch latch;
    private int size = 0;
    private ArrayList<Uri> imageUris;
    private Object object = new Object();

    public ImageDownloadHelper(List<String> urls) {
        this.urls = urls;
        // The cap of nine sets both the number of downloads and the latch count, and URLs past the
        // ninth are ignored. An empty list gives a count of zero, so await returns at once.
        size = urls.size() < 9 ? urls.size():9;
        latch = new CountDownLatch(size);
    }

    public ArrayList<Uri> syncBatchDownload() {
        imageUris = new ArrayList<>();
        isDirExist(SHARE_SAVE_PATH);

        for(int i = 0; i < size; ++i) {
            String url = urls.get(i);
            // Names are the index, then the MD5 of the URL, then the MD5 of the current time, so
            // repeated URLs still get distinct files. For example, index 3 yields "3" + urlHash +
            // timeHash + ".jpg".
            String filename = SHARE_SAVE_PATH + "/" + i + MD5.getMD5(url.getBytes())+ MD5.getNewMD5(Long.toString(System.currentTimeMillis())) +".jpg";
            ImageDownloadTask task = new ImageDownloadTask(url, filename);
            // run() is called directly on this thread and only starts the asynchronous download.
            // Completion arrives later through the listener.
            task.run();
        }

        try {
            // If the wait times out, a copy of the uris collected so far is returned and late
            // callbacks can still add to the internal list afterwards.
            latch.await(30, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        synchronized (object) {
            // Uri's natural order compares string forms, so the returned list follows Uri string
            // order, not the order of the input URLs.
            Collections.sort(imageUris);

            return new ArrayList<>(imageUris);
        }

    }

    /**
     * Writes the bytes to outputFile and returns the File whether or not the write succeeded.
     * Write errors are only printed.
     */
    public static File getFileFromBytes(byte[] b, String outputFile) {
        File imageFile = null;
        BufferedOutputStream stream = null;
        try {
            imageFile = new File(outputFile);
            FileOutputStream fstream = new FileOutputStream(imageFile);
            stream = new BufferedOutputStream(fstream);
            stream.write(b);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return imageFile;
    }

    /**
     * If the folder exists, tries to delete each entry directly inside it. Otherwise it creates
     * the folder with mkdir, one level only.
     */
    public static void isDirExist(String dirPath){
        File dirFile = new File(dirPath);
        if(dirFile.exists()){
            File[] files = dirFile.listFiles();
            for (File f:files) {
                f.delete();
            }
        }else{
            dirFile.mkdir();
        }
    }

    /**
     * One download for a URL and its target file name. The callback counts the latch down at the
     * end of onResponse, also when the data is null or empty.
     */
    private class ImageDownloadTask implements Runnable {
        private String url;
        private String filename;
        public ImageDownloadTask(String url, String filename) {
            this.url = url;
            this.filename = filename;
        }

        @Override
        public void run() {
            ImageService service = ServiceManager.get(ImageService.class);
            service.asynDownloadImageData(url, new ImageDataListener() {
                @Override
                public void onResponse(byte[] data, boolean isImmediately) {
                    if (null != data && data.length > 0) {
                        Uri imageUri = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            File imageFile = getFileFromBytes(data, filename);
                            try {
                                // MediaStore inserts share the list's lock, so only one callback
                                // inserts at a time.
                                synchronized (object) {
                                    ContentResolver contentResolver = AppUtil.getApplication().getContentResolver();
                                    String result =
                                        MediaStore.Images.Media.insertImage(contentResolver, imageFile.getAbsolutePath(), imageFile.getName(),
                                            null);
                                    if (!TextUtils.isEmpty(result)) {
                                        imageUri = Uri.parse(result);
                                    }
                                }
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                                imageUri = FileProvider.getUriForFile(AppUtil.getApplication()
                                    , AppBaseUtil.getApplication().getPackageName()+".fileProvider", getFileFromBytes(data, filename));
                            }
                        } else {
                            imageUri = Uri.fromFile(getFileFromBytes(data, filename));
                        }

                        // An insert that returned an empty string leaves imageUri null, and that
                        // image is then left out of the result.
                        if(imageUri!=null){
                            // imageUris is a plain ArrayList and is added to from callback threads
                            // under the shared lock.
                            synchronized (object) {
                                imageUris.add(imageUri);
                            }
                        }
                    }
                    latch.countDown();
                }
            });
        }
    }
}
