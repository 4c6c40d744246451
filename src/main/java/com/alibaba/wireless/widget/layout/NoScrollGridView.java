/*
 * Grid view that measures to the full height of its content instead of a scrolling window, and
 * passes a fold state flag to one optional listener.
 */
package com.alibaba.wireless.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class NoScrollGridView extends GridView {

    public NoScrollGridView(Context context) {
        this(context, null, 0);
    }

    public NoScrollGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }



    public NoScrollGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Integer.MAX_VALUE >> 2
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec holds, since its top two bits
        // store the mode. AT_MOST with that size lets the grid report the height of all its rows,
        // while the width spec passes through unchanged.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }


    private FoldStateChangeListener foldStateChangeListener;

    public void setFoldStateChangeListener(FoldStateChangeListener foldStateChangeListener) {
        this.foldStateChangeListener = foldStateChangeListener;
    }

    public void notifyFoldStateChanged(boolean isFold){
        if(foldStateChangeListener != null){
            foldStateChangeListener.onFoldStateChanged(isFold);
        }
    }

    public interface FoldStateChangeListener{
        public void onFoldStateChanged(boolean fold);
    }

}
