// Stand-in for the upload SDK (com.alibaba.sharkupload), which can't be had:
// passes upload errors to the app's handler, if one is set.
package com.alibaba.sharkupload.core.exception;

public class UploadExceptionHandlerProxy implements IUploadExceptionHandler {
    private IUploadExceptionHandler proxy;

    public void setProxy(IUploadExceptionHandler proxy) {
        this.proxy = proxy;
    }

    @Override
    public void handle(UploadException exception) {
        if (proxy != null) {
            proxy.handle(exception);
        }
    }
}
