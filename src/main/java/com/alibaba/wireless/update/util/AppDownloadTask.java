package com.alibaba.wireless.update.util;

import android.os.AsyncTask;

import com.alibaba.wireless.update.UICallbackInterface;
import com.alibaba.wireless.update.model.UpdateModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

/**
 * Downloads a version's APK into a folder as "version.apk", reporting progress; the file counts as
 * done when its size matches and, if a digest is given, its MD5 does too.
 */
public class AppDownloadTask {

    public static final int ERROR_NETWORK = 1;
    public static final int ERROR_CHECK = 2;
    public static final int ERROR_CANCELLED = 3;

    private final File mDir;
    private final boolean mSilent;
    private final UICallbackInterface mCallback;
    private Task mTask;

    /**
     * @param silent no progress is reported, only the end
     */
    public AppDownloadTask(File dir, boolean silent, UICallbackInterface callback) {
        mDir = dir;
        mSilent = silent;
        mCallback = callback;
    }

    public void startDownload(UpdateModel model) {
        mTask = new Task(model);
        mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void stopDownload() {
        if (mTask != null) {
            mTask.cancel(true);
        }
    }

    public AsyncTask.Status getTaskState() {
        return mTask == null ? AsyncTask.Status.PENDING : mTask.getStatus();
    }

    private class Task extends AsyncTask<Void, Long, Integer> {
        private final UpdateModel model;
        private final File apk;

        Task(UpdateModel model) {
            this.model = model;
            this.apk = new File(mDir, model.getVersion() + ".apk");
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(model.getDownloadUrl()).openConnection();
                long total = model.getDownloadSize() > 0 ? model.getDownloadSize() : connection.getContentLength();
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(apk);
                try {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        if (isCancelled()) {
                            return ERROR_CANCELLED;
                        }
                        out.write(buffer, 0, n);
                        done += n;
                        publishProgress(done, total);
                    }
                } finally {
                    out.close();
                    in.close();
                }
                if (model.getDownloadSize() > 0 && apk.length() != model.getDownloadSize()) {
                    return ERROR_CHECK;
                }
                if (model.getDigest() != null && !model.getDigest().equalsIgnoreCase(md5(apk))) {
                    return ERROR_CHECK;
                }
                return 0;
            } catch (Exception e) {
                return ERROR_NETWORK;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        @Override
        protected void onProgressUpdate(Long... values) {
            if (!mSilent && mCallback != null) {
                mCallback.percentDownLoad(values[0], values[1]);
            }
        }

        @Override
        protected void onPostExecute(Integer status) {
            if (mCallback == null) {
                return;
            }
            if (status == 0) {
                mCallback.completedDownLoad(apk);
            } else {
                mCallback.downloadError(status, apk);
            }
        }

        @Override
        protected void onCancelled() {
            if (mCallback != null) {
                mCallback.downloadError(ERROR_CANCELLED, apk);
            }
        }
    }

    private static String md5(File file) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : digest.digest()) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
