// Stand-in for com.taobao.android.dinamicx.view.DXNativeRecyclerView (DinamicX renderer, not served):
// the RecyclerView of a DX scroller node.
package com.taobao.android.dinamicx.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class DXNativeRecyclerView extends RecyclerView {

    public DXNativeRecyclerView(Context context) {
        super(context);
    }

    public DXNativeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DXNativeRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
