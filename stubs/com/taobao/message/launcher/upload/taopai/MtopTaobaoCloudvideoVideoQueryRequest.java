// Stand-in for the message SDK's cloud video query request
// (com.taobao.message.launcher.upload.taopai.MtopTaobaoCloudvideoVideoQueryRequest): asks the
// gateway (mtop.taobao.cloudvideo.video.query) for the resources of an uploaded video.
package com.taobao.message.launcher.upload.taopai;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoCloudvideoVideoQueryRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.taobao.cloudvideo.video.query";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = true;

    private String videoId;

    public String getVideoId() { return videoId; }
    public void setVideoId(String videoId) { this.videoId = videoId; }
}
