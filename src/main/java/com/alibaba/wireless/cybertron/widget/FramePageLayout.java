/*
 * A FrameLayout that builds its children through an adapter modeled on RecyclerView's, with no
 * recycling or scrolling. The adapter is a java.util.Observable: setAdapter registers an observer,
 * and each notifyDataSetChanged makes the layout remove all children, then create, bind and add
 * one view per item, all stacked in the same frame. The adapter's final create and bind wrappers
 * store each holder's view type and position.
 */
package com.alibaba.wireless.cybertron.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Observable;
import java.util.Observer;

public class FramePageLayout extends FrameLayout {

    private Adapter adapter;

    /**
     * Rebuilds on every adapter notification, whatever Observable or argument comes with it.
     */
    private Observer observer = new Observer() {
        @Override
        public void update(Observable o, Object arg) {
            notifyDataChange();
        }
    };

    public FramePageLayout(Context context) {
        super(context);
    }

    public FramePageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FramePageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setAdapter(Adapter adapter) {
        // Setting the same adapter again does nothing, so the observer is not registered twice. A
        // null adapter fails at registerObserver below.
        if (this.adapter == adapter) {
            return;
        }
        // Unregistering the old adapter stops its notifications from rebuilding this layout.
        if (this.adapter != null) {
            this.adapter.unregisterObserver(observer);
        }
        this.adapter = adapter;
        this.adapter.registerObserver(observer);
    }

    public void notifyDataChange() {
        // Each rebuild drops every child and creates fresh holders, so no view survives between
        // rebuilds. Calling this before setAdapter fails on the null adapter.
        removeAllViews();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            int viewType = adapter.getItemViewType(i);
            ViewHolder viewHolder = adapter.createViewHolder(this, viewType);
            adapter.bindViewHolder(viewHolder, i);
            // An item view without params gets match-parent width and wrap-content height;
            // existing params are converted to FrameLayout params.
            ViewGroup.LayoutParams lp = viewHolder.itemView.getLayoutParams();
            if (lp == null) {
                viewHolder.itemView.setLayoutParams(generateDefaultLayoutParams());
            } else {
                viewHolder.itemView.setLayoutParams(generateLayoutParams(lp));
            }
            addView(viewHolder.itemView);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Params of another type keep only their width and height, so margins and gravity are
        // dropped.
        return p instanceof LayoutParams ? (LayoutParams) p : new LayoutParams(p.width, p.height);
    }

    public abstract static class Adapter<VH extends ViewHolder> extends Observable {

        public Adapter() {
        }

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public long getItemId(int position) {
            return -1;
        }

        public int getItemViewType(int position) {
            return 0;
        }

        /**
         * The view type and the position are stored on the holder by these final methods, around
         * the subclass hooks.
         */
        public final VH createViewHolder(ViewGroup parent, int viewType) {
            final VH holder = onCreateViewHolder(parent, viewType);
            holder.mItemViewType = viewType;
            return holder;
        }

        public final void bindViewHolder(VH holder, int position) {
            holder.mPosition = position;
            onBindViewHolder(holder, position);
        }

        public void registerObserver(Observer observable) {
            addObserver(observable);
        }

        public void unregisterObserver(Observer observable) {
            deleteObserver(observable);
        }

        public final void notifyDataSetChanged() {
            // setChanged must come first, because Observable.notifyObservers does nothing unless
            // the changed flag is set.
            setChanged();
            notifyObservers();
        }
    }

    public static abstract class ViewHolder {
        public View itemView;
        public int mPosition;
        public int mItemViewType;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }
    }
}
