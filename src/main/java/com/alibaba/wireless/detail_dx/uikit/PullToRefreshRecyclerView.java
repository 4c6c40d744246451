/*
 * Wraps a RecyclerView in the pull-to-refresh container from PullToRefreshBase and decides when a
 * pull may begin. The base class builds the list through createRefreshableView, and
 * setRefreshableView can later swap in another list at the same child position. Both pull checks
 * ask the DragToRefreshFeature of a TRecyclerView whether the list sits at its top or bottom edge.
 * A plain RecyclerView, or one without the feature, therefore never reports itself ready for a
 * pull.
 */
package com.alibaba.wireless.detail_dx.uikit;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mro.R;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshBase;
import com.taobao.uikit.feature.features.DragToRefreshFeature;
import com.taobao.uikit.feature.view.TRecyclerView;

public class PullToRefreshRecyclerView extends PullToRefreshBase<RecyclerView>{

    public PullToRefreshRecyclerView(Context context) {
        super(context);
        // Every constructor leaves scrolling enabled while a refresh is running.
        this.setDisableScrollingWhileRefreshing(false);
    }

    public PullToRefreshRecyclerView(Context context, int mode) {
        super(context, mode);
        this.setDisableScrollingWhileRefreshing(false);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setDisableScrollingWhileRefreshing(false);
    }

    @Override
    protected final RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        RecyclerView recyclerRefreshView = new RecyclerView(context, attrs);
        // A fixed id lets callers find the list with findViewById and lets the list save and
        // restore its scroll state.
        recyclerRefreshView.setId(R.id.recycler_view);
        return recyclerRefreshView;
    }

    @Override
    public void setRefreshableView(RecyclerView recyclerRefreshView) {
        // The index must be read before mRefreshableView is reassigned, because the lookup
        // searches for the current list; afterwards the lookup would find no such child and fall
        // back to 0.
        int index = getRefreshableViewIndex();
        mRefreshableView = recyclerRefreshView;
        removeViewAt(index);
        // A height of zero with weight 1 makes the list take the height left over by the other
        // children.
        addView(recyclerRefreshView, index, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
        this.requestLayout();
        RecyclerView recyclerView = getRefreshableView();
        if (recyclerView instanceof TRecyclerView){
            TRecyclerView trecyclerView = (TRecyclerView) recyclerView;
            DragToRefreshFeature feature = (DragToRefreshFeature) trecyclerView.findFeature(DragToRefreshFeature.class);
            // A TRecyclerView without this feature makes findFeature return null, and this call
            // is then skipped. The two pull checks below test for null first.
            if (feature != null) {
                feature.setBottomLoadMoreThreshold(0);
            }
        }
    }

    @Override
    protected boolean isReadyForPullDown() {
        RecyclerView recyclerView = getRefreshableView();
        if (recyclerView instanceof TRecyclerView){
            TRecyclerView trecyclerView = (TRecyclerView) recyclerView;
            DragToRefreshFeature feature = (DragToRefreshFeature) trecyclerView.findFeature(DragToRefreshFeature.class);
            if (feature != null) {
                return feature.hasArrivedTopEdge();
            }
        }
        return false;
    }

    @Override
    protected boolean isReadyForPullUp() {
        RecyclerView recyclerView = getRefreshableView();
        if (recyclerView instanceof TRecyclerView){
            TRecyclerView trecyclerView = (TRecyclerView) recyclerView;
            DragToRefreshFeature feature = (DragToRefreshFeature) trecyclerView.findFeature(DragToRefreshFeature.class);
            if (feature != null) {
                boolean isEdge = feature.hasArrivedBottomEdge();
                Log.d("ODPullToRefresh", "is edge:" + isEdge);
                return isEdge;
            }
        }
        return false;
    }

    private int getRefreshableViewIndex() {
        int index = indexOfChild(getRefreshableView());
        // indexOfChild returns -1 when the list is not a child, for example before it has been
        // added, and position 0 is used then.
        if (index == -1) {
            index = 0;
        }
        return index;
    }

    @Override
    public ContextMenu.ContextMenuInfo getContextMenuInfo() {
        // No context-menu details are supplied for long presses on the list.
        return null;
    }
}
