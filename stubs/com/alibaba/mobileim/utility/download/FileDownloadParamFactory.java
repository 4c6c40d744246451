// Stand-in for the legacy IM SDK's download request factory (com.alibaba.mobileim.utility.download).
package com.alibaba.mobileim.utility.download;

public class FileDownloadParamFactory {

    public static FileDownloadParam createParam(int type) {
        return new FileDownloadParam(type);
    }
}
