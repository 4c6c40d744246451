package com.alibaba.wireless.imvideo.model.mtop;

import com.alibaba.wireless.imvideo.model.VideoChatOffInfo;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/** Calls that came in while the app was away; the first is answered on start. */
public class VideoChatOffInfoData implements IMTOPDataObject {
    private boolean success;
    private List<VideoChatOffInfo> data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<VideoChatOffInfo> getData() {
        return data;
    }

    public void setData(List<VideoChatOffInfo> data) {
        this.data = data;
    }
}
