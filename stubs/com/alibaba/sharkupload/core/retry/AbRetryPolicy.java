// Stand-in for the upload SDK (com.alibaba.sharkupload), which can't be had:
// decides when a failed part is tried again: -1 never, 0 at once, else after that many ms.
package com.alibaba.sharkupload.core.retry;

import com.alibaba.sharkupload.core.exception.UploadExceptionHandlerProxy;
import com.alibaba.sharkupload.core.history.bean.FileSegment;
import com.alibaba.sharkupload.core.upload.IUploader;

public abstract class AbRetryPolicy {
    public abstract long retry(FileSegment segment, IUploader.UploadInfo info, IUploader.UploadResult result,
                               UploadExceptionHandlerProxy exceptionHandler);
}
