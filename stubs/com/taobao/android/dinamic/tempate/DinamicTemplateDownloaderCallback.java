// Stand-in for com.taobao.android.dinamic.tempate.DinamicTemplateDownloaderCallback (Dinamic renderer,
// not served): told when a download round ends.
package com.taobao.android.dinamic.tempate;

public interface DinamicTemplateDownloaderCallback {
    void onDownloadFinish(DownloadResult downloadResult);
}
