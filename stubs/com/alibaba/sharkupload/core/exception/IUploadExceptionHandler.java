// Stand-in for the upload SDK (com.alibaba.sharkupload), which can't be had:
// an app's handler of upload errors.
package com.alibaba.sharkupload.core.exception;

public interface IUploadExceptionHandler {
    void handle(UploadException exception);
}
