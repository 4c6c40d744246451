// Stand-in for the legacy IM SDK's download request (com.alibaba.mobileim.utility.download): which
// of the SDK's files (by type, 1: the short video library) and where it is kept.
package com.alibaba.mobileim.utility.download;

public class FileDownloadParam {
    final int type;

    FileDownloadParam(int type) {
        this.type = type;
    }

    String getFileName() {
        return "wx_download_" + type;
    }
}
