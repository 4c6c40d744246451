// Stand-in for the message SDK's file transfer hook (com.taobao.message.kit.provider.FileSyncProvider):
// the host's uploader and downloader of chat media.
package com.taobao.message.kit.provider;

import com.taobao.message.kit.provider.listener.FileDownloadListener;
import com.taobao.message.kit.provider.listener.FileUpdateListener;

import java.util.Map;

public interface FileSyncProvider {

    enum FileUploadType {
        UPLOAD_TYPE_IMAGE,
        UPLOAD_TYPE_VIDEO,
        UPLOAD_TYPE_IMAGE_AND_VIDEO
    }

    void uploadFile(FileUploadType fileUploadType, String localPath, FileUpdateListener listener, Map<String, Object> extMap, String identifier);

    void downloadFile(String url, String downloadPath, FileDownloadListener listener, Map<String, Object> extMap);
}
