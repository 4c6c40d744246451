/*
 * Holds the video query payload; only resources is read, by VideoViewManager.
 */
package com.alibaba.wireless.video.performance.data;

import com.alibaba.fastjson.JSONArray;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class VideoInfoData implements IMTOPDataObject {
    public String coverUrl;
    public long duration;
    public String bizCode;
    public String bizLine;
    public JSONArray resources;
}
