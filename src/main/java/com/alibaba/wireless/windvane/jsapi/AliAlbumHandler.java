/*
 * Serves web-page bridge calls for picking, taking, cropping, saving, uploading and
 * base64-encoding photos. execute keeps the callback and sends every action through a
 * storage-permission request; the granted branch then calls the worker method that matches the
 * action name. Camera results come back through an activity-result listener and album picks
 * through a local broadcast receiver. Either path may start a crop, and the crop result is
 * reported through clipResultListener. Saving and uploading report progress to the page as events,
 * built from a map of per-photo status. Fields such as uritempFile, mPicFile and the upload
 * callback are shared between a request and its later callbacks, so they always hold the values of
 * the latest request.
 */
package com.alibaba.wireless.windvane.jsapi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.runtimepermission.PermissionProposer;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.net.https.Https;
import com.alibaba.wireless.net.https.HttpsNetResult;
import com.alibaba.wireless.photopicker.util.PhotoNav;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.windvane.AliWvAppMgr;
import com.alibaba.wireless.windvane.AliWvJSNativeResult;
import com.alibaba.wireless.windvane.core.AliWvContext;
import com.alibaba.wireless.windvane.forwing.ui.AlbumPopWindowController;
import com.alibaba.wireless.windvane.util.AliWvJsonUtil;
import com.alibaba.wireless.windvane.util.AliWvLog;
import com.alibaba.wireless.windvane.util.PhotoUtil;
import com.alibaba.wireless.windvane.web.AliWebView;
import com.taobao.application.common.ApmManager;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class AliAlbumHandler extends BaseAliWvApiPlugin {
    /**
     * Keyed weakly by web view, so an entry does not keep its view alive. notifyJS reads the inner
     * map for this handler's view, and onDestroy removes it.
     */
    public static final Map<IWVWebView, ConcurrentMap<String, UploadStatus>> UPLOAD_STATUS_MAP = Collections.synchronizedMap(new WeakHashMap());
    /**
     * One thread shared by every handler instance, so upload tasks run one at a time in the order
     * they were submitted.
     */
    private static final ExecutorService UPLOAD_PHOTO_SERVICE = Executors.newSingleThreadExecutor();
    public static final int maxSize = 1280;
    /**
     * Request codes: PHOTO_RC goes to the album picker, TAKE_PHOTO_RC to the camera intent and
     * PHOTO_CLIP_RC to the crop screen. The result listeners compare against these values.
     */
    public static final int PHOTO_RC = 0;
    public static final int TAKE_PHOTO_RC = 1;
    public static final int PHOTO_CLIP_RC = 2;
    private static final String TAG = "AliWvCamera";
    private static final String POP_CAMERA_OPT = "拍照";
    private static final String POP_PHOTO_OPT = "从相册选择";
    /**
     * The only message the upload Handler acts on; each one both reschedules itself and triggers
     * notifyJS.
     */
    private final int DataChange = 1;
    /**
     * Put in front of the encoded JPEG so the page receives a ready-to-use data URI.
     */
    private static final String BASE64_PREFIX = "data:image/jpg;base64,";
    /**
     * Callback of the most recent execute call; clipResultListener answers through it.
     */
    private WVCallBackContext mWvCallBackContext;
    private AlbumPopWindowController mPopupController;
    /**
     * Output URI of the crop screen. It is set when a crop starts, after the camera or after a
     * single album pick, and the crop-result listeners read it to report localPath.
     */
    private Uri uritempFile;
    /**
     * Two worker threads used for the URL downloads in saveUrlImage.
     */
    private final ExecutorService threadPool = Executors.newFixedThreadPool(2);
    /**
     * Camera output file. openCamera creates it before launching the camera, and the result
     * listener and uploadPhotoArgs later use its path for the media scan and the MediaStore
     * lookup.
     */
    private File mPicFile;
    private MyHandler mMyHandler;
    /**
     * Created and registered on the first album pick and reused afterwards; onDestroy unregisters
     * it.
     */
    private PhotoChooseReceiver mReceiver = null;
    /**
     * The upload callback and its id are kept for notifyJS, which puts the id in every progress
     * event; a later upload call replaces both.
     */
    private WVCallBackContext mUploadWVCallBackContext;
    private String mUploadjsId;
    /**
     * Shared crop-result listener, used by camera crops and stored in the album receiver. It acts
     * only on PHOTO_CLIP_RC with RESULT_OK and reports uritempFile as a one-photo list; a
     * cancelled crop produces no callback.
     */
    final AliWvContext.OnActivityResultListener clipResultListener = new AliWvContext.OnActivityResultListener() {
        public void onResult(int requestCode, int resultCode, Intent intent) {
            if (requestCode == PHOTO_CLIP_RC && resultCode == Activity.RESULT_OK) {
                JSONObject object = new JSONObject();
                object.put("localPath",uritempFile.toString());
                JSONArray array = new JSONArray();
                array.add(object);
                HashMap<String, Object> map = new HashMap<>();
                map.put("photos", array);
                JSAPIUtil.callbackSucess(mWvCallBackContext, map);
            }

        }
    };

    public AliAlbumHandler() {
    }

    /**
     * Returns false without doing any work when the base class rejects the call. Otherwise the
     * work runs later, after the permission check, so true only means the call was accepted.
     */
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        if (!super.execute(action, params, callbackContext)) {
            return false;
        } else {
            // Stored before the permission request so that clipResultListener can answer this call
            // later.
            this.mWvCallBackContext = callbackContext;
            this.requestStoragePermission(action, params, callbackContext);
            return true;
        }
    }

    private void requestStoragePermission(final String action, final String params, final WVCallBackContext wvCallBackContext) {
        // Both storage permissions are requested for every action, including getScreenshot. An
        // action name that matches no branch passes the check and then does nothing. On denial
        // only a toast is shown, and the page gets no callback.
        PermissionProposer.buildPermissionTask(AliWvAppMgr.getInstance().getAliWvContext().getBaseContext(), new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}).setTaskOnPermissionGranted(new Runnable() {
            @Override
            public void run() {
                if ("photoPicker".equals(action)) {
                    AliAlbumHandler.this.photoPicker(params, wvCallBackContext);
                } else if ("uploadPhoto".equals(action)) {
                    AliAlbumHandler.this.uploadPhotos(params, wvCallBackContext);
                } else if ("savePhotos".equals(action)) {
                    AliAlbumHandler.this.savePhotos(params, wvCallBackContext);
                } else if ("getPhotoBase64".equals(action)) {
                    AliAlbumHandler.this.getBase64PPhoto(params, wvCallBackContext);
                } else if ("getScreenshot".equals(action)) {
                    getScreenshot(wvCallBackContext);
                }
            }
        }).setTaskOnPermissionDenied(new Runnable() {
            public void run() {
                ToastUtil.showToast("缺少必要的权限");
            }
        }).execute();
    }

    /**
     * Decodes the image in two passes. The first reads only the bounds to estimate ARGB memory at
     * 4 bytes per pixel. For example, 2000x1500 gives 2000*1500*4/1024 = 11718 KB, which is over
     * 2048, so inSampleSize 2 decodes it at 1000x750. The long cast keeps the product from
     * overflowing int on large images.
     */
    private void getBase64PPhoto(String params, WVCallBackContext context) {
        final AliWvJSNativeResult result = new AliWvJSNativeResult();
        JSONObject args = JSON.parseObject(params);
        if (args.containsKey("localPath")) {
            String localPath = args.getString("localPath");
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            Bitmap photo = null;
            try {
                // localPath is parsed as a URI and opened through the content resolver on every
                // path, so it must be a URI the resolver can open, such as a content or file URI.
                BitmapFactory.decodeStream(getContext().getContentResolver().openInputStream(Uri.parse(localPath)), null, options);
                if ((long) options.outWidth * options.outHeight * 4 / 1024 > 2048) {
                    options.inSampleSize = 2;
                }
                options.inJustDecodeBounds = false;
                if (localPath.startsWith("content")) {
                    photo = BitmapFactory.decodeStream(getContext().getContentResolver().openInputStream(Uri.parse(localPath)), null, options);
                } else {
                    photo = BitmapFactory.decodeStream(getContext().getContentResolver().openInputStream(Uri.parse(localPath)), null, options);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            // photo is null both when the stream could not be opened and when decoding failed;
            // either way the page gets an error with a message.
            if (photo == null) {
                result.success = false;
                result.message = "图片获取失败";
                context.error(result.toString());
                return;
            }

            // The JPEG starts at quality 80, and quality drops by 10 on each pass until the output
            // is no more than 2048 KB by integer division. For example, 2,098,175 bytes divides to
            // 2048 and is accepted.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            photo.compress(Bitmap.CompressFormat.JPEG, 80, out);
            int quality = 80;
            while (out.toByteArray().length / 1024 > 2048) {	//循环判断如果压缩后图片是否大于2M,大于继续压缩
                out.reset();//重置out即清空out
                quality -= 10;
                photo.compress(Bitmap.CompressFormat.JPEG, quality, out);//按quality%压缩，把压缩后的数据存放到out中
            }

            byte[] imgBytes = out.toByteArray();
            // Recycled once the bytes are copied out, which frees the pixel memory before the
            // base64 string is built.
            photo.recycle();
            result.data = BASE64_PREFIX + Base64.encodeToString(imgBytes, Base64.NO_WRAP);
            result.success = true;
            context.success(result.toString());
        } else {
            result.success = false;
        }
    }

    /**
     * photoUrls must be a non-empty array, otherwise the call fails with HY_PARAM_ERR. albumName
     * names a subfolder of DCIM and falls back to a fixed name. id is echoed in every progress
     * event.
     */
    private void savePhotos(String params, final WVCallBackContext context) {
        final AliWvJSNativeResult result = new AliWvJSNativeResult();
        JSONArray jsonArray = AliWvJsonUtil.parseString(params, "photoUrls");
        if (jsonArray == null || jsonArray.size() == 0) {
            JSAPIUtil.callbackfail(context, "HY_PARAM_ERR");
            return;
        }

        JSONObject argsJSONObject = JSON.parseObject(params);
        String albumName;
        if (argsJSONObject != null && argsJSONObject.getString("albumName") != null) {
            albumName = argsJSONObject.getString("albumName");
        } else {
            albumName = "1688";
        }
        String id = argsJSONObject.getString("id");

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        final File mPicFile1 = new File(path, albumName);
        // Rejects album names that resolve outside DCIM. For example, "../Download" canonicalizes
        // to a sibling folder that does not start with the DCIM path plus a separator, so the call
        // fails with HY_PARAM_ERR.
        if (!isWithinDirectory(path, mPicFile1)) {
            JSAPIUtil.callbackfail(context, "HY_PARAM_ERR");
            return;
        }
        // The result of mkdirs is not checked; if the folder is missing, each later createTempFile
        // throws and that photo is reported as -1.
        if (!mPicFile1.exists()) {
            mPicFile1.mkdirs();
        }
        // Every URL is entered as pending, with progress 0 and errorCode 0, before any save
        // starts, so each event lists all photos. Duplicate URLs collapse into one entry because
        // the URL string is the key.
        final Map<String, PhotoInfo> urlmap = new ConcurrentHashMap();
        for (int i = 0; i < jsonArray.size(); i++) {
            PhotoInfo info = new PhotoInfo();
            info.url = jsonArray.getString(i);
            info.errorCode = 0;
            info.progress = 0;
            urlmap.put(jsonArray.getString(i), info);
        }

        for (int i = 0; i < jsonArray.size(); i++) {
            final String url = jsonArray.getString(i);
            if (!TextUtils.isEmpty(url)) {
                // The timestamp is only accurate to the second. createTempFile adds its own
                // generated digits, so files saved in the same second still get distinct names.
                final String fileName = "JPEG_" + dateFormat.format(new Date());
                // Entries that are neither http(s) nor data:image, and empty entries, are skipped
                // and stay at progress 0 in every event.
                if ((url.startsWith("http://") || url.startsWith("https://"))) {
                    saveUrlImage(fileName, url,mPicFile1, id, context, urlmap,result);

                } else if (url.startsWith("data:image")) {
                    saveBase64DecodeImage(fileName, url, mPicFile1, id, context, urlmap,result);
                }
            }
        }
        result.success = true;
    }

    /**
     * Compares canonical paths, so ".." segments and symlinks are resolved first. It accepts the
     * base itself or a path under base plus a separator: with base /sdcard/DCIM, /sdcard/DCIMx is
     * rejected. An IOException counts as outside.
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
     * 根据url保存图片到图库
     */
    private void saveUrlImage(final String fileName, final String url, final File mPicFile1, final String id, final WVCallBackContext context,final Map<String, PhotoInfo>
            urlmap,final AliWvJSNativeResult result) {
        try {
            // The target file is created on the calling thread before the download starts.
            final File mPicFile = File.createTempFile(fileName, ".jpg", mPicFile1);
            // callResult is read right after sendRequest returns, so the task reports true only if
            // onSuccess has already run by then.
            final Future<Boolean> future = threadPool.submit(new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    final AtomicBoolean callResult = new AtomicBoolean(false);
                    Https https = new Https();
                    https.sendRequest(url, null, Https.Method.GET, new HttpsNetResult() {
                        @SuppressLint("SimpleDateFormat")
                        @Override
                        public void onSuccess(byte[] data, String contentType) {
                            OutputStream os = null;
                            try {
                                os = new BufferedOutputStream(new FileOutputStream(mPicFile));
                                os.write(data);
                                os.flush();
                                // Asks the media scanner to index the new file so it shows up in
                                // the gallery.
                                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                mediaScanIntent.setData(Uri.fromFile(mPicFile));
                                getContext().sendBroadcast(mediaScanIntent);
                                callResult.set(true);
                                // Marks this URL as done, with errorCode 0 and progress 100, and
                                // pushes a full-list event.
                                fireSavePhotos(id, context, url, 0, 100, urlmap);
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
                // The caller blocks for up to 10 seconds per URL, so URL saves in one savePhotos
                // call run one after another. A false result, a timeout or an exception marks the
                // photo -1 and clears the shared success flag.
                if (!future.get(10, TimeUnit.SECONDS)) {
                    result.setSuccess(false);
                    fireSavePhotos(id, context, url, -1, 0, urlmap);
                }
            } catch (Exception e) {
                result.setSuccess(false);
                fireSavePhotos(id, context, url, -1, 0, urlmap);
            }

        } catch (IOException e) {
            AliWvLog.e("AlbumHandler.savePhotos", "createTempFile error!", e);
            result.setSuccess(false);
            fireSavePhotos(id, context, url, -1, 0, urlmap);
        }
    }


    /**
     * base64 转换成图片保存到图库
     */
    private void saveBase64DecodeImage(String imageFileName, final String url, File storageDir, final String id, final WVCallBackContext context,final Map<String, PhotoInfo>
            urlmap,final AliWvJSNativeResult result) {
        // The URL must contain exactly one comma. For example, "data:image/png;base64,AAAA" splits
        // into a header and the payload "AAAA"; any other count marks the photo failed at once.
        // The file always gets a .jpg suffix, whatever type the header names.
        final String[] picUrls = url.split(",");
        if (picUrls.length != 2) {
            result.setSuccess(false);
            fireSavePhotos(id, context, url, -1, 0, urlmap);
            return;
        }
        final String image = picUrls[1];
        final String fileName = imageFileName;
        final File dir = storageDir;
        // Runs on AliThreadPool, so savePhotos can return before base64 saves finish, and their
        // events come from that pool.
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                OutputStream os = null;
                try {
                    File file = File.createTempFile(fileName, ".jpg", dir);
                    // Flag 0 is Base64.DEFAULT. Malformed input throws IllegalArgumentException,
                    // which the catch below reports as a failure.
                    byte[] paths = Base64.decode(image, 0);
                    os = new FileOutputStream(file);
                    os.write(paths);
                    os.flush();
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    mediaScanIntent.setData(Uri.fromFile(file));
                    getContext().sendBroadcast(mediaScanIntent);
                    fireSavePhotos(id, context, url, 0, 100,urlmap);
                } catch (Exception e) {
                    result.setSuccess(false);
                    fireSavePhotos(id, context, url, -1, 0,urlmap);
                } finally {
                    if (os != null) {
                        try {
                            os.close();
                        } catch (IOException e) {
                            result.setSuccess(false);
                            fireSavePhotos(id, context, url, -1, 0,urlmap);
                        }
                    }
                }
            }
        });
    }

    /**
     * Updates the entry for url in place and fires no event; i and context are not read.
     */
    private void fireuploadPhotos(int i, WVCallBackContext context, String url,
            int errorCode, int process,Map<String, PhotoInfo> urlmap) {
        PhotoInfo info = urlmap.get(url);
        info.errorCode = errorCode;
        info.progress = process;
    }

    /**
     * url must already be a key of urlmap, which savePhotos guarantees, otherwise info is null.
     * Each call sends a snapshot of every entry, so the page always sees the whole list. The list
     * follows the map's iteration order, not the input order.
     */
    private void fireSavePhotos(String id, WVCallBackContext context, String url,
            int errorCode, int process,Map<String, PhotoInfo> urlmap) {
        PhotoInfo info = urlmap.get(url);
        info.errorCode = errorCode;
        info.progress = process;
        JSONObject tel = new JSONObject();
        tel.put("id", id);
        List<Object> infos = new ArrayList<Object>();
        Set<Map.Entry<String, PhotoInfo>> mSets = urlmap.entrySet();
        for (Map.Entry<String, PhotoInfo> en : mSets) {
            infos.add(en.getValue());
        }
        tel.put("photoLists", new JSONArray(infos));
        context.fireEvent("AlbumSavePhotosProcess", tel.toJSONString());
    }

    /**
     * Requires a logged-in member (NO_LOGIN) and a non-empty photos array (NO_PHOTOS). Each
     * element is cast to String as a file path and becomes one upload task. The success callback
     * is sent as soon as the tasks are queued, and progress then arrives as AlbumUploadProcess
     * events.
     */
    private boolean uploadPhotos(String params, WVCallBackContext wvCallBackContext) {
        JSONObject args = JSONObject.parseObject(params);
        // A new Handler is created on each call, bound to the Looper of the thread running this
        // code, and replaces any earlier one.
        mMyHandler = new MyHandler(mWebView);
        AliWvJSNativeResult result = new AliWvJSNativeResult();
        if (args != null) {
            AliMemberService memberService = ServiceManager.get(AliMemberService.class);
            if (!memberService.isLogin()) {
                JSAPIUtil.callbackfail(wvCallBackContext, "NO_LOGIN");
                return false;
            }
            JSONArray photos = args.getJSONArray("photos");
            if (photos == null || photos.size() == 0) {
                JSAPIUtil.callbackfail(wvCallBackContext, "NO_PHOTOS");
                return false;
            }
            String id = args.getString("id");
            String sceneId = args.getString("sceneId");
            mUploadjsId = id;
            mUploadWVCallBackContext = wvCallBackContext;
            String memberId = LoginStorage.getInstance().getMemberId();
            for (int i = 0; i < photos.size(); i++) {
                String filePath = (String) photos.get(i);
                new UploadPhotoProgressTask(mWebView,
                        sceneId, memberId, new File(filePath)).executeOnExecutor(
                        UPLOAD_PHOTO_SERVICE);
            }
            // The first DataChange message starts the 200 ms polling loop that drives notifyJS.
            mMyHandler.sendMessage(mMyHandler.obtainMessage(DataChange));
            result.success = true;
            wvCallBackContext.success(result.toString());
        }
        return true;

    }

    /**
     * Sends the status of every upload for this web view. Entries at progress 100 or -1 count as
     * finished, whether they succeeded or failed. For example, progresses 100, -1 and 40 give 2 of
     * 3, so polling continues. Once all are finished, the pending DataChange is removed, which
     * stops the loop.
     */
    private void notifyJS() {
        ConcurrentMap<String, UploadStatus> uploadStatus = UPLOAD_STATUS_MAP.get(this.mWebView);
        JSONObject tel = new JSONObject();
        tel.put("id", mUploadjsId);
        List<Object> infos = new ArrayList();
        int success_num = 0;
        for(Map.Entry<String, UploadStatus> upload :uploadStatus.entrySet()){
            UploadStatus status = upload.getValue();
            infos.add(status);
            if (status.getProgress() ==100 ||status.getProgress() ==-1) {
                success_num++;
            }

        }
        tel.put("photoLists", new JSONArray(infos));
        mUploadWVCallBackContext.fireEvent("AlbumUploadProcess", tel.toJSONString());
        if (success_num == uploadStatus.size()) {
            mMyHandler.removeMessages(DataChange);
        }
    }


    /**
     * Stops upload polling, unregisters the album receiver and drops this web view's upload
     * status.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMyHandler != null) {
            mMyHandler.removeMessages(DataChange);
        }
        if (mReceiver != null && mContext != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        UPLOAD_STATUS_MAP.remove(this.mWebView);
    }

    /**
     * Serialized into save-progress events. progress is 0 while pending and 100 when saved;
     * errorCode is 0, or -1 on failure.
     */
    private static class PhotoInfo {
        public String url;
        public int progress;
        public int errorCode;
    }

    /**
     * Serialized into upload-progress events through its getters. notifyJS treats progress 100 and
     * -1 as finished.
     */
    public static class UploadStatus {
        private int progress = 0;
        private String localPath = null;
        private String errorMsg = "";
        private String url = "";

        public String getLocalPath() {
            return localPath;
        }

        public void setLocalPath(String localPath) {
            this.localPath = localPath;
        }

        public String getErrorMsg() {
            return errorMsg;
        }

        public void setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
        }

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

    /**
     * mode "camera" or "photo" goes straight to that path; any other value, or none, shows the
     * choice popup. Null params do nothing, but the method still returns true.
     */
    private boolean photoPicker(String params, WVCallBackContext wvCallBackContext) {
        JSONObject paramsJsonObject = JSONObject.parseObject(params);
        if (paramsJsonObject != null) {

            String mode = paramsJsonObject.getString("mode");//支持传入一个mode进来直接使用对应模式，camera,photo
            // 否则按照原始流程弹出选框让用户选择
            if ("camera".equals(mode)) {
                openCamera(params, wvCallBackContext);
            } else if ("photo".equals(mode)) {
                this.choosephoto(params, wvCallBackContext);
            } else {
                this.showModeChooseDialog(params, wvCallBackContext);
            }
        }
        return true;
    }

    /**
     * The popup passes the tapped view to chooseAction. When there is no AliWvContext, nothing is
     * shown and the page gets no callback.
     */
    private void showModeChooseDialog(final String params, final WVCallBackContext wvCallBackContext) {
        final AliWvJSNativeResult result = new AliWvJSNativeResult();
        View.OnClickListener clickListener = new View.OnClickListener() {
            public void onClick(View view) {
                AliAlbumHandler.this.chooseAction(view, params, wvCallBackContext);
            }
        };
        AliWvContext context = AliWvAppMgr.getInstance().getAliWvContext();
        if (context == null) {
            return;
        }

        // chooseAction compares the tapped view's tag against these same strings, so they must
        // match.
        String[] items = new String[]{"拍照", "从相册选择"};
        this.mPopupController = new AlbumPopWindowController(context.getActivity(), this.mWebView
                .getView(), items, clickListener, null);
        this.mPopupController.show();
    }

    /**
     * The view's tag must be non-null. The popup is hidden after any tap, even one whose tag
     * matches neither option.
     */
    private void chooseAction(View v, String params, WVCallBackContext wvCallBackContext) {
        String tag = v.getTag().toString();
        if ("拍照".equals(tag)) {
            this.openCamera(params, wvCallBackContext);
        } else if ("从相册选择".equals(tag)) {
            this.choosephoto(params, wvCallBackContext);
        }

        this.mPopupController.hide();
    }

    /**
     * Creates the output file in a fixed DCIM subfolder before launching the camera, so the camera
     * writes into a known path. On Android N and above a FileProvider URI with the authority
     * package name plus ".fileProvider" replaces the file URI. The camera permission is requested
     * before the intent is sent.
     */
    private boolean openCamera(final String params, final WVCallBackContext wvCallBackContext) {

        AliWvContext context = AliWvAppMgr.getInstance().getAliWvContext();
        if (context == null) {
            return false;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        final String fileName = "JPEG_" + dateFormat.format(new Date());
        File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File mPicFile1 = new File(path, "1688");
        if (!mPicFile1.exists()) {
            mPicFile1.mkdirs();
        }

        try {
            mPicFile = File.createTempFile(fileName, ".jpg", mPicFile1);
        } catch (IOException e) {
            AliWvLog.e(TAG, "createTempFile error!", e);
            return false;
        }
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        if (mPicFile != null) {
            Uri imageUri = mPicFile != null ? Uri.fromFile(mPicFile) : null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//如果在Android7.0以上,使用FileProvider获取Uri
                String packageName = mContext.getPackageName() + ".fileProvider";
                imageUri = FileProvider.getUriForFile(mContext, packageName
                   , mPicFile);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

            final Uri finalImageUri = imageUri;
            AliWebView mWebView = (AliWebView)this.mWebView;
            final AliWvContext finalContext = context;
            // On TAKE_PHOTO_RC with RESULT_OK it scans the file and then either crops or reports
            // the photo. A PHOTO_CLIP_RC result that arrives here is reported to this call's
            // callback in the same shape that clipResultListener uses.
            AliWvContext.OnActivityResultListener listener = new AliWvContext.OnActivityResultListener() {
                public void onResult(int requestCode, int resultCode, Intent data) {
                    if (requestCode == TAKE_PHOTO_RC && resultCode == Activity.RESULT_OK) {
                        Intent mediaScanIntent = new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        mediaScanIntent.setData(Uri.fromFile(mPicFile));
                        Activity activity = finalContext.getActivity();
                        if (activity == null) {
                            return;
                        }
                        activity.sendBroadcast(mediaScanIntent);

                        // shouldCrop is read from the original params when the result arrives; if
                        // it is absent, no crop happens.
                        boolean finalShouldCrop = false;
                        final JSONObject paramsJsonObject = JSONObject.parseObject(params);
                        if (paramsJsonObject != null && paramsJsonObject.containsKey("shouldCrop")) {
                            finalShouldCrop = paramsJsonObject.getBoolean("shouldCrop").booleanValue();
                        }

                        if (finalShouldCrop) {//剪切
                            // The crop's output URI is stored in uritempFile, and the crop result
                            // is reported by clipResultListener through mWvCallBackContext.
                            uritempFile = PhotoUtil.startPhotoZoom(AliWvAppMgr.getInstance().getAliWvContext(), finalImageUri, PHOTO_CLIP_RC, clipResultListener);//截取图片的结果回传
                        } else {//不剪切
                            uploadPhotoArgs(activity, wvCallBackContext);//不剪切,直接拍照后返回
                        }

                    } else if (requestCode == PHOTO_CLIP_RC && resultCode == Activity.RESULT_OK) {
                        JSONObject object = new JSONObject();
                        object.put("localPath",uritempFile.toString());
                        JSONArray array = new JSONArray();
                        array.add(object);
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("photos", array);
                        JSAPIUtil.callbackSucess(wvCallBackContext, map);
                    }
                }
            };

            PermissionProposer.buildPermissionTask(context.getBaseContext(), new String[]{"android.permission.CAMERA"}).setTaskOnPermissionGranted(new Runnable() {
                @Override
                public void run() {
                    finalContext.startActivityForResult(intent, TAKE_PHOTO_RC, listener);
                }
            }).setTaskOnPermissionDenied(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToast("缺少必要的权限");
                }
            }).execute();
        }
        return true;
    }

    /**
     * Polls MediaStore up to 15 times, 200 ms apart (about 3 seconds), for a row whose _data
     * equals the camera file path, because the scan broadcast completes asynchronously. Sleeping
     * happens on the calling thread, and an interrupt is ignored. If no row appears, no callback
     * is sent.
     */
    private void uploadPhotoArgs(Activity activity, WVCallBackContext wvCallBackContext) {
        int times = 15;
        while (times-- > 0) {
            try {
                Thread.sleep(200l);
            } catch (InterruptedException e) {
            }
            Cursor cursor = MediaStore.Images.Media.query(activity.getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id", MediaStore.Images.Media.MIME_TYPE}, "_data=?", new String[]{mPicFile.getAbsolutePath()}, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        String id = cursor.getString(0);
                        JSONObject obj = new JSONObject();
                        obj.put("id", id);
                        obj.put("originalUrl",
                                "storage://album/" + id + "." + cursor.getString(1).substring(6) + "?type=o");
                        obj.put("thumbnailUrl",
                                "storage://album/" + id + "." + cursor.getString(1).substring(6) + "?type=t");
                        obj.put("localPath", mPicFile.getAbsolutePath());
                        JSONArray photos = new JSONArray();
                        photos.add(obj);
                        HashMap<String, Object> resultMap = new HashMap<String, Object>();
                        resultMap.put("photos", photos);
                        JSAPIUtil.callbackSucess(wvCallBackContext, resultMap);
                        return;
                    }
                } finally {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Picked paths arrive by local broadcast, not as an activity result. The receiver is
     * registered once and gets this call's callback on every call, so the latest request receives
     * the result.
     */
    private void choosephoto(String params, WVCallBackContext wvCallBackContext) {

        AliWvContext context = AliWvAppMgr.getInstance().getAliWvContext();
        if (context == null) {
            return;
        }

        final Context baseContext = context.getBaseContext();

        //注册接收新的照片url的接收者
        if (mReceiver == null) {
            mReceiver = new PhotoChooseReceiver(wvCallBackContext);
            IntentFilter localIntentFilter = new IntentFilter();
            localIntentFilter.addAction("ACTION_ADD_ARRAY");
            LocalBroadcastManager.getInstance(baseContext).registerReceiver(mReceiver, localIntentFilter);
        }
        if(mReceiver != null){
            mReceiver.setWvCallBackContext(wvCallBackContext);
        }
        JSONObject paramsJsonObject = JSONObject.parseObject(params);

        boolean shouldCrop = false;
        // Defaults to 9; only a positive maxSelectedCount overrides it. A crop happens only when
        // shouldCrop is true and maxSelectedCount is exactly 1, so {"shouldCrop":true} alone gives
        // no crop.
        int maxSelectedCount = 9;
        if (paramsJsonObject != null) {
            if (paramsJsonObject.containsKey("shouldCrop")) {
                shouldCrop = paramsJsonObject.getBoolean("shouldCrop").booleanValue();
            }

            Integer inta = paramsJsonObject.getInteger("maxSelectedCount");
            if (inta != null && inta.intValue() > 0) {
                maxSelectedCount = inta.intValue();
            }

            if (inta == null || inta.intValue() != 1) {//只有选一张图时才剪切
                shouldCrop = false;
            }
        }
        mReceiver.setShouldCrop(shouldCrop);
        mReceiver.setResultListener(clipResultListener);

        // Opens the picker with PHOTO_RC; the selection comes back through the ACTION_ADD_ARRAY
        // broadcast.
        PhotoNav.goPhotoPickActivityWithoutCamera(baseContext, PHOTO_RC, maxSelectedCount);
    }

    /**
     * Looks up each path in MediaStore by _data. Paths with no matching row are left out, so the
     * result can be shorter than the input. The URLs are built the same way as in uploadPhotoArgs.
     */
    private JSONArray getPhotoList(Context context, ArrayList<String> paths) {
        JSONArray photos = new JSONArray();
        for (String path : paths) {
            Cursor cursor = MediaStore.Images.Media.query(context.getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id", MediaStore.Images.Media.MIME_TYPE}, "_data=?", new String[]{path}, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        String id = cursor.getString(0);
                        JSONObject obj = new JSONObject();
                        obj.put("id", id);
                        obj.put("originalUrl",
                                "storage://album/" + id + "." + cursor.getString(1).substring(6) + "?type=o");
                        obj.put("thumbnailUrl",
                                "storage://album/" + id + "." + cursor.getString(1).substring(6) + "?type=t");
                        obj.put("localPath", path);
                        photos.add(obj);
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return photos;
    }


    /**
     * Reads the screenshotPath extra from the intent of the web view's activity, or from the top
     * activity's intent if that is not available. When neither exists, no callback is sent.
     */
    private void getScreenshot(WVCallBackContext callBackContext) {
        if (callBackContext == null) {
            return;
        }

        if (callBackContext.getWebview() != null && callBackContext.getWebview().getContext() instanceof Activity
                && ((Activity) callBackContext.getWebview().getContext()).getIntent() != null) {

            Intent intent = ((Activity) callBackContext.getWebview().getContext()).getIntent();
            sendScreenshotResult(intent, callBackContext);
        } else if (ApmManager.getTopActivity() != null && ApmManager.getTopActivity().getIntent() != null) {
            Intent intent = ApmManager.getTopActivity().getIntent();
            sendScreenshotResult(intent, callBackContext);
        }
    }

    /**
     * Always answers success. photos holds the one path, or is empty when the extra is missing or
     * empty.
     */
    private void sendScreenshotResult(Intent intent, WVCallBackContext callBackContext) {
        String screenshotPath = intent.getStringExtra("screenshotPath");

        HashMap<String, Object> resultMap = new HashMap(1);
        if (!TextUtils.isEmpty(screenshotPath)) {
            resultMap.put("photos", new String[]{screenshotPath});
        } else {
            resultMap.put("photos", new String[]{});
        }
        Log.d("FeedbackDebug", resultMap.toString());
        JSAPIUtil.callbackSucess(callBackContext, resultMap);
    }

    /**
     * Holds the callback and crop flag for the current album pick. Without a crop, it reports the
     * list of matched photos. With a crop, it crops the first picked path and resets shouldCrop,
     * so the next pick crops only if choosephoto sets the flag again.
     */
    public class PhotoChooseReceiver extends BroadcastReceiver {

        private WVCallBackContext wvCallBackContext;
        private boolean shouldCrop = false;
        private AliWvContext.OnActivityResultListener resultListener;

        public PhotoChooseReceiver(WVCallBackContext wvCallBackContext) {
            this.wvCallBackContext = wvCallBackContext;
        }

        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null || !action.equals("ACTION_ADD_ARRAY")) {
                return;
            }

            AliWvJSNativeResult result = new AliWvJSNativeResult();
            result.success = true;
            HashMap<String, Object> map = new HashMap<>();
            ArrayList<String> arrayList = intent.getStringArrayListExtra("KEY_PICKED_URL_ARRAY");
            JSONArray photos = getPhotoList(context, arrayList);
            map.put("photos", photos);
            result.data = map;
            if (!shouldCrop) {
                JSAPIUtil.callbackSucess(wvCallBackContext, map);
            } else {


                if (this.resultListener != null) {
                    AliWvContext wvContext = AliWvAppMgr.getInstance().getAliWvContext();
                    String packageName = wvContext.getActivity().getPackageName() + ".fileProvider";
                    // The first picked file is passed to the crop screen through the FileProvider
                    // authority. The crop's output URI replaces uritempFile, which the result
                    // listener reads.
                    uritempFile = FileProvider.getUriForFile(wvContext.getActivity(), packageName, new File(arrayList.get(0)));
                    uritempFile = PhotoUtil.startPhotoZoom(wvContext, uritempFile, PHOTO_CLIP_RC, resultListener);//截取图片的结果回传
                }
                shouldCrop = false;
            }
        }


        public void setResultListener(AliWvContext.OnActivityResultListener resultListener) {
            this.resultListener = resultListener;
        }

        public void setWvCallBackContext(WVCallBackContext wvCallBackContext) {
            this.wvCallBackContext = wvCallBackContext;
        }

        public void setShouldCrop(boolean shouldCrop) {
            this.shouldCrop = shouldCrop;
        }
    }

    /**
     * Drives upload progress polling on the Looper it was created on, using the outer handler's
     * fields.
     */
    class MyHandler extends Handler {

        private IWVWebView mWebview;

        public MyHandler(IWVWebView webView) {
            mWebview = webView;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == DataChange) {
                // The next message is scheduled before notifyJS runs, so notifyJS can cancel it
                // with removeMessages once every upload has finished.
                mMyHandler.sendMessageDelayed(mMyHandler.obtainMessage(DataChange), 200);
                notifyJS();
            }
        }
    }
}
