// Stand-in for the file uploader SDK (com.uploader), which no registry serves. The upload server
// can't be had, so every upload ends in onFailure with a network error.
package com.uploader.export;

import java.util.Map;

public interface IUploaderTask {
    String getBizType();

    String getFilePath();

    String getFileType();

    Map<String, String> getMetaInfo();
}
