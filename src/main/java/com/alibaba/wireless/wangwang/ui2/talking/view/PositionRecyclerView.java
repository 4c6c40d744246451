package com.alibaba.wireless.wangwang.ui2.talking.view;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.wireless.mvvm.view.MvvmLinearLayoutManager;
import com.alibaba.wireless.wangwang.ui2.talking.PositionRecyclerViewAdapter;
import com.alibaba.wireless.wangwang.ui2.talking.callback.PIOCallback;
import com.alibaba.wireless.wangwang.ui2.talking.model.PositionModel;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerView;

import java.util.List;

/**
 * The list of places a position search found, over PositionRecyclerViewAdapter.
 */
public class PositionRecyclerView extends AliRecyclerView {

    PositionRecyclerViewAdapter adapter;

    public PositionRecyclerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        adapter = new PositionRecyclerViewAdapter(context);
        setLayoutManager(new MvvmLinearLayoutManager(context));
        setAdapter(adapter);
    }

    public void setList(List<PositionModel> list) {
        adapter.setList(list);
    }

    public void setOnItemClickListener(PIOCallback callback) {
        adapter.setOnItemClickListener(callback);
    }
}
