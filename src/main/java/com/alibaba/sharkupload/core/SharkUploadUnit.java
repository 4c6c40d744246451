/*
 * Uploads one local file to a server in consecutive segments as a unit of work run by a scheduler.
 * upload() checks the file, fills a reused UploadInfo, then loops: the size decider picks the next
 * segment, the uploader sends it, and the segment and traffic watchers record it, until the
 * watcher reports the file complete or a step fails. On completion it notifies the decider,
 * delivers the result (restored from stored history if needed) to the request's callback, and in
 * debug builds writes a report. Otherwise a retry policy returns a delay that either ends the unit
 * with onFail or hands it back to the scheduler. uploadResult and curFileSegment carry state from
 * the loop into these closing steps.
 */
package com.alibaba.sharkupload.core;

import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import com.alibaba.anynetwork.ANResponse;
import com.alibaba.anynetwork.common.ANConstants;
import com.alibaba.anynetwork.log.LogProxy;
import com.alibaba.sharkupload.core.exception.UploadException;
import com.alibaba.sharkupload.core.exception.UploadExceptionHandlerProxy;
import com.alibaba.sharkupload.core.history.SegmentWatcher;
import com.alibaba.sharkupload.core.history.bean.FileHistory;
import com.alibaba.sharkupload.core.history.bean.FileKey;
import com.alibaba.sharkupload.core.history.bean.FileSegment;
import com.alibaba.sharkupload.core.history.dao.FileHistoryDaoProxy;
import com.alibaba.sharkupload.core.netstatus.NetworkStatusProvider;
import com.alibaba.sharkupload.core.retry.AbRetryPolicy;
import com.alibaba.sharkupload.core.retry.TrafficWatcher;
import com.alibaba.sharkupload.core.schedule.IScheduler;
import com.alibaba.sharkupload.core.segment.SizeDecisionMaker;
import com.alibaba.sharkupload.core.upload.IUploader;
import com.alibaba.sharkupload.core.upload.parse.IUploadResultParser;
import com.alibaba.sharkupload.core.util.FileUtil;

import java.io.File;

/**
 * <p> 上传单元 </p>
 * <p> 和线程池调度器 {@link IScheduler}进行配合 </p>
 */

public class SharkUploadUnit extends AbUploadUnit<FileKey> {

    private static final String TAG = "SharkUploadUnit";

    /**
     * Reused for every segment and across re-runs of the same unit: file-level fields are set once
     * per upload() call, the per-segment fields are overwritten on each loop pass, and params only
     * ever grow through putAll.
     */
    private IUploader.UploadInfo uploadInfo = new IUploader.UploadInfo();
    /**
     * Latest outcome, read by the retry policy, onSuccess and onFail; it is null until a part is
     * uploaded or generateThrowableResult builds a failed result, and it keeps its value between
     * runs.
     */
    private IUploader.UploadResult uploadResult;
    /**
     * Segment chosen in the current loop pass; after the loop it is passed to the retry policy and
     * may still hold a segment from an earlier run, or null, when no pass ran.
     */
    private FileSegment curFileSegment;
    private FileKey fileKey;

    /**
     * Debug totals shared by all instances and updated only by record(): count of reported
     * uploads, summed cost time and summed file size.
     */
    public static int count = 0;
    public static long time = 0;

    public static float sum = 0;

    /**
     * All collaborators are passed unchanged to the base class, which exposes them as the fields
     * used below.
     */
    public SharkUploadUnit(UploadRequest uploadRequest,
                             IScheduler uploadScheduler,
                             IUploadResultParser uploadResultParser,
                             SizeDecisionMaker decisionMaker,
                             AbRetryPolicy uploadRetryPolicy,
                             IUploader sharkUploader,
                             FileHistoryDaoProxy fileHistoryDaoProxy,
                             SegmentWatcher segmentWatcher,
                             UploadExceptionHandlerProxy uploadExceptionHandlerProxy) {
        super(uploadRequest, uploadScheduler, uploadResultParser, decisionMaker, uploadRetryPolicy, sharkUploader, fileHistoryDaoProxy, segmentWatcher, uploadExceptionHandlerProxy);
    }

    //------------------------------------------------------------------
    //
    // 功能实现
    //
    //------------------------------------------------------------------

    /**
     * <p> 具体的上传任务 </p>
     * <p> 过程：分片-逐个上传实现 - (确定上传结果后)清除无用的上传记录或者保留上传记录</p>
     */
    @Override
    public void upload() {

        try {

            // A missing or empty file fails at once through the outer catch and onFail, so no
            // retry is scheduled and no network listener is left behind.
            File file = new File(uploadRequest.getFilePath());
            if (!file.exists() || file.length() == 0) {
                throw new UploadException(65440,
                        "文件不存在或者长度为0,PATH=" + uploadRequest.getFilePath());
            }

            // 预处理
            fileKey = uploadRequest.getFileKey();
            uploadInfo.filePath = uploadRequest.getFilePath();
            uploadInfo.serverUrl = uploadRequest.getUploadServerUrl();
            uploadInfo.uploadProgress = uploadProgress;
            uploadInfo.extra = uploadRequest.getUploadExtra();
            // Null or empty params are skipped; otherwise entries are merged into the existing
            // map, replacing equal keys.
            if (uploadRequest.getUploadParams() != null && !uploadRequest.getUploadParams().isEmpty()) {
                uploadInfo.params.putAll(uploadRequest.getUploadParams());
            }
            // Removing the cached history for this key in debug builds stops progress from a
            // previous run being resumed from it.
            if (ANConstants.DEBUG) {
                // 在调试模式下面每次运行都会从新来过
                segmentWatcher.historyHashMap.remove(fileKey);
            }

            LogProxy.getInstance().i(TAG, "upload() 开始上传文件 filepath=" + uploadInfo.filePath +
                    ",md5=" + fileKey.fileMD5 + ",hash=" + hashCode());
            // The decider hears network changes only while this unit runs; the finally block
            // removes it on every exit path, including thrown errors.
            NetworkStatusProvider.registerNetworkStatusChangedListener(decisionMaker);

            // Each pass uploads exactly one segment; status 6, set outside this loop, stops
            // further passes even if the file is incomplete.
            while (!segmentWatcher.isUploadEnd(fileKey) && getStatus() != 6) {

                // Without a network the loop stops but does not throw, so control falls to the
                // incomplete branch and the retry policy decides what happens.
                if (NetworkStatusProvider.getNetworkStatus() == NetworkStatusProvider.NetworkStatus.STATUS_NONET) {
                    LogProxy.getInstance().e(TAG, "upload() 上传文件无网络 md5=" + fileKey.fileMD5);
                    break;
                }

                // 分片大小决策
                curFileSegment = decisionMaker.decide(fileKey);
                // A zero-sized segment would never advance the upload and would repeat forever, so
                // it is turned into an exception that ends the unit through onFail.
                if (curFileSegment.size == 0) {
                    LogProxy.getInstance().e(TAG, "upload() 分片决策异常，分片大小不能为0 md5=" + fileKey.fileMD5);
                    throw UploadException.generateAndHandleExceptionByCode(65444);
                }
                // 分片数据准备
                uploadInfo.startPosition = curFileSegment.startPosition;
                uploadInfo.size = curFileSegment.size;
                uploadInfo.index = curFileSegment.index;
                uploadInfo.fileMD5 = fileKey.fileMD5;

                // 为了记录上传耗时信息和分段信息
                LogProxy.getInstance().i(TAG, "upload() 分片 md5=" + uploadInfo.fileMD5 + ",分片大小=" + uploadInfo.size + ",分片起始位置=" + uploadInfo.startPosition + ",hash=" + hashCode());
                // Recording starts before the request so the measured time covers the whole
                // uploadPart call.
                segmentWatcher.startRecord(curFileSegment);
                TrafficWatcher.getInstance().startRecord(curFileSegment);

                // 上传，获取上传结果
                try {
                    // A throwable from the uploader becomes a failed uploadResult and leaves the
                    // loop, so it reaches the retry policy instead of the outer catch.
                    uploadResult = sharkUploader.uploadPart(uploadInfo);
                } catch (Throwable tr) {
                    generateThrowableResult(tr);
                    break;
                }

                // A null or unsuccessful result drops this segment's record so it does not count
                // as uploaded, then leaves the loop for the retry decision.
                if (uploadResult == null || !uploadResult.isSuccess()) {
                    if (uploadResult != null && uploadResult.getThrowable() != null){
                        // 异常处理
                        uploadExceptionHandlerProxy.handle(new UploadException(uploadResult.getThrowable()));
                    }

                    segmentWatcher.cleanRecord(curFileSegment);
                    break;
                }

                // 解析结果
                if (analyzeResult()) {
                    // A final result that could be parsed and stored stretches the segment to the
                    // end of the file; e.g. fileSize 1000 and startPosition 600 give size 400, so
                    // the record closed below covers every remaining byte.
                    curFileSegment.size =  segmentWatcher.provide(fileKey).fileSize - curFileSegment.startPosition;
                }

                // 结束这次记录
                TrafficWatcher.getInstance().endRecord(curFileSegment);
                segmentWatcher.endRecord(curFileSegment);
            }

            // Checked again because the loop can exit through a break or the status check with the
            // file still incomplete.
            if (segmentWatcher.isUploadEnd(fileKey)) {
                // 上传完成
                decisionMaker.uploadSuccess();
                onSuccess();
                record();
            } else {
                // 没有上传完
                decisionMaker.uploadFail();
                LogProxy.getInstance().i(TAG, "upload() 分片上传失败 md5=" + fileKey.fileMD5 + ",hash=" + hashCode());
                // The policy's delay selects the branch: -1 ends the unit, 0 requeues it
                // immediately, any other value requeues it after that delay.
                long delay = uploadRetryPolicy.retry(curFileSegment, uploadInfo, uploadResult, uploadExceptionHandlerProxy);
                TrafficWatcher.getInstance().endRecord(curFileSegment);

                if (-1L == delay) {
                    // 不重试
                    LogProxy.getInstance().i(TAG, "upload() 不重试 md5=" + fileKey.fileMD5 + ",hash=" + hashCode());
                    onFail();
                } else if (0L == delay) {
                    // 马上重试
                    LogProxy.getInstance().i(TAG, "upload() 马上重试 md5=" + fileKey.fileMD5 + ",hash=" + hashCode());
                    // The unit is released from the scheduler before being added again, so the
                    // same object runs upload() once more with its fields kept.
                    uploadScheduler.finish(this);
                    uploadScheduler.addDelay(this, 0);
                } else {
                    // 延迟重试
                    LogProxy.getInstance().i(TAG, "upload() 延迟重试 delay=" + delay + ",md5=" + uploadInfo.fileMD5 + ",hash=" + hashCode());
                    uploadScheduler.finish(this);
                    uploadScheduler.addDelay(this, delay);
                }
            }
        } catch (UploadException exp) {
            // Each throwable type is handled the same way: a failed result is built, the handler
            // is informed and the unit ends without a retry.
            generateThrowableResult(exp);
            onFail();
        } catch (Exception exp) {
            generateThrowableResult(exp);
            onFail();
        } catch (Error error) {
            // Error 的处理
            generateThrowableResult(error);
            onFail();
        } finally {
            // 解除网络监听
            NetworkStatusProvider.unRegisterNetworkStatusChangedListener(decisionMaker);
        }
    }

    /**
     * Returns the request's file key, or null when reading it raises an UploadException.
     */
    @WorkerThread
    @Override
    public FileKey getTag() {
        FileKey fileKey;
        try {
            fileKey = uploadRequest.getFileKey();
        }catch (UploadException e){
            fileKey = null;
        }
        return fileKey;
    }

    //------------------------------------------------------------------
    //
    // 辅助测试
    //
    //------------------------------------------------------------------
    @VisibleForTesting
    private void record() {
        // Outside debug builds no report is produced and the static totals stay unchanged.
        if (!ANConstants.DEBUG) {
            return;
        }

        FileHistory fileHistory = segmentWatcher.provide(fileKey);
        LogProxy.getInstance().i(TAG, fileHistory.toString());
        StringBuilder builder = new StringBuilder();
        builder.append("<html>");
        builder.append("<head><meta charset=\"utf-8\"></head>");
        builder.append("<h1>");
        builder.append("文件md5:");
        builder.append(fileHistory.fileMD5);
        builder.append("<br>");
        builder.append("文件大小:");
        builder.append(fileHistory.fileSize);
        builder.append("<br>");
        builder.append("上传总时间:");
        builder.append(fileHistory.costTime);
        builder.append("<br>");
        builder.append("文件地址");
        builder.append(fileHistory.filePath);
        builder.append("<br>");
        builder.append("上传结果:");
        builder.append(fileHistory.uploadResult);
        builder.append("</h1>");
        builder.append("<table border=\"1px\">")
                .append("<tr>")
                .append("<td>")
                .append("序号")
                .append("</td>")
                .append("<td>")
                .append("起始位置")
                .append("</td>")
                .append("<td>")
                .append("大小")
                .append("</td>")
                .append("<td>")
                .append("耗时")
                .append("</td>")
                .append("<td>")
                .append("速度")
                .append("</td>")
                .append("<td>")
                .append("增长率")
                .append("</td>")
                .append("</tr>");
        // One table row per recorded segment, in history order, showing index, start, size, cost
        // time, speed and a rate against the row before.
        for (int i = 0; i < fileHistory.history.size(); i++) {
            builder.append("<tr>");
            FileSegment fileSegment = fileHistory.history.get(i);
            builder.append("<td>")
                    .append(fileSegment.index)
                    .append("</td>");
            builder.append("<td>")
                    .append(fileSegment.startPosition)
                    .append("</td>");
            builder.append("<td>")
                    .append(fileSegment.size)
                    .append("</td>");
            builder.append("<td>")
                    .append(fileSegment.costTime)
                    .append("</td>");
            builder.append("<td>")
                    .append(fileSegment.uploadspeed)
                    .append("</td>");
            // The first row keeps rate 0; e.g. a previous row with size 100 and speed 10 and this
            // row with size 200 and speed 15 give dspeed 5 and dsize 100, so rate =
            // (5/10)/(100/100) = 0.5, and with equal sizes rate = 5/10 = 0.5.
            double rate = 0;
            if (i != 0) {
                //  后一项和前一项-累计增长率
                FileSegment lastFileSgment = fileHistory.history.get(i - 1);
                long dsize = fileSegment.size - lastFileSgment.size;
                float dspeed = fileSegment.uploadspeed - lastFileSgment.uploadspeed;
                if (dsize == 0) {
                    // 平均增长率
                    rate = dspeed * 1.0 / lastFileSgment.uploadspeed;
                } else {
                    // 累计增长率 = (平均增长率 / 分片增长率)
                    rate = (dspeed * 1.0 / lastFileSgment.uploadspeed) / (dsize * 1.0 / lastFileSgment.size);
                }
            }
            builder.append("<td>")
                    .append(rate)
                    .append("</td>");
            builder.append("</tr>");
        }
        builder.append("</table>");
        // 累计
        sum += fileHistory.fileSize;
        time += fileHistory.costTime;
        count++;
        builder.append("平均时间:" + time / count + "," + "平均速度:" + sum / time);
        builder.append("</html>");
        // The report goes to uploaddata/upload_data.html under the external storage directory.
        FileUtil.writeFile(Environment.getExternalStorageDirectory().getAbsolutePath() + "/uploaddata",
                "upload_data.html",
                builder.toString());
        LogProxy.getInstance().i(TAG, "存入文件:" + Environment.getExternalStorageDirectory().getAbsolutePath() + "/uploaddata/upload_data.html");
    }

    //------------------------------------------------------------------
    //
    // 辅助
    //
    //------------------------------------------------------------------

    /**
     * 获取异常结果
     */
    private void generateThrowableResult(Throwable tr) {
        // Replaces uploadResult with a new unsuccessful result carrying the throwable, so onFail's
        // response and the retry policy both see the cause.
        LogProxy.getInstance().w(TAG, "上传过程抛出异常 " + hashCode(), tr);
        uploadResult = new IUploader.UploadResult(false, false);
        uploadResult.setThrowable(tr);
        uploadExceptionHandlerProxy.handle(new UploadException((tr)));
    }

    /**
     * <p> 解析上传结果 </p>
     * <p> 记录下上传结果 </p>
     *
     * @return 是否成功返回结果
     */
    private boolean analyzeResult() {
        // 解析上传结果
        if (uploadResult.isFinish() && uploadResult.isSuccess()) {
            // True only when the result is both finished and successful and the parser gives a
            // non-empty string; that string is stored in the file history so a later run can
            // restore it.
            String str = uploadResultParser.packToDB(uploadResult);
            if (!TextUtils.isEmpty(str)) {
                segmentWatcher.provide(fileKey).uploadResult = str;
                return true;
            }
        }
        return false;
    }

    /**
     * <p> 成功时的回调 </p>
     */
    private void onSuccess() {

        // When this run did not end with a finished, successful result, for example when the
        // history already marked the file complete and no segment was sent, the stored string is
        // parsed instead.
        if (uploadResult == null || !uploadResult.isFinish() || !uploadResult.isSuccess()) {
            // 结果不完整时从记录中恢复
            uploadResult = uploadResultParser.unpackFromDB(segmentWatcher.provide(fileKey).uploadResult);
        }
        LogProxy.getInstance().i(TAG, "onSuccess() 上传成功 " + "耗时=" + segmentWatcher.provide(fileKey).costTime + ",文件大小=" + segmentWatcher.provide(fileKey).fileSize + ",result=" + uploadResult + ",hash=" + hashCode());
        // The file history is kept only when the DAO proxy is set to save it; otherwise this key's
        // record is deleted.
        if (!fileHistoryDaoProxy.isSaveFileHistory()) {
            // 删除掉文件的索引记录
            segmentWatcher.deleteFileHistory(fileKey);
        }
        // The status is set and the scheduler released before the callback, so they happen even
        // when no callback is registered.
        setStatus(4);
        uploadScheduler.finish(this);

        if (uploadRequest.getUploadCallback() == null) {
            return;
        }
        // 解析结果
        IUploader.UploadResult uploadResultWithSignature = uploadResultParser.signature(uploadRequest, uploadResult);
        // 组装给使用者的响应
        ANResponse response = new ANResponse();
        response.setNetworkHeader(uploadResultWithSignature.getHeaders());
        response.setNetworkResponseCode(uploadResultWithSignature.getResponseCode());
        response.setNetworkResponseStringBody(uploadResultWithSignature.getResponseBody());
        uploadRequest.getUploadCallback().onSuccess(response);
    }

    /**
     * <p> 失败时的回调 </p>
     */
    private void onFail() {
        LogProxy.getInstance().i(TAG, "onFail() 上传失败" + ",hash=" + hashCode());
        // Status 5 is set and the scheduler released before the optional error callback, matching
        // the order in onSuccess.
        setStatus(5);
        uploadScheduler.finish(this);

        if (uploadRequest.getUploadCallback() == null) {
            return;
        }
        ANResponse response = new ANResponse();
        // uploadResult can be null when no part was attempted and nothing was synthesized, such as
        // a run stopped by the network check before its first upload.
        if (uploadResult != null) {
            response.setNetworkHeader(uploadResult.getHeaders());
            response.setNetworkResponseCode(uploadResult.getResponseCode());
            response.setNetworkResponseStringBody(uploadResult.getResponseBody());
            response.setUploadExtra(uploadResult.getThrowable());
        } else {
            response.setNetworkResponseCode(65443);
            response.setNetworkResponseStringBody("uploadResult is null,unkown error");
        }

        uploadRequest.getUploadCallback().onError(response);
    }

    //------------------------------------------------------------------
    //
    // 回调
    //
    //------------------------------------------------------------------


    /**
     * 上传进度
     */
    private IUploader.UploadProgress uploadProgress = new IUploader.UploadProgress() {
        // The progress count is added to bytes already recorded in the history; e.g. uploadedSize
        // 400 and count 50 report 450 out of fileSize.
        @Override
        public void onProgress(long count) {
            if (uploadRequest.getUploadProgressCallback() == null) {
                return;
            }
            FileHistory history = segmentWatcher.provide(fileKey);
            uploadRequest.getUploadProgressCallback().onProgress(history.uploadedSize + count, history.fileSize);
        }
    };
}
