// Stand-in for the live SDK's TBLiveDataModel (com.taobao.taolive.sdk.model): the room the video
// engine is showing.
package com.taobao.taolive.sdk.model;

import com.taobao.taolive.sdk.model.common.VideoInfo;

public class TBLiveDataModel {

    public VideoInfo mVideoInfo;
    public String mRawData;
}
