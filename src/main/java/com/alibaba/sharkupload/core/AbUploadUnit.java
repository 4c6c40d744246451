// Stand-in for the upload SDK (com.alibaba.sharkupload), which can't be had:
// one upload job with its parts; run() uploads.
package com.alibaba.sharkupload.core;

import com.alibaba.sharkupload.core.exception.UploadExceptionHandlerProxy;
import com.alibaba.sharkupload.core.history.SegmentWatcher;
import com.alibaba.sharkupload.core.history.dao.FileHistoryDaoProxy;
import com.alibaba.sharkupload.core.retry.AbRetryPolicy;
import com.alibaba.sharkupload.core.schedule.IScheduler;
import com.alibaba.sharkupload.core.segment.SizeDecisionMaker;
import com.alibaba.sharkupload.core.upload.IUploader;
import com.alibaba.sharkupload.core.upload.parse.IUploadResultParser;

public abstract class AbUploadUnit<T> implements Runnable {
    protected final UploadRequest uploadRequest;
    protected final IScheduler uploadScheduler;
    protected final IUploadResultParser uploadResultParser;
    protected final SizeDecisionMaker decisionMaker;
    protected final AbRetryPolicy uploadRetryPolicy;
    protected final IUploader sharkUploader;
    protected final FileHistoryDaoProxy fileHistoryDaoProxy;
    protected final SegmentWatcher segmentWatcher;
    protected final UploadExceptionHandlerProxy uploadExceptionHandlerProxy;
    private volatile int status;

    public AbUploadUnit(UploadRequest uploadRequest, IScheduler uploadScheduler, IUploadResultParser uploadResultParser,
                        SizeDecisionMaker decisionMaker, AbRetryPolicy uploadRetryPolicy, IUploader sharkUploader,
                        FileHistoryDaoProxy fileHistoryDaoProxy, SegmentWatcher segmentWatcher,
                        UploadExceptionHandlerProxy uploadExceptionHandlerProxy) {
        this.uploadRequest = uploadRequest;
        this.uploadScheduler = uploadScheduler;
        this.uploadResultParser = uploadResultParser;
        this.decisionMaker = decisionMaker;
        this.uploadRetryPolicy = uploadRetryPolicy;
        this.sharkUploader = sharkUploader;
        this.fileHistoryDaoProxy = fileHistoryDaoProxy;
        this.segmentWatcher = segmentWatcher;
        this.uploadExceptionHandlerProxy = uploadExceptionHandlerProxy;
    }

    public abstract void upload();

    public abstract T getTag();

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public void run() {
        upload();
    }
}
