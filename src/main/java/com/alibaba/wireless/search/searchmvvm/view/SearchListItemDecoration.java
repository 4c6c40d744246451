/*
 * RecyclerView item decoration whose getItemOffsets leaves the offset rectangle untouched, so any
 * list using it gets no extra spacing.
 */
package com.alibaba.wireless.search.searchmvvm.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SearchListItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

    }

}
