/*
 * Cloud media-library VideoStore built on ASDK. Its getVideos returns null for any page, size,
 * code type or duration, so callers must handle a null VideoListData.
 */
package com.alibaba.wireless.pick.publish.videopicker.sdk;

import androidx.annotation.Nullable;

import com.alibaba.wireless.pick.publish.mvvm.sdk.ASDK;
import com.alibaba.wireless.pick.publish.mvvm.sdk.MVVMException;
import com.alibaba.wireless.pick.publish.videopicker.sdk.pojo.VideoListData;

/**
 * 云端媒资库SDK
 */
public class CloudVideoSDK extends ASDK implements VideoStore {

    @Override
    @Nullable
    public VideoListData getVideos(int page, int pageSize, int codeType, int maxDuration) throws MVVMException {
        return null;
    }
}
