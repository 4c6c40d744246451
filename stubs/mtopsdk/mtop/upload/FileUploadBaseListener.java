// Stand-in for the gateway's file upload listener (mtopsdk.mtop.upload.FileUploadBaseListener).
package mtopsdk.mtop.upload;

import mtopsdk.mtop.upload.domain.UploadFileInfo;

public interface FileUploadBaseListener {
    void onStart();

    void onProgress(int progress);

    void onFinish(String url);

    void onFinish(UploadFileInfo uploadFileInfo, String url);

    void onError(String code, String message);

    void onError(String requestType, String code, String message);
}
