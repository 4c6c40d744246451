// Stand-in for com.taobao.android.dinamicx.widget.DXScrollerLayout (DinamicX renderer, not served): a
// layout node whose native view is a DXNativeRecyclerView.
package com.taobao.android.dinamicx.widget;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.dinamicx.view.DXNativeRecyclerView;

public class DXScrollerLayout extends DXLayout {

    @Override
    public DXWidgetNode build(Object object) {
        return new DXScrollerLayout();
    }

    @Override
    protected View onCreateView(Context context) {
        return new DXNativeRecyclerView(context);
    }

    /** Switches off the list's item change animations. */
    protected void closeDefaultAnimator(RecyclerView recyclerView) {
        recyclerView.setItemAnimator(null);
    }
}
