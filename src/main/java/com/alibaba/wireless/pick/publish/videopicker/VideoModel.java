/*
 * Loads one page of videos from a local or cloud store and merges it into the model's data. The
 * store is chosen once, in the constructor. The page number, page size and day limit are mutable
 * fields read by asyncLoadData, so callers set the page before each load. setData then applies the
 * result in one of two ways. Page 1 replaces the data and gets placeholder entries put in front.
 * Any later page is appended to the data already held.
 */
package com.alibaba.wireless.pick.publish.videopicker;

import com.alibaba.wireless.pick.publish.mvvm.model.AModel;
import com.alibaba.wireless.pick.publish.mvvm.sdk.MVVMException;
import com.alibaba.wireless.pick.publish.videopicker.sdk.CloudVideoSDK;
import com.alibaba.wireless.pick.publish.videopicker.sdk.LocalVideoSDK;
import com.alibaba.wireless.pick.publish.videopicker.sdk.VideoStore;
import com.alibaba.wireless.pick.publish.videopicker.sdk.pojo.VideoItemData;
import com.alibaba.wireless.pick.publish.videopicker.sdk.pojo.VideoListData;

public class VideoModel extends AModel<VideoListData> {

    /**
     * Value 11000, passed to the store as the duration limit on every load.
     */
    private static final int DEFAULT_DURATION_LIMIT = 11 * 1000;
    private int mStoreType; // 0: cloud; 1: local
    private VideoStore mStore;
    private int currentPage;
    private int pageSize;
    private int dayLimit;

    public VideoModel(int storeType, int currentPage, int pageSize, int dayLimit) {
        mStoreType = storeType;
        // Any store type other than 1 selects the cloud store.
        mStore = storeType == 1 ? new LocalVideoSDK() : new CloudVideoSDK();
        this.currentPage = currentPage;
        this.pageSize = pageSize;
        this.dayLimit = dayLimit;
    }

    @Override
    public VideoListData asyncLoadData() throws MVVMException {
        // Reads the current page fields at call time, so a page change made just before loadData
        // takes effect on that load.
        return mStore.getVideos(currentPage, pageSize, dayLimit, DEFAULT_DURATION_LIMIT);
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getDayLimit() {
        return dayLimit;
    }

    public void setDayLimit(int dayLimit) {
        this.dayLimit = dayLimit;
    }

    @Override
    public void setData(VideoListData data) {
        // Page 1 replaces the whole list. In cloud mode, type 2 is inserted at index 0 and then
        // type 1 is inserted at index 0, giving [type 1, type 2, videos...]. VideoPickerVM maps
        // these to the take tile and the local tile.
        if (this.currentPage == 1) {
            if (mStoreType == 0 && data.getVideoList() != null) {
                VideoItemData take = new VideoItemData(1);
                VideoItemData take2 = new VideoItemData(2);
                data.getVideoList().add(0, take2);
                data.getVideoList().add(0, take);
            } else if (data.getVideoList() != null) {
                VideoItemData take = new VideoItemData(1);
                data.getVideoList().add(0, take);
            }
            super.setData(data);
        } else {
            // An empty or null later page leaves the list and its page counters untouched.
            if (data != null && data.getVideoList() != null && data.getVideoList().size() > 0) {
                getData().setTotalPage(data.getTotalPage());
                getData().setCurrentPage(data.getCurrentPage());
                getData().getVideoList().addAll(data.getVideoList());
            }
        }

    }
}
