package com.taobao.mira.core.adapter.uploader;

import java.util.Map;

/** A file to upload, with the business it belongs to. */
public interface IMiraUploaderTask {

    String getFilePath();

    String getBizType();

    String getFileType();

    Map<String, String> getMetaInfo();
}
