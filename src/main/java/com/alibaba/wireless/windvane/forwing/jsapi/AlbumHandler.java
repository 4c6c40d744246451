/*
 * Exposes the device photo gallery to web pages through a JS bridge: listing albums and photos
 * from MediaStore, uploading photos as multipart POSTs whose progress the page polls, downloading
 * URLs into a DCIM folder, returning base64 JPEGs, and launching a picker whose results arrive by
 * local broadcast. execute dispatches on the action name. uploadPhotos queues
 * UploadPhotoProgressTask instances, which write progress and the final url into UploadStatus
 * entries held in UPLOAD_STATUS_MAP per web view; checkUploadStatus later reads and prunes those
 * entries. MultipartEntity must receive all its parts before getSize is first called, because that
 * size becomes Content-Length. photoChoose registers PhotoChooseReceiver, and onDestroy
 * unregisters it.
 */
package com.alibaba.wireless.windvane.forwing.jsapi;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.util.ImageTool;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.net.https.Https;
import com.alibaba.wireless.net.https.HttpsNetResult;
import com.alibaba.wireless.permission.PermissionHelper;
import com.alibaba.wireless.photopicker.util.PhotoNav;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.windvane.AliWvApiPlugin;
import com.alibaba.wireless.windvane.AliWvAppMgr;
import com.alibaba.wireless.windvane.AliWvJSNativeResult;
import com.alibaba.wireless.windvane.AliWvJsInterface;
import com.alibaba.wireless.windvane.core.AliWvConstant;
import com.alibaba.wireless.windvane.core.AliWvContext;
import com.alibaba.wireless.windvane.core.AliWvSetting;
import com.alibaba.wireless.windvane.forwing.storage.IOUtils;
import com.alibaba.wireless.windvane.forwing.ui.PopupWindowController;
import com.alibaba.wireless.windvane.util.AliWvJsonUtil;
import com.alibaba.wireless.windvane.util.AliWvLog;
import com.alibaba.wireless.windvane.web.AliWebView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.HttpsURLConnection;

/**
 * 相册JsHandler
 */
public class AlbumHandler extends AliWvApiPlugin implements AliWvJsInterface {

    /**
     * Two worker threads used by savePhotos for downloads. Each submitted download is waited on
     * for up to 10 seconds before the loop moves on, so downloads from one savePhotos call run one
     * after another.
     */
    private final ExecutorService threadPool = Executors.newFixedThreadPool(2);
    /**
     * Label of the first option shown in the photoPicker popup; POP_PHOTO_OPT is the second.
     */
    private static final String POP_CAMERA_OPT = "拍照";

        private void takePicture() {
        }

    private static final String POP_PHOTO_OPT = "从相册选择";
    /**
     * Longest edge in pixels for readZoomImage and fixBitmap. For a 4000x3000 file,
     * round(4000/1280)=3 is passed as inSampleSize; the decoder rounds that down to 2, giving
     * 2000x1500, and fixBitmap then scales by 0.64 to 1280x960.
     */
    public static final int maxSize = 1280; // Constrain to 1280x1280
    /**
     * Created on the first photoChoose call and kept; later calls only swap its callback context,
     * so picker results go to the most recent caller.
     */
    private PhotoChooseReceiver mReceiver = null;

    /**
     * Replaced on every photoPicker call; the click listener hides whichever controller is current
     * at click time.
     */
    private PopupWindowController mPopupController;
    /**
     * Holds the context most recently passed to handler.
     */
    private AliWvContext context;
    /**
     * Static single thread shared by every instance and web view, so uploads run one at a time in
     * submission order. Photos still waiting in the queue keep progress 0 until their turn.
     */
    private final static ExecutorService UPLOAD_PHOTO_SERVICE = Executors.newSingleThreadExecutor();

    /**
     * Encodes one photo to JPEG and posts it as multipart form data. Its only output is the
     * UploadStatus stored under photoId in the map for its web view: progress rises from 0 to 100,
     * or becomes -1 on failure, and url is set on success. If that entry or map disappears, the
     * progress callback sets the thread's interrupt flag.
     */
    private static class UploadPhotoProgressTask extends AsyncTask<Void, Void, Void> {
        private static final String TAG = "UploadPhotoProgressTask";
        /**
         * Key of this photo's entry in the status map; when isFileStarted is true it is also the
         * URI that gets decoded.
         */
        private final String photoId;
        private final String memberId;
        private final String sceneId;
        private final File photo;
        /**
         * Weak so a queued upload does not keep a closed web view alive; if it is cleared before
         * the task runs, the task does nothing.
         */
        private final WeakReference<IWVWebView> currentWebView;
        /**
         * Taken from the web view at construction and used for the content resolver and the
         * toasts.
         */
        private final Context context;
        /**
         * photoId 为 file: 开头的 URI 时为 true，此时直接从该 URI 解码图片
         */
        protected boolean isFileStarted = false;

        /**
         * webView must be non-null, since its context is read immediately.
         */
        private UploadPhotoProgressTask(IWVWebView webView, String photoId, String memberId, String sceneId, File photo) {
        this.photoId = photoId;
        this.memberId = memberId;
        this.sceneId = sceneId;
        this.photo = photo;
        this.currentWebView = new WeakReference<IWVWebView>(webView);
            context = webView.getContext();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The status map is keyed weakly by this view, so once the view is gone no entry is
            // left to report to and the task stops.
            IWVWebView view = this.currentWebView.get();
            if (view == null) {
                return null;
            }
            try {
                Bitmap bitmap = null;
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Two decode paths: a file: URI read through the content resolver at full
                // resolution, or a MediaStore file path that is downsampled to maxSize and rotated
                // according to its EXIF data.
                if (isFileStarted) {
                    Uri uri = Uri.parse(this.photoId);
                    InputStream in = context.getContentResolver().openInputStream(uri);
                    bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap == null) {
                        Toast.makeText(context, "图片上传失败！", Toast.LENGTH_SHORT).show();
                        return null;
                    }

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    int w = 0;
                    int quality = 80;
                    w = bitmap.getByteCount() / 1024;
                    if (w > 2 * 1024) {
                        options.inSampleSize = 2;
                    }
                    options.inJustDecodeBounds = false;
                    // Starts at quality 80 and re-encodes 10 points lower while the output exceeds
                    // 2048 KB. For example, 3 MB at 80 is retried at 70, then 60, and so on. If
                    // quality drops below 0, compress throws and the outer catch sets progress to
                    // -1.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                    int size = baos.toByteArray().length;
                    while (size / 1024 > 2 * 1024) {
                        baos.reset();
                        quality -= 10;
                        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                        size = baos.toByteArray().length;
                    }
                    bitmap.recycle();
                } else {
                    // EXIF rotation is read before decoding, because the decoded Bitmap carries no
                    // orientation. Output is a JPEG at quality 90 with its longest edge at most
                    // 1280.
                    int degree = ImageTool.readRotationDegree(photo.getAbsolutePath());
                    bitmap = fixBitmap(readZoomImage(photo.getAbsolutePath(), maxSize), maxSize, degree);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
                    bitmap.recycle();
                }
                byte[] imageBytes = baos.toByteArray();
                // Runs on the upload thread while mre.write streams the body. Progress only ever
                // increases and is never moved off -1. A missing entry or map, after
                // cancelUploadPhotos or after the view is collected, sets the thread's interrupt
                // flag instead of reporting.
                MultipartEntity mre = new MultipartEntity(new ProgressListener() {
                    @Override
                    public void onProgress(int progress) {
                        ConcurrentMap<String, UploadStatus> statusMap = UPLOAD_STATUS_MAP.get(currentWebView.get());
                        if (statusMap != null) {
                            UploadStatus status = statusMap.get(photoId);
                            if (status != null) {
                                if (status.progress >= 0 && status.progress < progress) {
                                    status.progress = progress;
                                    AliWvLog.d("AlbumHandler.uploadPhoto", "Photo [" + photoId + "] onProgress:" + status.progress);
                                }
                            } else {
                                Thread.currentThread().interrupt();
                            }
                        } else {
                            Thread.currentThread().interrupt();
                            AliWvLog.d("AlbumHandler.uploadPhoto", "Photo [" + photoId + "] onProgress cancel!");
                        }
                    }
                });
                // sceneId is sent only when non-empty; memberId is always added.
                if (!TextUtils.isEmpty(this.sceneId)) {
                    mre.addPart("sceneId", this.sceneId);
                }
                mre.addPart("memberId", this.memberId);
                // The declared length imageBytes.length is used by getSize, so it must equal the
                // number of bytes the stream yields.
                mre.addPart("imageBytes", "upload.jpg", new ByteArrayInputStream(imageBytes), imageBytes.length, "image/jpeg");

                Https https = new Https();
                // getheaders calls mre.getSize(), which caches the total. Every part must already
                // be added by this point, because later parts would not be counted in
                // Content-Length.
                HttpsURLConnection conn = https.getDefaultHttpsURLConnection(AliWvConstant.photoUploadHost, getheaders(mre), Https.Method.POST);
                // Fixed-length streaming requires exactly getSize() bytes to be written; the
                // constants 120, 151 and 153 in MultipartEntity are what make the header bytes add
                // up.
                conn.setFixedLengthStreamingMode(mre.getSize());
                conn.setUseCaches(false);
                OutputStream os = conn.getOutputStream();
                mre.write(os);
                os.flush();
                os.close();

                // 开始上传了，获得响应码
                final int statusCode = conn.getResponseCode();
                // Only a 200 response is read. Its body is decoded as GBK and parsed as JSON
                // carrying success and imageUrl, or errorDesc and errMsg.
                if (statusCode == 200) {
                    InputStream ip = new BufferedInputStream(conn.getInputStream());
                    ByteArrayOutputStream sb = new ByteArrayOutputStream();
                    byte[] buf = new byte[1024];
                    int read = 0;
                    while ((read = ip.read(buf)) != -1) {
                        sb.write(buf, 0, read);
                    }
                    ip.close();
                    String res = new String(sb.toByteArray(), "GBK");
                    // The status map is looked up again after the upload. If the view was
                    // collected or the photo cancelled in the meantime, the server's answer is
                    // dropped.
                    ConcurrentMap<String, UploadStatus> statusMap = UPLOAD_STATUS_MAP.get(currentWebView.get());
                    if (statusMap != null) {
                        JSONObject result = JSON.parseObject(res);
                        UploadStatus status = statusMap.get(this.photoId);
                        if (status != null) {
                            if (result.getBooleanValue("success")) {
                                status.progress = 100;
                                status.url = result.getString("imageUrl");
                                AliWvLog.d("AlbumHandler.uploadPhoto", "Photo [" + this.photoId + "] onSuccess:" + result.getString("imageUrl"));
                            } else {
                                JSONArray array = result.getJSONArray("errorDesc");
                                if (array != null) {
                                    // Only the first error code picks the specific quota toast; an
                                    // errMsg toast can still follow it.
                                    if ("maxImageSpaceExceed".equals(array.get(0))) {
                                        Runnable runnable = new Runnable() {
                                            public void run() {
                                                if (context != null) {
                                                    Toast.makeText(context, "您的图片空间已达到上限，请删除多余图片！", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        };
                                        // Posted to the main looper because doInBackground runs on
                                        // the executor thread.
                                        new Handler(Looper.getMainLooper()).post(runnable);
                                    } else if ("maxImgPerAlbumExceeded".equals(array.get(0))) {
                                        Runnable runnable = new Runnable() {
                                            public void run() {
                                                if (context != null) {
                                                    Toast.makeText(context, "您的快速发布相册空间已达到上限，请删除多余图片！", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        };
                                        new Handler(Looper.getMainLooper()).post(runnable);
                                    }
                                }
                                final String errMsg = result.getString("errMsg");
                                if (errMsg != null) {
                                    Runnable runnable = new Runnable() {
                                        public void run() {
                                            if (context != null) {
                                                Toast.makeText(context, errMsg, Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    };
                                    new Handler(Looper.getMainLooper()).post(runnable);
                                }
                                // -1 marks failure; checkUploadStatus reports it once and then
                                // removes the entry.
                                status.progress = -1;
                                AliWvLog.e("AlbumHandler.uploadPhoto", "Photo [" + this.photoId + "] onSuccess (fail):" + result.getString("errorDesc"));
                            }
                        }
                    }
                } else {
                    // Any status other than 200 produces a generic network toast and marks the
                    // entry -1.
                    Runnable runnable = new Runnable() {
                        public void run() {
                            if (context != null) {
                                Toast.makeText(context, "网络错误，请稍后再试！", Toast.LENGTH_SHORT).show();
                            }
                        }
                    };
                    new Handler(Looper.getMainLooper()).post(runnable);
                    ConcurrentMap<String, UploadStatus> statusMap = UPLOAD_STATUS_MAP.get(currentWebView.get());
                    if (statusMap != null) {
                        UploadStatus status = statusMap.get(this.photoId);
                        if (status != null) {
                            status.progress = -1;
                        }
                    }
                    AliWvLog.e("AlbumHandler.uploadPhoto", "Photo [" + this.photoId + "] onFailure with responseCode: " + statusCode);
                }
            } catch (Throwable e) {
                AliWvLog.e("AlbumHandler.UploadPhotoRunnable", "File " + this.photo + " process fail!", e);
                // Uses the strong view reference taken at the start of the task, so the failure
                // can still be recorded even if the weak reference has since been cleared.
                ConcurrentMap<String, UploadStatus> statusMap = UPLOAD_STATUS_MAP.get(view);
                if (statusMap != null) {
                    UploadStatus status = statusMap.get(this.photoId);
                    if (status != null) {
                        status.progress = -1;
                    }
                }
            }
            return null;
        }
    }

    public static class MultipartEntity {
        private static final String LOG_TAG = "MultipartEntity";
        private static final byte[] CR_LF = "\r\n".getBytes();
        private static final String STR_CR_LF = "\r\n";
        private static final byte[] TRANSFER_ENCODING_BINARY = "Content-Transfer-Encoding: binary\r\n".getBytes();
        /**
         * 64-symbol alphabet used to build the random boundary.
         */
        private static final char[] MULTIPART_CHARS = "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
        public final static String HEADER_CONTENT_DISPOSITION = "Content-Disposition";
        public final static String HEADER_CONTENT_TYPE = "Content-Type";
        public final static String APPLICATION_OCTET_STREAM = "application/octet-stream";
        private final String boundary;
        private final byte[] boundaryLine;
        private final byte[] boundaryEnd;
        private final List<HttpEntityInterface> outputParts = new ArrayList<HttpEntityInterface>();
        /**
         * Cached result of getSize; 0 means not yet computed.
         */
        private volatile int totalSize;
        /**
         * Running count used for percentages. It is never reset, so the percentages assume write
         * runs once per entity.
         */
        private volatile int bytesWritten;
        private ProgressListener progressListener = null;

        // 进度与长度计算中的固定值为各分段头部的估算长度
        public void addPart(final String key, final String value) {
            // Text part. The constant 120 is its exact header and separator overhead: a 34-byte
            // boundary line, 41 bytes of Content-Disposition around the key, a 41-byte
            // Content-Type line and two 2-byte CRLFs. This holds while the bytes of key and value
            // are counted with the same getBytes call that writes them.
            outputParts.add(new HttpEntityInterface() {
                public void output(final OutputStream outstream) throws IOException {
                    try {
                        outstream.write(boundaryLine);
                        outstream.write(createContentDisposition(key));
                        outstream.write(createContentType("text/plain; charset=UTF-8"));
                        outstream.write(CR_LF);
                        outstream.write(value.getBytes());
                        outstream.write(CR_LF);
                        outstream.flush();
                        // Progress for a text part is reported once, after the whole part has been
                        // written.
                        updateProgress(key.getBytes().length + 120 + value.getBytes().length);
                    } catch(IOException e) {
                        AliWvLog.e(LOG_TAG, "addPart ByteArrayOutputStream exception", e);
                    }
                }

                public int getSize() {
                    return key.getBytes().length + 120 + value.getBytes().length;
                }
            });
        }

        /**
         * File part. It streams fin in 4 KB chunks and reports each chunk. The entity owns fin and
         * closes it in the finally block, whether the write succeeds or fails.
         */
        public void addPart(final String key, final String fileName, final InputStream fin, final int fileLen, String type) throws IOException {
            outputParts.add(new HttpEntityInterface() {
                public void output(final OutputStream outstream) throws IOException {
                    try {
                        outstream.write(boundaryLine);
                        outstream.write(createContentDisposition(key, fileName));
                        outstream.write(createContentType(type));
                        outstream.write(TRANSFER_ENCODING_BINARY);
                        outstream.write(CR_LF);
                        outstream.flush();

                        // 151 is the header size for this part: 34 boundary bytes, 54 bytes of
                        // disposition around key and fileName, a 26-byte "image/jpeg" Content-Type
                        // line, a 35-byte transfer-encoding line and a 2-byte CRLF. The later
                        // trailing CRLF brings it to the 153 used in getSize.
                        updateProgress(key.getBytes().length + 151 + fileName.getBytes().length);

                        final byte[] tmp = new byte[1024*4];
                        int l;
                        while ((l = fin.read(tmp)) != -1) {
                            outstream.write(tmp, 0, l);
                            outstream.flush();
                            updateProgress(l);
                        }
                        outstream.write(CR_LF);
                        outstream.flush();
                        // Counts the trailing CRLF, so after this part the reported bytes equal
                        // its getSize.
                        updateProgress(CR_LF.length);
                        outstream.flush();
                    } finally {
                        IOUtils.closeQuietly(fin);
                    }
                }

                public int getSize() {
                    return key.getBytes().length + 153 + fileName.getBytes().length + fileLen;
                }
            });
        }

        public MultipartEntity() {
            this(null);
        }

        public MultipartEntity(ProgressListener progressListener) {
            this.progressListener = progressListener;
            final StringBuilder buf = new StringBuilder();
            final Random rand = new Random();
            // Picks 30 symbols at random; the boundary length must stay 30 for the 120/151/153
            // constants to remain correct.
            for (int i = 0; i < 30; i++) {
                buf.append(MULTIPART_CHARS[rand.nextInt(MULTIPART_CHARS.length)]);
            }
            this.boundary = buf.toString();
            this.boundaryLine = ("--" + boundary + STR_CR_LF).getBytes();
            this.boundaryEnd = ("--" + boundary + "--" + STR_CR_LF).getBytes();
        }

        private byte[] createContentDisposition(final String name, final String filename) {
            return (HEADER_CONTENT_DISPOSITION + ": form-data; name=\"" + name + "\"; filename=\"" + filename + "\"" + STR_CR_LF).getBytes();
        }

        private byte[] createContentDisposition(final String name) {
            return (HEADER_CONTENT_DISPOSITION + ": form-data; name=\"" + name + "\"" + STR_CR_LF).getBytes();
        }

        private byte[] createContentType(final String type) {
            String result = HEADER_CONTENT_TYPE + ": " + normalizeContentType(type);
            return (result + STR_CR_LF).getBytes();
        }

        /**
         * A null type becomes application/octet-stream, which is 14 bytes longer than image/jpeg
         * and would not match the 151/153 counts.
         */
        private String normalizeContentType(final String type) {
            return type == null ? APPLICATION_OCTET_STREAM : type;
        }

        /**
         * Percent is bytesWritten*100/getSize(); for example, 50,000 of 100,000 bytes gives 50.
         * The multiplication stays within int range for bodies under about 21 MB. The 36-byte
         * closing boundary is never reported, so progress stops just under 100 until the response
         * sets it.
         */
        private void updateProgress(int count) {
            bytesWritten += count;
            if (progressListener != null) {
                progressListener.onProgress(bytesWritten * 100 / getSize());
            }
        }

        /**
         * Writes the parts in the order they were added, then the closing boundary.
         */
        public void write(OutputStream outstream) throws IOException {
            for(HttpEntityInterface e : outputParts) {
                e.output(outstream);
            }
            outstream.write(boundaryEnd);
            outstream.flush();
        }

        /**
         * Sums each part's getSize plus the closing boundary and caches the total. Because the
         * closing line is always counted, even an empty entity gives 36, so the cache is never
         * recomputed.
         */
        public int getSize() {
            if (totalSize > 0) return totalSize;
            int size = 0;
            for (HttpEntityInterface e : outputParts) {
                size += e.getSize();
            }
            size += boundaryEnd.length;
            return totalSize = size;
        }
    }

    /**
     * Per-photo upload state that the page polls: progress runs 0 to 100, -1 means failed, and url
     * is set only on success.
     */
    public static class UploadStatus {
        private String url = null;
        public int progress = 0;

        public int getProgress() {
            return progress;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    public interface ProgressListener {
        void onProgress(int progress);
    }

    /**
     * getSize must equal exactly the number of bytes output writes, or the fixed-length request
     * body will not match Content-Length.
     */
    public interface HttpEntityInterface {
        int getSize();

        void output(OutputStream stream) throws IOException;
    }

    public AlbumHandler() {
        super();
    }

    private JSONArray getPhotoList(Context context, ArrayList<String> pickeds) {
        JSONArray array = new JSONArray();
        for (String str : pickeds) {
            Cursor cur = MediaStore.Images.Media.query(context.getContentResolver(),
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.ImageColumns._ID,
                            MediaStore.Images.ImageColumns.MIME_TYPE},
                    MediaStore.Images.ImageColumns.DATA + "=?", new String[]{String.valueOf(str)}, null);
            if (cur != null) {
                try {
                    if (cur.moveToFirst()) {
                        String photoId = cur.getString(0);
                        JSONObject object = new JSONObject();
                        object.put("id", photoId);
                        object.put("original", "storage://album/" + photoId + "." + cur.getString(1).substring(6) + "?type=o");
                        object.put("thumbnail", "storage://album/" + photoId + "." + cur.getString(1).substring(6) + "?type=t");
                        JSONObject photoUri = new JSONObject();
                        array.add(object);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    cur.close();
                }
            }
        }
        return array;
    }

    @Override
    public boolean execute(String action, String params, WVCallBackContext callBackContext) {

        AliWvJSNativeResult result = new AliWvJSNativeResult();
        result.success = false;
        // Requires mWebView to be an AliWebView.
        Context context = ((AliWebView) this.mWebView).getWebViewContext();

        IWVWebView currentWebView = callBackContext.getWebview();

        if("getAlbums".equals(action)) {
            JSONArray albums = new JSONArray();

            // Requests distinct bucket id and name pairs, so each album is listed once.
            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendQueryParameter("distinct", "true").build();

            // Images whose path starts with the app's SD cache directory are excluded by a NOT
            // LIKE prefix match, and albums are sorted by display name.
            String excludePath = AliWvSetting.getSDCacheDirectory().getAbsolutePath();

            Cursor cur = MediaStore.Images.Media.query(context.getContentResolver(), uri,
                    new String[]{MediaStore.Images.ImageColumns.BUCKET_ID,
                            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME},
                    MediaStore.Images.ImageColumns.DATA + " NOT LIKE '" + excludePath + "%'", MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);

            JSONObject object =null;

            if (cur != null) {
                if (cur.moveToFirst()) {
                    do {
                        object= new JSONObject();
                        object.put("id", cur.getString(0));
                        object.put("name", cur.getString(1));
                        // A second query per album, limited to one row and ordered newest
                        // DATE_TAKEN first, supplies the cover thumbnail URI. An album with no
                        // matching row gets no cover key.
                        uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendQueryParameter("limit", "1").build();

                        Cursor childCur = MediaStore.Images.Media.query(context.getContentResolver(), uri,
                                new String[]{MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.MIME_TYPE},
                                MediaStore.Images.ImageColumns.BUCKET_ID + "='" + object.getString("id") + "'",
                                null, MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC");

                        if (childCur != null) {
                            if (childCur.moveToFirst()) {
                                String mimeType = childCur.getString(1);
                                if (mimeType != null) {
                                    // Keeps the part after the slash, for example "image/png"
                                    // becomes "png".
                                    mimeType = mimeType.substring(mimeType.indexOf('/') + 1);
                                }
                                object.put("cover", "storage://album/" + childCur.getString(0) + "." + mimeType + "?type=t");
                            }
                            childCur.close();
                        }
                        albums.add(object);
                    } while (cur.moveToNext());
                }
                cur.close();
            }

            result.data = albums;
            result.success = true;
            callBackContext.success(result.toString());
        }

        // Lists one album's photos, newest first, with albumId matched against BUCKET_ID.
        // Originals carry the real MIME suffix while thumbnails always use .jpg.
        if("getPhotos".equals(action) && params != null) {
            JSONObject object = JSON.parseObject(params);
            String bucketId = object.getString("albumId");
            JSONArray photos = new JSONArray();
            Cursor cur = MediaStore.Images.Media.query(context.getContentResolver(),
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.ImageColumns._ID,
                            MediaStore.Images.ImageColumns.MIME_TYPE},
                    MediaStore.Images.ImageColumns.BUCKET_ID + "=?", new String[]{String.valueOf(bucketId)},
                    MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC");
            if (cur != null) {
                if (cur.moveToFirst()) {
                    do {
                        object = new JSONObject();
                        String photoId = cur.getString(0);
                        object.put("id", photoId);
                        object.put("original", "storage://album/" + photoId + "." + cur.getString(1).substring(6) + "?type=o");
                        object.put("thumbnail", "storage://album/" + photoId + ".jpg?type=t");
                        photos.add(object);
                    } while (cur.moveToNext());
                }
                cur.close();
            }
            result.data = photos;
            result.success = true;
            callBackContext.success(result.toString());
        }

        // A copy of the map is returned before pruning, so each finished (100) or failed (-1)
        // entry is reported exactly once and then removed, while entries still in progress stay. A
        // missing or empty map gives success false.
        if("checkUploadStatus".equals(action)) {
            if (UPLOAD_STATUS_MAP.containsKey(currentWebView)) {
                ConcurrentMap<String, UploadStatus> statusMap = UPLOAD_STATUS_MAP.get(currentWebView);
                if (!statusMap.isEmpty()) {
                    result.data = new HashMap<String, UploadStatus>(statusMap);
                    result.success = true;
                    for (Iterator<Map.Entry<String, UploadStatus>> it = statusMap.entrySet().iterator(); it.hasNext(); ) {
                        Map.Entry<String, UploadStatus> entry = it.next();
                        if (entry.getValue().progress == 100 || entry.getValue().progress == -1) {
                            it.remove();
                        }
                    }
                } else {
                    result.success = false;
                }
            } else {
                result.success = false;
            }
            callBackContext.success(result.toString());
        }

        if("uploadPhotos".equals(action)) {
            JSONObject object = JSON.parseObject(params);
            String memberId = object.getString("memberId");
            String sceneId = object.getString("sceneId");
            JSONArray photoIds = AliWvJsonUtil.parseString(params, "photoIds");
            // Double-checked creation under the map's own lock, so concurrent calls for one web
            // view share a single status map.
            if (!UPLOAD_STATUS_MAP.containsKey(currentWebView)) {
                synchronized (UPLOAD_STATUS_MAP) {
                    if (!UPLOAD_STATUS_MAP.containsKey(currentWebView)) {
                        UPLOAD_STATUS_MAP.put(currentWebView, new ConcurrentHashMap<String, UploadStatus>());
                    }
                }
            }
            int size = photoIds.size();
            ConcurrentMap<String, UploadStatus> statusMap = UPLOAD_STATUS_MAP.get(currentWebView);
            if (statusMap != null) {
                for (int i = 0; i < size; i++) {
                    String photoId = photoIds.getString(i);
                    UploadStatus status = new UploadStatus();
                    // Ids starting with "file:" are decoded straight from that URI. Any other id
                    // is treated as a MediaStore _ID and looked up to get its file path.
                    if (photoId.startsWith("file:")) {
                        if (photoId != null) {
                            UploadPhotoProgressTask uppt = new UploadPhotoProgressTask(currentWebView, photoId, memberId, sceneId, new File(photoId));
                            uppt.isFileStarted = true;
                            uppt.executeOnExecutor(UPLOAD_PHOTO_SERVICE);
                        }
                        // putIfAbsent keeps the existing entry when an id is uploaded again; the
                        // task then updates whichever entry the map holds.
                        statusMap.putIfAbsent(photoId, status);
                        if (photoId == null) {
                            status.progress = -1;
                        }
                    } else {
                        String filepath = null;
                        Cursor cursor = MediaStore.Images.Media.query(context.getContentResolver(),
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new String[]{MediaStore.Images.ImageColumns.DATA},
                                MediaStore.Images.ImageColumns._ID + "=?", new String[]{photoId}, null);
                        if (cursor != null) {
                            if (cursor.moveToFirst()) {
                                filepath = cursor.getString(0);
                            }
                            cursor.close();
                        }
                        if (filepath != null) {
                            UploadPhotoProgressTask uppt = new UploadPhotoProgressTask(currentWebView, photoId, memberId, sceneId, new File(filepath));
                            uppt.executeOnExecutor(UPLOAD_PHOTO_SERVICE);
                        }
                        statusMap.putIfAbsent(photoId, status);
                        // No indexed file for this id: no task is started and the entry is marked
                        // failed.
                        if (filepath == null) {
                            status.progress = -1;
                        }
                    }
                }
            }
            result.success = true;
            callBackContext.success(result.toString());
        }

        // params is a bare JSON array of ids. Removing an entry makes a running upload's progress
        // callback interrupt its thread, and the upload's final result is discarded.
        if("cancelUploadPhotos".equals(action)) {

            if (UPLOAD_STATUS_MAP.containsKey(currentWebView)) {
                ConcurrentMap<String, UploadStatus> statusMap = UPLOAD_STATUS_MAP.get(currentWebView);

                JSONArray photoIds = JSON.parseArray(params);
                int size = photoIds.size();
                for (int i = 0; i < size; i++) {
                    String photoId = photoIds.getString(i);
                    statusMap.remove(photoId);
                }
            }
            result.success = true;
            callBackContext.success(result.toString());
        }

        // Downloads http or https URLs into a folder under the public DCIM directory once storage
        // permission is granted. albumName falls back to "1688" when absent.
        if("savePhotos".equals(action)) {
            final JSONArray photos  = AliWvJsonUtil.parseString(params, "photoUrlList");
            JSONObject jsonObject = JSON.parseObject(params);
            final String albumName;
            final Context ac = context;
            if (jsonObject== null || jsonObject.getString("albumName")==null) {
                albumName="1688";
            } else {
                albumName = jsonObject.getString("albumName");
            }
            PermissionHelper.buildPermissionTask(AppUtil.getApplication(), new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"})
                    .setDescStr("为使用保存图片功能，您需要授权我们使用您的存储权限。")
                    .setButtonColor(Color.parseColor("#FF6000"))
                    .setCancellable(true)
                    .setTaskOnPermissionGranted(new Runnable() {
                        @Override
                        public void run() {
                            // Names are timestamped to the second; createTempFile adds random
                            // digits, so several files in the same second do not collide.
                            SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
                            File extstore= Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                            File myfilePath= new File(extstore, albumName);
                            // Rejects album names such as "../x" that would resolve outside DCIM.
                            if (!isWithinDirectory(extstore, myfilePath)) {
                                AliWvLog.e("AlbumHandler.savePhotos", "invalid albumName: " + albumName);
                                result.setSuccess(false);
                                callBackContext.success(result.toString());
                                return;
                            }
                            if (!myfilePath.exists()) {
                                myfilePath.mkdirs();
                            }
                            for(int i =0;i<photos.size();i++){
                                final String url = photos.getString(i);
                                // Null, empty and non-http(s) entries are skipped without a
                                // callback.
                                if (url == null || url.length()==0 || !(url.startsWith("http://") || url.startsWith("https://"))) continue;
                                String tempFileName = "JPEG_" + timeStampFormat.format(new Date());
                                try {
                                    final File mPicFile = File.createTempFile(tempFileName,".jpg",myfilePath);
                                    Future<Boolean> saveResult = threadPool.submit(new Callable<Boolean>() {
                                        @Override
                                        public Boolean call() throws Exception {
                                            final AtomicBoolean callResult = new AtomicBoolean(false);
                                            Https httpClient = new Https();
                                            // call returns whatever callResult holds when
                                            // sendRequest returns, which is true only if onSuccess
                                            // finished writing the file.
                                            httpClient.sendRequest(url, null, Https.Method.GET, new HttpsNetResult() {

                                                @SuppressLint("SimpleDateFormat")
                                                @Override
                                                public void onSuccess(byte[] data, String encoding) {
                                                    OutputStream os = null;
                                                    try {
                                                        os = new BufferedOutputStream(new FileOutputStream(mPicFile));
                                                        os.write(data);
                                                        os.flush();
                                                        // The media-scanner broadcast makes the new file
                                                        // appear in the gallery.
                                                        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                                                        intent.setData(Uri.fromFile(mPicFile));
                                                        ac.sendBroadcast(intent);
                                                        callResult.set(true);
                                                    } catch (Throwable e) {
                                                        AliWvLog.e("AlbumHandler.savePhotos", "IO Error:", e);
                                                        callResult.set(false);
                                                    } finally {
                                                        if (os != null) {
                                                            try {
                                                                os.close();
                                                            } catch (Exception e) {
                                                            }
                                                        }
                                                    }
                                                }

                                                @Override
                                                public void onError(int code, String msg) {
                                                    AliWvLog.e("AlbumHandler.savePhotos", "onError:" + msg);
                                                    callResult.set(false);
                                                }
                                            });
                                            return callResult.get();
                                        }
                                    });
                                    try {
                                        // Each download is given 10 seconds; a timeout, an
                                        // exception or a false result counts as a failure for that
                                        // URL.
                                        if (!saveResult.get(10, TimeUnit.SECONDS)) {
                                            result.setSuccess(false);
                                            callBackContext.success(result.toString());
                                        }
                                    }catch (Exception e) {
                                        result.setSuccess(false);
                                        callBackContext.success(result.toString());
                                    }
                                } catch (IOException e) {
                                    AliWvLog.e("AlbumHandler.savePhotos", "createTempFile error!", e);
                                    result.setSuccess(false);
                                    callBackContext.success(result.toString());
                                }
                            }
                            result.success = true;
                            callBackContext.success(result.toString());
                        }
                    })
                    .setTaskOnPermissionDenied(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast("请前往设置打开存储权限");
                        }
                    })
                    .execute();
        }

        if("getPhotoBase64".equals(action)) {
            String photoId = (new String[0])[1];
            Cursor cursor = MediaStore.Images.Media.query(context.getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.ImageColumns.DATA}, MediaStore.Images.ImageColumns._ID + "=" + photoId, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        String filepath = cursor.getString(0);
                        int degree = ImageTool.readRotationDegree(filepath);
                        Bitmap bitmap = fixBitmap(readZoomImage(filepath, maxSize), maxSize, degree);
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
                        byte[] imageBytes = baos.toByteArray();
                        bitmap.recycle();
                        result.data = Base64.encodeToString(imageBytes, Base64.NO_WRAP);
                        result.success = true;
                        callBackContext.success(result.toString());
                    }
                } catch (Exception e) {
                    AliWvLog.e("AlbumHandler.getPhotoBase64", "generate base64 fail!", e);
                } finally {
                    IOUtils.closeQuietly(cursor);
                }
            }
            result.success = false;
        }

        // Shows a two-option popup anchored to the web view. A click sends the clicked view's tag
        // back as "type" and hides the popup.
        if ("photoPicker".equals(action)) {
            View.OnClickListener popOptionListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String type = view.getTag().toString();
                    HashMap<String, String> param = new HashMap<>();
                    param.put("type", type);
                    result.data = param;
                    callBackContext.success(result.toString());
                    mPopupController.hide();
                }
            };
            mPopupController = new PopupWindowController(context, currentWebView.getView(), new String[] {POP_CAMERA_OPT, POP_PHOTO_OPT}, popOptionListener, null);
            mPopupController.show();
        }

        // The picker runs in another activity, and its result arrives asynchronously through
        // PhotoChooseReceiver, which is registered once and then pointed at this callback.
        if ("photoChoose".equals(action)) {
            if (mContext == null) {
                return false;
            }
            if (mReceiver == null) {
                mReceiver = new PhotoChooseReceiver(callBackContext);
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("ACTION_ADD_ARRAY");
                intentFilter.addAction("ACTION_ADD");
                LocalBroadcastManager.getInstance(mContext).registerReceiver(mReceiver, intentFilter);
            }
            if (mReceiver != null ) {
                mReceiver.setWvCallBackContext(callBackContext);
            }
            JSONObject obj = JSONObject.parseObject(params);
            // Defaults to 9 and is overridden only by a positive value, so 0 or -3 keeps 9.
            int maxSelectedCount = 9;
            if (obj != null) {
                Integer maxI = obj.getInteger("maxSelectedCount");
                if (maxI != null) {
                    if (maxI > 0) {
                        maxSelectedCount = maxI.intValue();
                    }
                }
            }
            PhotoNav.goPhotoPickActivity(mContext, 0, maxSelectedCount);
        }
        return true;
    }

    /**
     * Canonical paths resolve ".." and symlinks. Requiring a separator after the base prevents
     * ".../DCIM2" from counting as inside ".../DCIM", and any IOException counts as outside.
     */
    private static boolean isWithinDirectory(File base, File target) {
        try {
            String basePath = base.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Content-Length comes from the entity's cached size, and the boundary in Content-Type is the
     * same one the parts are written with.
     */
    public static Map<String, String> getheaders(AlbumHandler.MultipartEntity mre) {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Length", Integer.toString(mre.getSize()));
        headers.put("Content-Type", "multipart/form-data; boundary=" + mre.boundary);
        headers.put("Cache-Control", "no-cache");
        headers.put("Connection", "Keep-Alive");
        return headers;
    }

    /**
     * The first decode only reads bounds and returns no bitmap. The sample size is the longest
     * edge divided by maxSize, rounded, with a minimum of 1. For an unreadable file the bounds are
     * -1, the size becomes 1 and the second decode returns null.
     */
    public static Bitmap readZoomImage(String path, int maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Bitmap bm = BitmapFactory.decodeFile(path, options);
        int size = options.outHeight > options.outWidth ? options.outHeight : options.outWidth;
        int resSize = Math.round(size / (float)maxSize);
        options.inSampleSize = resSize < 1 ? 1 : resSize;
        options.inJustDecodeBounds = false;
        if (bm != null) {
            bm.recycle();
        }
        bm = BitmapFactory.decodeFile(path, options);
        return bm;
    }

    /**
     * Bounds-only decode; width and height are -1 when the file cannot be decoded.
     */
    public static Rect readImageSize(String path){
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new Rect(0, 0 , options.outWidth, options.outHeight);
    }

    /**
     * Scales the bitmap first, then rotates it, recycling the input at each step that runs, so
     * callers must use only the returned bitmap. For example, 2000x1500 scales to 1280x960 and
     * then, at 90 degrees, becomes 960x1280. When neither step applies, the same instance is
     * returned.
     */
    public static Bitmap fixBitmap(Bitmap bitmap, int maxSize, int degree) {
        Bitmap result = null;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int size = w > h ? w : h;
        if (size > maxSize) {
            float scale = (float)maxSize / size;
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            result = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
            bitmap.recycle();
            bitmap = result;
        }
        if (degree > 0) {
            Matrix matrix = new Matrix();
            matrix.setRotate(degree);
            result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            bitmap.recycle();
            bitmap = result;
        }
        return bitmap;
    }

    /**
     * Converts EXIF orientation to clockwise degrees. Only the three pure rotations map to 90, 180
     * or 270; normal, flipped or missing tags, and read errors, give 0.
     */
    public static int readRotationDegree(String filePath)
    {
        int orientation = 0;
        if(filePath == null)
            return orientation;
        try
        {
            ExifInterface exifInterface = new ExifInterface(filePath);
            int tag = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch(tag)
            {
                case ExifInterface.ORIENTATION_ROTATE_90:
                {
                    orientation = 90;
                    break;
                }
                case ExifInterface.ORIENTATION_ROTATE_180:
                {
                    orientation = 180;
                    break;
                }
                case ExifInterface.ORIENTATION_ROTATE_270:
                {
                    orientation = 270;
                    break;
                }
            }
        }
        catch(IOException e)
        {
        }
        return orientation;
    }

    /**
     * Inner class, so it can use the handler's mContext and getPhotoList. It answers whichever
     * callback setWvCallBackContext set last.
     */
    public class PhotoChooseReceiver extends BroadcastReceiver {

        private WVCallBackContext wvCallBackContext;

        public PhotoChooseReceiver(WVCallBackContext wvCallBackContext) {
            this.wvCallBackContext = wvCallBackContext;
        }

        @Override
        public void onReceive(final Context context, final Intent intent) {
            String action = intent.getAction();
            // Multi-select results are converted on the receiving thread straight into photo
            // entries.
            if (action != null && action.equals("ACTION_ADD_ARRAY")) {
                AliWvJSNativeResult result = new AliWvJSNativeResult();
                result.success = true;
                HashMap<String, Object> param = new HashMap<>();
                ArrayList<String> pickeds = intent.getStringArrayListExtra("KEY_PICKED_URL_ARRAY");
                param.put("photos", getPhotoList(context, pickeds));
                result.data = param;
                wvCallBackContext.success(result.toString());
            } else if (action != null && action.equals("ACTION_ADD")) {
                // Single captures are handled on a background thread because the code below sleeps
                // while polling.
                AliThreadPool.runNow(new Runnable() {
                    @Override
                    public void run() {
                        String picked = intent.getStringExtra("KEY_PICKED_URL");
                        // Files whose name does not end in .jpg or .png, case-insensitively, get
                        // ".jpg" appended, so "capture" becomes "capture.jpg" while "IMG.JPG" is
                        // left as it is.
                        if (!picked.toLowerCase().endsWith(".jpg") && !picked.toLowerCase().endsWith(".png")) {
                            File oldFile = new File(picked);
                            File newFile = new File(picked + ".jpg");
                            oldFile.renameTo(newFile);
                            picked = newFile.getAbsolutePath();
                        }
                        Intent media_intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                        media_intent.setData(Uri.fromFile(new File(picked)));
                        mContext.sendBroadcast(media_intent);

                        AliWvJSNativeResult result = new AliWvJSNativeResult();
                        result.success = true;
                        HashMap<String, Object> param = new HashMap<>();
                        ArrayList<String> pickeds = new ArrayList<>();
                        pickeds.add(picked);

                        // Polls MediaStore up to 15 times at 200 ms intervals, about 3 seconds,
                        // for the scanner to index the file. If it never appears, the reply still
                        // reports success but has no photos key.
                        int tryCount = 15;
                        do {
                            try {
                                Thread.sleep(200);
                            } catch (InterruptedException e) {
                            }
                            JSONArray photos = getPhotoList(context, pickeds);
                            if (photos != null && photos.size() > 0) {
                                param.put("photos", photos);
                                break;
                            }
                        } while(--tryCount > 0);
                        result.data = param;
                        wvCallBackContext.success(result.toString());
                    }
                });
            }
        }

        /**
         * Redirects future picker results to the most recent caller.
         */
        public void setWvCallBackContext(WVCallBackContext wvCallBackContext) {
            this.wvCallBackContext = wvCallBackContext;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters through the base context of the global AliWvContext; when that context is
        // null, the receiver stays registered.
        if (mReceiver != null) {
            AliWvContext wvContext = AliWvAppMgr.getInstance().getAliWvContext();
            if (wvContext != null) {
                LocalBroadcastManager.getInstance(wvContext.getBaseContext())
                        .unregisterReceiver(mReceiver);
            }
        }
    }

    /**
     * Synchronous entry point. It supports only getPhotoBase64, with params[1] as the MediaStore
     * _ID, and returns a no-wrap base64 JPEG of at most 1280 pixels on the longest edge. Any other
     * input, or a failed decode, leaves success unset.
     */
    @Override
    public AliWvJSNativeResult handler(AliWvContext context, String... params) {
        AliWvJSNativeResult result = new AliWvJSNativeResult();
        Context appContext = context.getBaseContext();
        this.context = context;
        if("getPhotoBase64".equals(params[0])) {
            String photoId = params[1];
            Cursor cursor = MediaStore.Images.Media.query(appContext.getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.ImageColumns.DATA}, MediaStore.Images.ImageColumns._ID + "=?",
                    new String[]{String.valueOf(photoId)}, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        String filepath = cursor.getString(0);
                        int degree = ImageTool.readRotationDegree(filepath);
                        Bitmap bitmap = fixBitmap(readZoomImage(filepath, maxSize), maxSize, degree);
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
                        byte[] imageBytes = baos.toByteArray();
                        bitmap.recycle();
                        result.data = Base64.encodeToString(imageBytes, Base64.NO_WRAP);
                        result.success = true;
                    }
                } catch (Exception e) {
                    AliWvLog.e("AlbumHandler.getPhotoBase64", "generate base64 fail!", e);
                } finally {
                    IOUtils.closeQuietly(cursor);
                }
            }
        }
        return result;
    }

    /**
     * Shared by all handler instances. Weak keys drop a web view's uploads once the view is
     * collected. The synchronized wrapper makes single operations atomic, and the inner concurrent
     * maps are shared by the upload thread and bridge calls.
     */
    private static final Map<IWVWebView, ConcurrentMap<String, UploadStatus>> UPLOAD_STATUS_MAP = Collections.synchronizedMap(new WeakHashMap<IWVWebView, ConcurrentMap<String, UploadStatus>>());
}
