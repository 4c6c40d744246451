package com.alibaba.wireless.windvane.jsapi;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.taobao.windvane.util.ImageTool;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.net.https.Https;
import com.alibaba.wireless.windvane.core.AliWvConstant;
import com.alibaba.wireless.windvane.forwing.jsapi.AlbumHandler;
import com.alibaba.wireless.windvane.util.AliWvLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import javax.net.ssl.HttpsURLConnection;

/**
 * Uploads one photo of a page's uploadPhoto call to the photo service, keeping its progress, URL
 * or failure in {@link AliAlbumHandler#UPLOAD_STATUS_MAP} under the page's web view and the
 * photo's path, which the handler reports to the page.
 */
class UploadPhotoProgressTask extends AsyncTask<Void, Void, Void> {

    private final IWVWebView webView;
    private final String sceneId;
    private final String memberId;
    private final File photo;
    private final AliAlbumHandler.UploadStatus status = new AliAlbumHandler.UploadStatus();

    UploadPhotoProgressTask(IWVWebView webView, String sceneId, String memberId, File photo) {
        this.webView = webView;
        this.sceneId = sceneId;
        this.memberId = memberId;
        this.photo = photo;
        status.setLocalPath(photo.getAbsolutePath());
        ConcurrentMap<String, AliAlbumHandler.UploadStatus> statusMap = AliAlbumHandler.UPLOAD_STATUS_MAP.get(webView);
        if (statusMap == null) {
            statusMap = new ConcurrentHashMap<>();
            AliAlbumHandler.UPLOAD_STATUS_MAP.put(webView, statusMap);
        }
        statusMap.put(photo.getAbsolutePath(), status);
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            int degree = ImageTool.readRotationDegree(photo.getAbsolutePath());
            Bitmap bitmap = AlbumHandler.fixBitmap(AlbumHandler.readZoomImage(photo.getAbsolutePath(),
                    AlbumHandler.maxSize), AlbumHandler.maxSize, degree);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
            bitmap.recycle();
            byte[] imageBytes = baos.toByteArray();

            AlbumHandler.MultipartEntity mre = new AlbumHandler.MultipartEntity();
            if (!TextUtils.isEmpty(sceneId)) {
                mre.addPart("sceneId", sceneId);
            }
            mre.addPart("memberId", memberId);
            mre.addPart("imageBytes", "upload.jpg", new ByteArrayInputStream(imageBytes), imageBytes.length, "image/jpeg");

            HttpsURLConnection conn = new Https().getDefaultHttpsURLConnection(AliWvConstant.photoUploadHost,
                    AlbumHandler.getheaders(mre), Https.Method.POST);
            conn.setFixedLengthStreamingMode(mre.getSize());
            conn.setUseCaches(false);
            OutputStream os = conn.getOutputStream();
            mre.write(os);
            os.close();
            if (conn.getResponseCode() != 200) {
                fail("HTTP " + conn.getResponseCode());
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int read;
            while ((read = in.read(buf)) != -1) {
                body.write(buf, 0, read);
            }
            in.close();
            JSONObject result = JSON.parseObject(new String(body.toByteArray(), "GBK"));
            if (result != null && result.getBooleanValue("success")) {
                status.setUrl(result.getString("imageUrl"));
                status.setProgress(100);
            } else {
                fail(result == null ? "empty answer" : result.getString("errMsg"));
            }
        } catch (Throwable e) {
            AliWvLog.e("AliAlbumHandler.uploadPhoto", "File " + photo + " upload fail!", e);
            fail(e.getMessage());
        }
        return null;
    }

    private void fail(String message) {
        status.setErrorMsg(message);
        status.setProgress(-1);
    }
}
