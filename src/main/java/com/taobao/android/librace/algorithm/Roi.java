/*
 * Collects up to maxSize RoiRect entries in insertion order and drops calls beyond capacity. With
 * maxSize 0 no array is made, and addRoiRect returns before touching it since 0 >= 0.
 */
package com.taobao.android.librace.algorithm;

public class Roi {
    public static final String TAG = "Roi";
    private int mMaxSize;
    private int mSize;
    private RoiRect[] mRoiDatas;

    public Roi(int maxSize) {

        if (maxSize == 0) {
            mMaxSize = 0;
            mSize = 0;
            return;
        }

        mMaxSize = maxSize;
        mRoiDatas = new RoiRect[maxSize];
        mSize = 0;
    }

    public void addRoiRect(float centerX, float centerY, float width, float height, float angle) {
        if (mSize >= mMaxSize) {
            return;
        }
        mRoiDatas[mSize] = new RoiRect(centerX, centerY, width, height, angle);
        mSize ++;
    }
}
