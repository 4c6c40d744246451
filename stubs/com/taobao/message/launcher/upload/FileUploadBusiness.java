// Stand-in for the message SDK's gateway file upload (com.taobao.message.launcher.upload.FileUploadBusiness).
// The gateway's file upload server can't be had: each upload starts, then ends in onError with a
// network error on the main thread.
package com.taobao.message.launcher.upload;

import com.taobao.message.kit.util.UIHandler;

import mtopsdk.mtop.upload.FileUploadBaseListener;
import mtopsdk.mtop.upload.domain.UploadFileInfo;

public class FileUploadBusiness {
    /** Error code of an upload that could not reach the server. */
    public static final String ERROR_NETWORK = "ANDROID_SYS_NETWORK_ERROR";

    public void uploadFile(String bizCode, String filePath, final FileUploadBaseListener listener) {
        final UploadFileInfo info = new UploadFileInfo();
        info.bizCode = bizCode;
        info.filePath = filePath;
        if (listener == null) {
            return;
        }
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
                listener.onError("upload", ERROR_NETWORK, "network error");
            }
        });
    }
}
