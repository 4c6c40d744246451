package com.alibaba.wireless.search.aksearch.uikit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.cybertron.component.list.NestedRecyclerView;

/**
 * The list under a SearchAppBarLayout: tells the header how far it scrolled, so the header folds
 * and shows again with it, and where its first and last items stand.
 */
public class PartnerRecyclerView extends NestedRecyclerView implements SearchAppBarLayout.AppBarPartner {
    private SearchAppBarLayout mPartner;
    private int mVelocityY;

    public PartnerRecyclerView(Context context) {
        super(context);
        init();
    }

    public PartnerRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (mPartner == null) {
                    return;
                }
                if (newState == SCROLL_STATE_DRAGGING) {
                    mVelocityY = 0;
                    mPartner.onPartnerScrollStart();
                } else if (newState == SCROLL_STATE_IDLE) {
                    mPartner.onPartnerScrollEnd(mVelocityY);
                    mVelocityY = 0;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (mPartner != null && dy != 0) {
                    int leading = getLeadingItemOffset();
                    mPartner.onPartnerScrolled(dy, leading != Integer.MAX_VALUE, getBottomItemOffset());
                }
            }
        });
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // the header reads a downward fling (list moving down) as positive
        mVelocityY = -velocityY;
        return super.fling(velocityX, velocityY);
    }

    /** Top of the first item while it is on screen, else Integer.MAX_VALUE. */
    @Override
    public int getLeadingItemOffset() {
        if (getChildCount() == 0) {
            return 0;
        }
        View first = getChildAt(0);
        return getChildAdapterPosition(first) == 0 ? first.getTop() : Integer.MAX_VALUE;
    }

    /** Bottom of the last item while the last item is on screen, else Integer.MAX_VALUE. */
    @Override
    public int getBottomItemOffset() {
        if (getChildCount() == 0 || getAdapter() == null) {
            return Integer.MAX_VALUE;
        }
        View last = getChildAt(getChildCount() - 1);
        return getChildAdapterPosition(last) == getAdapter().getItemCount() - 1 ? last.getBottom() : Integer.MAX_VALUE;
    }

    /** How far the list has scrolled from its top, in pixels. */
    public int getTotalScrollOffset() {
        return computeVerticalScrollOffset();
    }

    @Override
    public boolean canHeaderDrag() {
        return getScrollState() != SCROLL_STATE_SETTLING;
    }

    @Nullable
    @Override
    public SearchAppBarLayout getPartner() {
        return mPartner;
    }

    @Override
    public void setPartner(@Nullable SearchAppBarLayout headerLayout) {
        mPartner = headerLayout;
    }
}
