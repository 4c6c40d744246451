package com.alibaba.wireless.pick.publish.videopicker.sdk.pojo;

/**
 * One entry of the video picker: a video (file path, cover, duration in ms), or a fixed entry
 * whose data type says what it opens (1: take a video, 2: the local video list).
 */
public class VideoItemData {

    private int dataType;
    private int imageId;
    private String path;
    private String coverUrl;
    private long duration;

    public VideoItemData(int dataType) {
        this.dataType = dataType;
    }

    public VideoItemData(int imageId, String path, String coverUrl) {
        this.imageId = imageId;
        this.path = path;
        this.coverUrl = coverUrl;
    }

    public int getDataType() {
        return dataType;
    }

    public String getPath() {
        return path;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
