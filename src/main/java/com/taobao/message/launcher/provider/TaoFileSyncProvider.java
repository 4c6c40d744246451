/*
 * Uploads a local file and reports the outcome to a FileUpdateListener as a URL, progress
 * percentages or a string error code. A combined video-plus-poster upload is posted to the UI
 * handler, submitted through the taopai DataService, and then, after a configurable delay,
 * followed by an mtop query that turns the returned content id into a playable video URL. Other
 * uploads go through the arup uploader unless config turns it off, in which case
 * FileUploadBusiness is used. Images of a type outside the allowed list are first converted to a
 * temporary jpg, which is deleted once the upload succeeds.
 */
package com.taobao.message.launcher.provider;

import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.apmmonitor.business.base.net.CMRemoteBusiness;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.config.OrangeConfigCacheUtil;
import com.taobao.message.kit.network.NetworkUtil;
import com.taobao.message.kit.provider.FileSyncProvider;
import com.taobao.message.kit.provider.listener.FileDownloadListener;
import com.taobao.message.kit.provider.listener.FileUpdateListener;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.FileUtil;
import com.taobao.message.kit.util.ImageUtil;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.launcher.upload.FileUploadBusiness;
import com.taobao.message.launcher.upload.taopai.MtopTaobaoCloudvideoVideoQueryRequest;
import com.taobao.message.launcher.upload.taopai.MtopTaobaoCloudvideoVideoQueryResponse;
import com.taobao.message.launcher.upload.taopai.MtopTaobaoCloudvideoVideoQueryResponseData;
import com.taobao.message.launcher.upload.taopai.Resources;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.request.share.UnifiedPublishResult;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.uploader.export.ITaskListener;
import com.uploader.export.ITaskResult;
import com.uploader.export.IUploaderDependency;
import com.uploader.export.IUploaderManager;
import com.uploader.export.IUploaderTask;
import com.uploader.export.TaskError;
import com.uploader.export.UploaderCreator;
import com.uploader.export.UploaderGlobal;
import com.uploader.portal.UploaderDependencyImpl;
import com.uploader.portal.UploaderEnvironmentImpl2;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.upload.FileUploadBaseListener;
import mtopsdk.mtop.upload.domain.UploadFileInfo;

/**
 * taobao file sync provider
 *
 */
public class TaoFileSyncProvider implements FileSyncProvider {
    private static final String TAG = "TaoFileSyncProvider";
    /**
     * Default biz type for the single-file upload paths; only UPLOAD_TYPE_VIDEO swaps it for
     * UPLOAD_CODE_IM_OSS.
     */
    public static final String UPLOAD_CODE_MEDIA = "amp";
    public static final String UPLOAD_CODE_IM_DEBUG_OSS = "amp-img";
    public static final String UPLOAD_CODE_IM_OSS = "amp-img-oss";

    /**
     * Config key for the wait in milliseconds between a successful video submit and the video URL
     * query; a value that is not all digits falls back to 500.
     */
    private static final String KEY_MTOP_DELAY_TIME = "queryVideoDelayTime";

    /**
     * Reported for an empty path, a missing or zero-length video, poster or upload file, and a
     * missing "localPic" entry, so the message text is what tells these cases apart.
     */
    public static final String ERR_NO_LOCAL_PIC = "-101";
    /**
     * Reported when the video submit completes with a throwable; the throwable's message becomes
     * the error text.
     */
    public static final String ERR_THROW_THROWABLE = "-102";

    /**
     * Reported only when an image of a disallowed type cannot be converted to jpg.
     */
    public static final String ERR_PIC_FORMAT_ERROR = "-103";
    /**
     * Reported for an unusable video query response, an arup cancel, or an arup failure without a
     * TaskError.
     */
    public static final String ERR_UNKNOWN = "-104";
    /**
     * The three biz values below are passed only to DataService.submitVideo on the combined video
     * path.
     */
    private static final String videoBizType = "msg_video";
    private static final String posterBizType = "m_tb_svideo_preimg";
    private static final String bizCode = "msg_video";
    /**
     * Any value other than "true" for this key sends single-file uploads through
     * FileUploadBusiness instead of the arup uploader.
     */
    private static final String USE_UPLOAD_ARUP = "use_upload_arup";
    /**
     * A value of "1" skips the allowed-image-type check, so no jpg conversion happens.
     */
    private static final String KEY_DEGRADE_IMAGE_FORMAT_CHECK = "degrade_image_format_check";

    @Override
    public void uploadFile(FileUploadType fileUploadType, final String localPath, final FileUpdateListener listener, final Map<String, Object> extMap, String identifier) {

        // Network availability is checked before any input validation, so an offline call reports
        // code "100" even for an empty path.
        if(!NetworkUtil.isNetworkAvailable(Env.getApplication().getApplicationContext())) {
            if(listener != null) {
                listener.onError("100", "network is not available");
            }
            return;
        }

        // bizType is read only by the single-file branch and the debug log; the combined video
        // path passes its own biz values instead.
        String bizType = UPLOAD_CODE_MEDIA;
        if(FileUploadType.UPLOAD_TYPE_VIDEO == fileUploadType) {
            bizType = UPLOAD_CODE_IM_OSS;
        }
        if (MessageLog.isDebug()) {
            MessageLog.d(TAG, "begin uploadFile(" + localPath + "," + bizType);
        }
        String uploadFilePath = localPath;

        // The path check runs after logging; an empty path ends the call with ERR_NO_LOCAL_PIC for
        // every upload type.
        if (TextUtils.isEmpty(localPath)) {
            if(listener != null) {
                listener.onError(ERR_NO_LOCAL_PIC, "localPic is null");
            }
            return;
        }

        // For the combined type, extMap must be non-null and must map "localPic" to a String
        // poster path; anything else is reported as a missing picture.
        if(FileUploadType.UPLOAD_TYPE_IMAGE_AND_VIDEO == fileUploadType) {
            if (!(extMap.get("localPic") instanceof String)) {
                if(listener != null) {
                    listener.onError(ERR_NO_LOCAL_PIC, "localPic is null");
                }
                return;
            }

            // The rest of the combined path runs later on the UI handler, so this method returns
            // at once and even the file-existence errors reach the listener asynchronously.
            UIHandler.post(new Runnable() {
                @Override
                public void run() {
                    DataService dataService = new DataService();
                    final String videoFilePath = localPath;
                    final String snapshotFilePath = (String) extMap.get("localPic");
                    File videoFile = new File(localPath);
                    // A video that is missing or has zero length is rejected before the poster is
                    // checked, so only the first problem is reported.
                    if(!videoFile.exists() || videoFile.length() <= 0) {
                        if(listener != null) {
                            listener.onError(ERR_NO_LOCAL_PIC, "video not exist");
                        }
                        return;
                    }
                    File snapshotFile = new File(snapshotFilePath);
                    if(!snapshotFile.exists() || snapshotFile.length() <= 0) {
                        if(listener != null) {
                            listener.onError(ERR_NO_LOCAL_PIC, "image not exist");
                        }
                        return;
                    }

                    // The progress callback ignores its value, so on this path the listener gets
                    // no onProgress calls, only onFinish or onError.
                    dataService.submitVideo("no title",
                            videoFilePath,
                            snapshotFilePath,
                            bizCode,
                            posterBizType,
                            videoBizType,
                            new DataService.ProgressCallback() {
                                @Override
                                public void onProgress(float progress) {

                                }
                            }, null, null)
                            .subscribe((result, e) -> {
                                // The subscriber receives either a result or a throwable;
                                // String.valueOf turns a null throwable message into the text
                                // "null".
                                if (e != null) {
                                    MessageLog.e(TAG, "update failure", e);
                                    if (listener != null) {
                                        listener.onError(ERR_THROW_THROWABLE, String.valueOf(e.getMessage()));
                                    }
                                } else {
                                    MessageLog.e(TAG, "video upload result: " + result.contentId);
                                    // Example: a config value of "1500" gives a 1500 ms delay,
                                    // while "1.5" or "-200" fails isDigitsOnly and leaves the
                                    // default of 500 ms.
                                    String queryVideoDelayTime = ConfigManager.getInstance().getConfigCenter().getBusinessConfig(KEY_MTOP_DELAY_TIME,"500");
                                    long delay = 500L;
                                    if(android.text.TextUtils.isDigitsOnly(queryVideoDelayTime)){
                                        delay = Long.parseLong(queryVideoDelayTime);
                                    }

                                    // wait before querying the video url of the published content
                                    UIHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            MtopTaobaoCloudvideoVideoQueryRequest queryRequest = new MtopTaobaoCloudvideoVideoQueryRequest();
                                            queryRequest.setVideoId(result.contentId);
                                            // The content id from the submit result is the video
                                            // id to query, and the request is made for the user id
                                            // of the account found by identifier, parsed as a
                                            // Long.
                                            CMRemoteBusiness.build(queryRequest, Long.valueOf(AccountContainer.getInstance().getAccount(identifier).getUserId())).registerListener(new IRemoteBaseListener() {
                                                @Override
                                                public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object requestContext) {
                                                    // Success needs a query response with a non-empty
                                                    // resource list whose first entry has a non-empty
                                                    // video_url; later entries are never inspected.
                                                    if(baseOutDo != null && baseOutDo instanceof MtopTaobaoCloudvideoVideoQueryResponse){
                                                        MtopTaobaoCloudvideoVideoQueryResponseData responseData = ((MtopTaobaoCloudvideoVideoQueryResponse) baseOutDo).getData();
                                                        if(responseData != null && responseData.getResources() != null && responseData.getResources().size() > 0){
                                                            Resources resources = responseData.getResources().get(0);
                                                            if(resources != null && !TextUtils.isEmpty(resources.getVideo_url())){
                                                                String videoUrl = resources.getVideo_url();
                                                                if(listener != null){
                                                                    // The extras map gives the caller the content id
                                                                    // under "videoId" and the poster image URL under
                                                                    // "pic", next to the video URL.
                                                                    Map<String, Object> extends1 = new HashMap<>();
                                                                    extends1.put("videoId", result.contentId);
                                                                    extends1.put("pic", result.posterImageUrl);
                                                                    listener.onFinish(videoUrl, extends1);
                                                                }
                                                                return;
                                                            }
                                                        }
                                                    }
                                                    // Every other successful response shape falls
                                                    // through to ERR_UNKNOWN, using the server's ret
                                                    // message when a response object exists and
                                                    // "response error" otherwise.
                                                    if(listener != null){
                                                        listener.onError(ERR_UNKNOWN, (mtopResponse != null ? mtopResponse.getRetMsg() : "response error"));
                                                    }
                                                }

                                                @Override
                                                public void onError(int requestType, MtopResponse mtopResponse, Object requestContext) {
                                                    // The listener hears about a request error only when
                                                    // a response object exists. The request type is
                                                    // passed on as a string code.
                                                    if(listener != null && mtopResponse != null){
                                                        listener.onError(String.valueOf(requestType), mtopResponse.getRetMsg());
                                                    }
                                                }

                                                @Override
                                                public void onSystemError(int requestType, MtopResponse mtopResponse, Object requestContext) {
                                                    // Handled the same way as onError: the request type
                                                    // becomes the error code, and a null response means
                                                    // the listener hears nothing.
                                                    if(listener != null && mtopResponse != null){
                                                        listener.onError(String.valueOf(requestType), mtopResponse.getRetMsg());
                                                    }
                                                }
                                            }).startRequest(MtopTaobaoCloudvideoVideoQueryResponse.class);
                                        }
                                    }, delay);
                                }
                            });
                }
            });
        } else {
            // Images get their type from FileUtil.getImageType; every other type uses the
            // extension MimeTypeMap takes from the path, for example "mp4" for a path ending in
            // ".mp4".
            String fileType = FileSyncProvider.FileUploadType.UPLOAD_TYPE_IMAGE.equals(fileUploadType)?FileUtil.getImageType(localPath):MimeTypeMap.getFileExtensionFromUrl(localPath);

            // set to 1 once the image was converted to a temporary jpg that must be deleted after upload
            final int[] hasConverted2Jpeg = {0};
            // The check is on by default because the config default is "0"; only an explicit "1"
            // turns it off.
            boolean checkDegraded = "1".equals(ConfigCenterManager.getBusinessConfig(KEY_DEGRADE_IMAGE_FORMAT_CHECK, "0"));
            if (!checkDegraded && FileSyncProvider.FileUploadType.UPLOAD_TYPE_IMAGE.equals(fileUploadType)) {
                // The allow list comes from cached config, with the default JSON as fallback; an
                // "all" key allows any type, otherwise the detected type must be a key, so a type
                // missing from the list, say webp, triggers conversion.
                JSONObject allowImageTypes = OrangeConfigCacheUtil.getCachedJSONConfig("ALLOW_IMAGE_TYPE", "{\"jpg\":1,\"gif\":1,\"png\":1,\"bmp\":1,\"apng\":1,\"jpeg\":1}");
                if (allowImageTypes.getInteger("all") == null && allowImageTypes.getInteger(fileType) == null) {
                    MessageLog.e(TAG, fileType + " is not supported for image space");
                    // On a successful conversion the upload path and type are switched to the new
                    // jpg, and the flag marks that file for deletion after upload; a failed
                    // conversion ends the call with ERR_PIC_FORMAT_ERROR.
                    String destFile = ImageUtil.ofConvertJpgPath(localPath);
                    boolean success = ImageUtil.convertToJpg(localPath, destFile, false);
                    if (success) {
                        MessageLog.e(TAG, fileType + " converted to jpg success !!!");
                        hasConverted2Jpeg[0] = 1;
                        uploadFilePath = destFile;
                        fileType = "jpg";
                    } else {
                        MessageLog.e(TAG, fileType + " converted to jpg fail !!");
                        if (listener != null) {
                            listener.onError(ERR_PIC_FORMAT_ERROR, "not supported image format");
                        }
                        return;
                    }
                }
            }

            // Existence and a non-zero length are checked on the path actually uploaded, which is
            // the converted jpg when a conversion took place.
            File file = new File(uploadFilePath);
            if(!file.exists() || file.length() <= 0) {
                if(listener != null) {
                    listener.onError(ERR_NO_LOCAL_PIC, "localfile  not exist");
                }
                return;
            }

            // The arup uploader is the default because the config default is "true".
            boolean useArup = "true".equals(ConfigManager.getInstance().getConfigCenter().getBusinessConfig(USE_UPLOAD_ARUP, "true"));
            if(useArup) {
                // The uploader context and dependency are set again on every call, with
                // environment 0; the manager is initialized only if it reports itself
                // uninitialized and a dependency exists at index 0.
                UploaderGlobal.setContext(Env.getApplication());
                UploaderEnvironmentImpl2 uploaderEnv = new UploaderEnvironmentImpl2(Env.getApplication());
                uploaderEnv.setEnvironment(0);
                UploaderGlobal.putDependency(new UploaderDependencyImpl(Env.getApplication(), uploaderEnv));
                IUploaderManager util = UploaderCreator.get();
                if (!util.isInitialized()) {
                    IUploaderDependency dep = UploaderGlobal.getDependency(0);
                    if (dep != null) {
                        util.initialize(Env.getApplication(), dep);
                    }
                }

                final String finalBizType = bizType;
                final String finalFileType = fileType;
                // The task gives the uploader the chosen biz type, the absolute path of the file
                // being uploaded, the resolved file type and empty meta info.
                IUploaderTask task = new IUploaderTask() {
                    @NonNull
                    @Override
                    public String getBizType() {
                        return finalBizType;
                    }

                    @NonNull
                    @Override
                    public String getFilePath() {
                        return file.getAbsolutePath();
                    }

                    @NonNull
                    @Override
                    public String getFileType() {
                        return finalFileType;
                    }

                    @Nullable
                    @Override
                    public Map<String, String> getMetaInfo() {
                        return new HashMap<>();
                    }
                };
                util.uploadAsync(task, new ITaskListener() {
                    @Override
                    public void onStart(IUploaderTask iUploaderTask) {

                    }

                    @Override
                    public void onWait(IUploaderTask iUploaderTask) {

                    }

                    @Override
                    public void onSuccess(IUploaderTask iUploaderTask, ITaskResult iTaskResult) {
                        // The flag sits in a one-element array so that these anonymous listeners
                        // can read a value set after its declaration; when it is 1, file points at
                        // the temporary jpg, so the caller's original file is never deleted here.
                        if (hasConverted2Jpeg[0] == 1) {
                            if(file != null && file.exists()) {
                                file.delete();
                            }
                        }
                        if(MessageLog.isDebug()){
                            MessageLog.d(TAG, "uploadFile.onFinish(" + iTaskResult.getResult() + ")");
                        }
                        if(listener != null) {
                            JSONObject jb = new JSONObject();
                            // The result map is copied into a JSONObject only to read
                            // "x-arup-file-url"; if that key is absent the listener gets a null
                            // URL, and no extras are passed.
                            jb.putAll(iTaskResult.getResult());
                            String url = jb.getString("x-arup-file-url");
                            listener.onFinish(url, null);
                        }
                    }

                    @Override
                    public void onProgress(IUploaderTask iUploaderTask, int percent) {
                        if(listener != null) {
                            listener.onProgress(percent);
                        }
                    }

                    @Override
                    public void onPause(IUploaderTask iUploaderTask) {

                    }

                    @Override
                    public void onResume(IUploaderTask iUploaderTask) {

                    }

                    @Override
                    public void onCancel(IUploaderTask iUploaderTask) {
                        // A cancel is reported as ERR_UNKNOWN with the text "cancel"; it is logged
                        // only when a listener exists.
                        if(listener != null) {
                            MessageLog.e(TAG, "uploadFile.onCancel");
                            listener.onError(ERR_UNKNOWN, "cancel");
                        }
                    }

                    @Override
                    public void onFailure(IUploaderTask iUploaderTask, TaskError e) {
                        if(listener != null){
                            if(e != null){
                                MessageLog.e(TAG, "uploadFile.onError(" + e.code + "," + e.info + ")");
                                listener.onError(e.code, (e.subcode + "|" + e.info));
                            } else {
                                listener.onError(ERR_UNKNOWN, "unknown");
                            }
                        }
                    }
                }, null);
            } else {
                // Fallback path: the mtop file upload receives the biz type and the path, which
                // may be the converted jpg, and only some of its callbacks reach the listener.
                new FileUploadBusiness().uploadFile(bizType, uploadFilePath, new FileUploadBaseListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onError(String requestType, String code, String message) {
                        MessageLog.e(TAG, "uploadFile.onError(" + requestType + "," + code + "," + message + ")");
                        if (listener != null) {
                            listener.onError(code, message);
                        }
                    }

                    @Override
                    public void onError(String code, String message) {
                        MessageLog.e(TAG, "uploadFile.onError(" + code + "," + message + ")");
                    }

                    @Override
                    public void onFinish(String url) {
                        if(MessageLog.isDebug()){
                            MessageLog.d(TAG, "uploadFile.onFinish(" + url + ")");
                        }
                    }

                    @Override
                    public void onFinish(UploadFileInfo uploadFileInfo, String url) {
                        if (hasConverted2Jpeg[0] == 1) {
                            if (!TextUtils.isEmpty(uploadFileInfo.filePath)) {
                                File tempFile = new File(uploadFileInfo.filePath);
                                if (tempFile.exists()) {
                                    tempFile.delete();
                                }
                            }
                        }
                        if(MessageLog.isDebug()){
                            MessageLog.d(TAG, "uploadFile.onFinish(" + uploadFileInfo + "," + url + ")");
                        }
                        if(listener != null) {
                            listener.onFinish(url, null);
                        }
                    }

                    @Override
                    public void onProgress(int progress) {
                        if(listener != null) {
                            listener.onProgress(progress);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void downloadFile(String url, String downloadPath, FileDownloadListener listener, Map<String, Object> extMap) {

    }
}
