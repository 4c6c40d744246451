/*
 * Lays out rows in a vertical staggered grid and manages one spacing decoration for it. initView
 * must run first to install the layout manager with the given column count. setItemDecoration adds
 * the decoration on its first effective call and afterwards only updates it.
 */
package com.alibaba.wireless.roc.mvvm.list;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.uikit.feature.view.TRecyclerView;

public class RocStaggeredGridView extends TRecyclerView {

    private RocStaggeredGridLayoutManager mLayoutManager;
    private RocItemDecoration mItemDecoration;
    public RocStaggeredGridView(Context context) {
        super(context);
    }

    public RocStaggeredGridView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RocStaggeredGridView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initView(int column) {
        mLayoutManager = new RocStaggeredGridLayoutManager(column, RocStaggeredGridLayoutManager.VERTICAL);
        setLayoutManager(mLayoutManager);
    }

    /**
     * A spacing of 0 leaves the decoration untouched. With column 0, a fixed 2 dp is used instead
     * of the given value; otherwise spacing is converted from dp. The pixel value is then halved,
     * so 16 becomes 8, and passed with no outer edges. Equal settings return early.
     */
    public void setItemDecoration(int column, int spacing) {
        if (spacing == 0) {
            return;
        }
        if (column == 0) {
            spacing = DisplayUtil.dipToPixel(2);
        } else {
            spacing = DisplayUtil.dipToPixel(spacing);
        }
        spacing /= 2;
        if(mItemDecoration == null) {
            mItemDecoration = new RocItemDecoration(column, spacing, false);
            addItemDecoration(mItemDecoration);
        } else {
            if (spacing == mItemDecoration.getSpacing() && column == mItemDecoration.getSpanCount()) {
                return;
            } else {
                mItemDecoration.setSpacing(spacing);
                mItemDecoration.setSpanCount(column);
            }
        }

    }
}
