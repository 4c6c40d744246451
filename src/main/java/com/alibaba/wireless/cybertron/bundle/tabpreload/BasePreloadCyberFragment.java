/*
 * Fragment that loads lazily until asked to preload: it marks itself lazy on attach and stores its
 * tab index. When preload gets a list containing that index, it flags itself visible and calls
 * prepareFetchData.
 */
package com.alibaba.wireless.cybertron.bundle.tabpreload;

import android.content.Context;

import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment;

import java.util.List;

public class BasePreloadCyberFragment extends CyberDataTrackFragment implements IPreloadFragment {
    /**
     * -1 until setPageIndex runs, so preload finds no match unless the list contains -1.
     */
    private int mPageIndex = -1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        isLazy = true;
    }

    @Override
    public void setPageIndex(int index) {
        this.mPageIndex = index;
    }

    @Override
    public void preload(List<Integer> indexs) {
        if(indexs.contains(mPageIndex)){
            isVisibleToUser = true;
            prepareFetchData();
        }
    }
}
