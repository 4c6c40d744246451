package com.alibaba.wireless.weex.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the stick components of a list in view: once a component scrolls up to its stick offset
 * (below the header, when a header tells its height), it is held there while the list scrolls on.
 */
public class CrossHelper extends RecyclerView.OnScrollListener {

    /**
     * Tells how tall the header over the list is.
     */
    public interface HeaderOffsetListener {
        int getHeaderOffset();
    }

    private final Context mContext;
    private HeaderOffsetListener mHeaderOffsetListener;
    private final List<View> mViews = new ArrayList<View>();
    private final List<Integer> mOffsets = new ArrayList<Integer>();

    public CrossHelper(Context context) {
        this.mContext = context;
    }

    public void setHeaderOffsetListener(HeaderOffsetListener listener) {
        this.mHeaderOffsetListener = listener;
    }

    public void buildStickComponent(ViewGroup stickContainer, View view, int stickOffset) {
        if (view == null || mViews.contains(view)) {
            return;
        }
        mViews.add(view);
        mOffsets.add(stickOffset);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int header = mHeaderOffsetListener == null ? 0 : mHeaderOffsetListener.getHeaderOffset();
        for (int i = 0; i < mViews.size(); i++) {
            View view = mViews.get(i);
            int limit = header + mOffsets.get(i);
            int top = view.getTop();
            view.setTranslationY(Math.max(0, limit - top));
            if (top < limit) {
                view.bringToFront();
            }
        }
    }
}
