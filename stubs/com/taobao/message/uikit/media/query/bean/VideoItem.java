// Stand-in for the message UI kit's picked video (com.taobao.message.uikit.media.query.bean.VideoItem):
// a media item of type 1 that also holds the video file's path and its length in milliseconds.
package com.taobao.message.uikit.media.query.bean;

public class VideoItem extends ImageItem {
    private String videoPath;

    public VideoItem() {
        setType(1);
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    private int duration;

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
