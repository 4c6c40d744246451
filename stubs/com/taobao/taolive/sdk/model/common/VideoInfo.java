// Stand-in for the live SDK's VideoInfo (com.taobao.taolive.sdk.model.common): a live room's
// detail as the SDK keeps it: streams by quality, counts, status and streamer.
package com.taobao.taolive.sdk.model.common;

import java.util.ArrayList;

public class VideoInfo {

    public String liveId;
    public String topic;
    public int status;
    public String liveUrl;
    public String replayUrl;
    public String title;
    public String coverImg169;
    public boolean landScape;
    public int roomType;
    public String roomNum;
    public long viewCount;
    public long totalJoinCount;
    public long praiseCount;
    public String location;
    public AccountInfo broadCaster;
    public ArrayList<QualitySelectItem> liveUrlList;

    public static class QualitySelectItem {
        public String name;
        public String flvUrl;
        public String h265Url;
    }
}
