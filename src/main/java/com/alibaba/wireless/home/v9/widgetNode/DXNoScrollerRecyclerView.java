/*
 * Provides a DinamicX native RecyclerView whose only change is its answer to
 * canScrollHorizontally. The three constructors pass straight through to the parent.
 */
package com.alibaba.wireless.home.v9.widgetNode;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.taobao.android.dinamicx.view.DXNativeRecyclerView;

public class DXNoScrollerRecyclerView extends DXNativeRecyclerView {

    public DXNoScrollerRecyclerView(Context context) {
        super(context);
    }

    public DXNoScrollerRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DXNoScrollerRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * When the layout is a horizontal LinearLayoutManager, direction is ignored. A request for
     * either direction returns true, even when the list sits at its start or end.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        // A horizontal linear list always reports that it can scroll horizontally
        if(getLayoutManager() instanceof LinearLayoutManager && ((LinearLayoutManager)getLayoutManager()).getOrientation() == LinearLayoutManager.HORIZONTAL){
            return true;
        }
        // Any other layout manager, or a vertical linear one, keeps the parent's answer.
        return super.canScrollHorizontally(direction);
    }
}
