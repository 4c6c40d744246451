package com.taobao.mira.core.adapter.uploader;

/** Why an upload failed. */
public class MiraTaskError {
    public String code;
    public String info;
}
