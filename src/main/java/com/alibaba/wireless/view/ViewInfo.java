/*
 * Holds one cache entry: the built view, its key, the flat list of its views and a status from the
 * constants below. ViewCacheManager moves the status through IS_INFLATING, then IS_FETCHED if the
 * view was requested early, IS_INFLATED when built, IS_USING while handed out, and IS_NO_USING
 * once recycled.
 */
package com.alibaba.wireless.view;

import android.view.View;

import java.util.ArrayList;

public class ViewInfo {
    public static final int IS_INFLATING = 1;
    public static final int IS_INFLATED = 2;
    public static final int IS_USING = 3;
    public static final int IS_NO_USING = 4;
    public static final int IS_FETCHED = 5;

    private int mStatus;
    /**
     * Set from the size of the collected view list and used as the entry's weight in LruCache.
     */
    private int mViewNum;
    private Object mOriginal;
    private View mView;
    private boolean mIsUseOnce;

    private ArrayList<View> mAllChild;

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        this.mStatus = status;
    }

    public int getViewNum() {
        return mViewNum;
    }

    public void setViewNum(int viewnum) {
        this.mViewNum = viewnum;
    }

    public Object getOriginal() {
        return mOriginal;
    }

    public void setOriginal(Object original) {
        this.mOriginal = original;
    }

    public View getView() {
        return mView;
    }

    public void setView(View view) {
        this.mView = view;
    }

    public boolean isUseOnce() {
        return mIsUseOnce;
    }

    public void setUseOnce(boolean useonce) {
        this.mIsUseOnce = useonce;
    }

    public ArrayList<View> getAllChild() {
        return mAllChild;
    }

    public void setAllChild(ArrayList<View> allChild) {
        this.mAllChild = allChild;
    }
}
