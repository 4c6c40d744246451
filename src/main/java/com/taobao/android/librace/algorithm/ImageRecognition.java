/*
 * Stores scores by index in a fixed array; writes outside 0 to mMaxSize-1 are ignored and such
 * reads return 0. A non-positive maxSize falls back to 5.
 */
package com.taobao.android.librace.algorithm;

public class ImageRecognition {
    public static final String TAG = "ImageRecognition";
    private int mMaxSize;
    private float[] mScore;

    public ImageRecognition(int maxSize) {
        mMaxSize = maxSize > 0 ? maxSize :5;
        mScore = new float[mMaxSize + 1];
    }

    public void setData(int index, float score) {
        if (index < 0 || index >= mMaxSize) {
            return;
        }
        mScore[index] = score;
    }

    public float getData(int index){
        if (index < 0 || index >= mMaxSize) {
            return 0;
        }
        return mScore[index];
    }
}
