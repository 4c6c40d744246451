package com.alibaba.wireless.footprint.mtop;

import com.alibaba.wireless.footprint.data.FootprintItem;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * A page of the footprint list and whether more pages follow.
 */
public class FootprintResponseData implements IMTOPDataObject {
    private List<FootprintItem> modelList;
    private boolean hasMore;

    public List<FootprintItem> getModelList() {
        return modelList;
    }

    public void setModelList(List<FootprintItem> modelList) {
        this.modelList = modelList;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
