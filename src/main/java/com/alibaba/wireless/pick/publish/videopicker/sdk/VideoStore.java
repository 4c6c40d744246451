package com.alibaba.wireless.pick.publish.videopicker.sdk;

import com.alibaba.wireless.pick.publish.mvvm.sdk.MVVMException;
import com.alibaba.wireless.pick.publish.videopicker.sdk.pojo.VideoListData;

/**
 * Where the video picker's videos come from: one page of videos no longer than maxDuration.
 */
public interface VideoStore {

    VideoListData getVideos(int page, int pageSize, int codeType, int maxDuration) throws MVVMException;
}
