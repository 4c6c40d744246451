/*
 * Recycler view that builds its own position adapter and linear layout manager when constructed.
 * It forwards list replacement, appending and the item-click callback to that adapter.
 */
package com.alibaba.wireless.wangwang.ui2.talking;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.wireless.mvvm.view.MvvmLinearLayoutManager;
import com.alibaba.wireless.wangwang.ui2.talking.callback.PIOCallback;
import com.alibaba.wireless.wangwang.ui2.talking.model.PositionModel;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerView;

import java.util.List;

public class PIORecyclerView extends AliRecyclerView {

    PIORecyclerViewAdapter adapter;

    public PIORecyclerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // The adapter exists from construction on, so the forwarding methods below can be called
        // at any time afterwards.
        adapter = new PIORecyclerViewAdapter(context);
        setLayoutManager(new MvvmLinearLayoutManager(context));
        setAdapter(adapter);
    }

    public void setList(List<PositionModel> list){
        adapter.setList(list);
    }

    public void appendList(List<PositionModel> list) {
        adapter.appendList(list);
    }

    public void setOnItemClickListener(PIOCallback callback){
        adapter.setOnItemClickListener(callback);
    }

}
