// Stand-in for the upload SDK (com.alibaba.sharkupload), which can't be had:
// an upload error with its code.
package com.alibaba.sharkupload.core.exception;

public class UploadException extends RuntimeException {
    public final int code;

    public UploadException(int code, String message) {
        super(message);
        this.code = code;
    }

    public UploadException(Throwable cause) {
        super(cause);
        this.code = cause instanceof UploadException ? ((UploadException) cause).code : 0;
    }

    public static UploadException generateAndHandleExceptionByCode(int code) {
        return new UploadException(code, "upload error " + code);
    }
}
