/*
 * Passes the two spm segments to the base scroll-tracking listener. Its customLogic hook answers
 * false for any NestedRecyclerView and true otherwise.
 */
package com.alibaba.wireless.guess.dai;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.behavior.widget.BaseRvScrollTrackListener;
import com.alibaba.wireless.cybertron.component.list.NestedRecyclerView;

public class RecommendRvOnScrollListener extends BaseRvScrollTrackListener {
    public RecommendRvOnScrollListener(String spmA, String spmB) {
        super(spmA, spmB);
    }

    @Override
    protected boolean customLogic(RecyclerView recyclerView) {
        //过滤内部相对隐藏的嵌套滑动
        return !(recyclerView instanceof NestedRecyclerView);
    }
}
