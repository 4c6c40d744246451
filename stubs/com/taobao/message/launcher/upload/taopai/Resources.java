// Stand-in for the message SDK's cloud video resource
// (com.taobao.message.launcher.upload.taopai.Resources): one playable url of the video.
package com.taobao.message.launcher.upload.taopai;

public class Resources {
    private String video_url;

    public String getVideo_url() { return video_url; }
    public void setVideo_url(String video_url) { this.video_url = video_url; }
}
