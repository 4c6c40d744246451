// Stand-in for the legacy IM SDK's file downloader (com.alibaba.mobileim.utility.download): a file
// counts as downloaded once it is in the app's download folder; its download server can't be had
// here, so a download ends in an error.
package com.alibaba.mobileim.utility.download;

import android.content.Context;

import java.io.File;

public class FileDownloader {

    public interface FileDownloadListener {
        void onSuccess();

        void onProgress(int progress);

        void onError(int errorCode);
    }

    public boolean checkDownload(Context context, FileDownloadParam param) {
        return new File(new File(context.getFilesDir(), "download"), param.getFileName()).isFile();
    }

    public void handleDownload(Context context, FileDownloadParam param, FileDownloadListener listener) {
        listener.onError(-1);
    }
}
