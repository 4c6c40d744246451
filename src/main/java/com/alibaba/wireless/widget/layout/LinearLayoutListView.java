/*
 * Lays out adapter rows as plain children of a LinearLayout instead of a scrolling list. The
 * adapter is set first, then bindLinearLayout asks it for each row view and adds it; removal and
 * clearing work on the children directly.
 */
package com.alibaba.wireless.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

public class LinearLayoutListView extends LinearLayout {

    protected BaseAdapter adapter;

    /**
     * Adds rows index through getCount minus one, each inserted at its own position, so the child
     * count must be at least index when called. Each view is built with no recycled view and no
     * parent, and a missing adapter throws.
     */
    public void bindLinearLayout(int index){
        int count = adapter.getCount();
        for (int i = index; i < count; i++) {
            View view = adapter.getView(i, null, null);
            addView(view, i);
        }
        invalidate();
    }

    public void removeItem(int index){
        removeViewAt(index);
        invalidate();
    }

    public void clean(){
        // This variant skips the layout request, so only the following invalidate asks for a
        // redraw.
        removeAllViewsInLayout();
        invalidate();
    }

    public LinearLayoutListView(Context context) {
        super(context);
    }

    public LinearLayoutListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseAdapter getAdpater() {
        return adapter;
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
    }

    public void setAdapter(BaseAdapter adapter, final OnListItemClickListener listItemClickListener) {
        setAdapter(adapter);
    }

    public interface OnListItemClickListener {
        void onListItemClick(BaseAdapter adapter, View view, int position);
    }

}
