package com.alibaba.wireless.share.micro.share.util;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.util.AppUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads the pictures to share into the app's cache, one file a picture, on the calling
 * thread; a picture that can't be had is left out.
 */
public class ImageDownloadHelper {

    private final List<String> urls;

    public ImageDownloadHelper(List<String> urls) {
        this.urls = urls;
    }

    public ArrayList<Uri> syncBatchDownload() {
        ArrayList<Uri> result = new ArrayList<Uri>();
        if (urls == null) {
            return result;
        }
        File dir = new File(AppUtil.getApplication().getExternalCacheDir() != null
                ? AppUtil.getApplication().getExternalCacheDir() : AppUtil.getApplication().getCacheDir(), "share");
        dir.mkdirs();
        for (int i = 0; i < urls.size(); i++) {
            String url = urls.get(i);
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            File file = new File(dir, System.currentTimeMillis() + "_" + i + ".jpg");
            if (download(url, file)) {
                result.add(Uri.fromFile(file));
            }
        }
        return result;
    }

    private static boolean download(String url, File file) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
                in.close();
            }
            return true;
        } catch (Exception e) {
            file.delete();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
