package com.taobao.mira.core.adapter.uploader;

/** An upload's result: where the file is now. */
public interface IMiraTaskResult {

    String getFileUrl();
}
