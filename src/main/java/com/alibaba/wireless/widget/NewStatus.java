/*
 * Loads three badge bitmaps from local drawables at construction and hands them, with their pixel
 * sizes, to a view that draws them. TextView_ picks one of them on each draw. The width and height
 * getters read the bitmaps directly, so they work only between construction and release().
 * release() recycles the bitmaps and drops the context.
 */
package com.alibaba.wireless.widget;

import android.content.Context;
import android.graphics.Bitmap;

import com.alibaba.mro.R;
import com.alibaba.wireless.util.ImageUtil;

public class NewStatus {
    public static final int TYPE_NUM = 1;
    public static final int TYPE_NEW = 2;
    private Context mContext;

    private Bitmap newBmp;
    private Bitmap numBmp;
    private Bitmap pointBmp;

    public NewStatus(Context context){
        this.mContext = context;
        initBmp();
    }


    public Bitmap getNewBmp() {
        return newBmp;
    }

    public Bitmap getNumBmp() {
        return numBmp;
    }

    public Bitmap getPointBmp() {
        return pointBmp;
    }

    public int getNewWidth(){
        return newBmp.getWidth();
    }

    public int getNumWidth(){
        return numBmp.getWidth();
    }

    public int getPointWidth(){
        return pointBmp.getWidth();
    }

    public int getNewHeight(){
        return newBmp.getHeight();
    }

    public int getNumHeight(){
        return numBmp.getHeight();
    }

    public int getPointHeight(){
        return pointBmp.getHeight();
    }


    /**
     * Called only from the constructor, where all three fields are still null, so each null check
     * passes and every bitmap is loaded.
     */
    private void initBmp(){
        if(newBmp == null){
            newBmp = ImageUtil.getLocalBitmap(mContext, R.drawable.icon_new_more_title).get();

        }
        if(numBmp == null){
            numBmp =  ImageUtil.getLocalBitmap(mContext, R.drawable.icon_news_title).get();
        }

        if(pointBmp == null){
            pointBmp = ImageUtil.getLocalBitmap(mContext, R.drawable.favorite_icon_new2).get();
        }
    }

    /**
     * Call this only once the owner has stopped drawing. Each field recycled here is set to null,
     * and the size getters need the bitmaps present.
     */
    public void release(){
        if(newBmp != null){
            if(!newBmp.isRecycled()){
                newBmp.recycle();
                newBmp = null;
            }
        }

        if(numBmp != null){
            if(!numBmp.isRecycled()){
                numBmp.recycle();
                numBmp = null;
            }
        }

        if(pointBmp != null){
            if(!pointBmp.isRecycled()){
                pointBmp.recycle();
                pointBmp = null;
            }
        }

        mContext = null;
    }
}
