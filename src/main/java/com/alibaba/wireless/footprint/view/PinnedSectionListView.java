package com.alibaba.wireless.footprint.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list whose section rows (the view types its adapter calls pinned) stay at the top while the
 * rows of their section scroll under them.
 */
public class PinnedSectionListView extends ListView {

    /** An adapter that says which of its view types are section rows. */
    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    private View mPinnedView;
    private int mPinnedPosition = -1;

    public PinnedSectionListView(Context context) {
        super(context);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The position of the section row the first visible row belongs to, or -1. */
    private int findSectionPosition(int fromPosition) {
        ListAdapter adapter = getAdapter();
        if (!(adapter instanceof PinnedSectionListAdapter)) {
            return -1;
        }
        PinnedSectionListAdapter pinned = (PinnedSectionListAdapter) adapter;
        for (int position = Math.min(fromPosition, adapter.getCount() - 1); position >= 0; position--) {
            if (pinned.isItemViewTypePinned(adapter.getItemViewType(position))) {
                return position;
            }
        }
        return -1;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int first = getFirstVisiblePosition() - getHeaderViewsCount();
        View firstChild = getChildAt(0);
        int section = findSectionPosition(first);
        // nothing to pin while the section row itself shows in full at the top
        if (section < 0 || firstChild == null || (section == first && firstChild.getTop() >= 0)) {
            mPinnedPosition = -1;
            return;
        }
        if (section != mPinnedPosition || mPinnedView == null) {
            mPinnedView = getAdapter().getView(section, mPinnedPosition >= 0 ? mPinnedView : null, this);
            mPinnedView.measure(MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            mPinnedView.layout(0, 0, mPinnedView.getMeasuredWidth(), mPinnedView.getMeasuredHeight());
            mPinnedPosition = section;
        }
        // the next section row pushes the pinned one up
        int offset = 0;
        for (int i = 1; i < getChildCount(); i++) {
            int position = first + i;
            if (position < getAdapter().getCount() && findSectionPosition(position) == position) {
                int top = getChildAt(i).getTop();
                if (top < mPinnedView.getHeight()) {
                    offset = top - mPinnedView.getHeight();
                }
                break;
            }
        }
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
        mPinnedView.draw(canvas);
        canvas.restore();
    }
}
