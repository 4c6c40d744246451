package com.alibaba.wireless.pick.publish.videopicker.sdk.pojo;

import java.util.List;

/**
 * One page of videos, with the paging position.
 */
public class VideoListData {

    private List<VideoItemData> videoList;
    private int totalPage;
    private int currentPage;

    public VideoListData() {
    }

    public VideoListData(List<VideoItemData> videoList) {
        this.videoList = videoList;
    }

    public List<VideoItemData> getVideoList() {
        return videoList;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }
}
