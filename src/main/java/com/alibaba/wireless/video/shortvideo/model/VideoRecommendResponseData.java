/*
 * One page of recommended videos plus the offset value returned with it.
 */
package com.alibaba.wireless.video.shortvideo.model;

import java.util.ArrayList;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class VideoRecommendResponseData implements IMTOPDataObject {
    public ArrayList<VideoDetailInfo> list;
    public long offset;
}
