package com.taobao.message.ui.biz.mediapick.media.query.dao;

/** One media store row: a picture or video file. */
public class MediaVO {
    public long id;
    public String mimeType;
    public String path;
    public long dateAdded;
    public long size;
    public int duration;
    public int orientation;
}
