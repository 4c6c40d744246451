package com.alibaba.wireless.v5.ad.mtop;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * One ad: how it is shown (viewType 1 top banner, 2 text, 3 picture, 4 ad picture), what a tap does
 * (actionType, actionMode, actionUrl), its text or picture, its pictures for a carousel, whether the
 * user closed it, and when it runs (ms).
 */
public class GetAdvResponseData implements IMTOPDataObject {
    private long viewType;
    private long actionType;
    private long actionMode;
    private String actionUrl;
    private String content;
    private List<AdvResponseModelPic> picList;
    private boolean close;
    private long startTime;
    private long endTime;

    public long getViewType() {
        return viewType;
    }

    public void setViewType(long viewType) {
        this.viewType = viewType;
    }

    public long getActionType() {
        return actionType;
    }

    public void setActionType(long actionType) {
        this.actionType = actionType;
    }

    public long getActionMode() {
        return actionMode;
    }

    public void setActionMode(long actionMode) {
        this.actionMode = actionMode;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<AdvResponseModelPic> getPicList() {
        return picList;
    }

    public void setPicList(List<AdvResponseModelPic> picList) {
        this.picList = picList;
    }

    public boolean isClose() {
        return close;
    }

    public void setClose(boolean close) {
        this.close = close;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
