package com.taobao.mira.core.model;

/** One captured video frame and when it was captured (server time). */
public class VideoData {
    public byte[] data;
    public int width;
    public int height;
    public long timestamp;
}
