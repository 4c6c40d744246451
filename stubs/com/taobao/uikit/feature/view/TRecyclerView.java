// Stand-in for the Taobao uikit TRecyclerView (not served by any registry): a RecyclerView with
// header and footer views (its adapter is then wrapped in a HeaderViewAdapter), item click
// listeners (told the item's place in the wrapped adapter, headers not counted)
// and attached features (pull to refresh from the layout's dragToRefreshFeature).
package com.taobao.uikit.feature.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.taobao.uikit.feature.features.AbsFeature;
import com.taobao.uikit.feature.features.DragToRefreshFeature;

import java.util.ArrayList;
import java.util.List;

public class TRecyclerView extends RecyclerView {
    private final List<View> headers = new ArrayList<View>();
    private final List<View> footers = new ArrayList<View>();
    private final List<AbsFeature> features = new ArrayList<AbsFeature>();
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    private Adapter rawAdapter;

    public interface OnItemClickListener {
        void onItemClick(TRecyclerView parent, View view, int position, long id);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(TRecyclerView parent, View view, int position, long id);
    }

    public TRecyclerView(Context context) {
        super(context);
    }

    public TRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * A layout gives the list pull to refresh with app:dragToRefreshFeature="true".
     */
    public TRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("dragToRefreshFeature".equals(attrs.getAttributeName(i)) && attrs.getAttributeBooleanValue(i, false)) {
                    addFeature(new DragToRefreshFeature());
                }
            }
        }
    }

    public boolean addFeature(AbsFeature feature) {
        if (feature == null || features.contains(feature)) {
            return false;
        }
        feature.setHost(this);
        features.add(feature);
        return true;
    }

    public <T extends AbsFeature> T findFeature(Class<T> clazz) {
        for (AbsFeature feature : features) {
            if (clazz.isInstance(feature)) {
                return clazz.cast(feature);
            }
        }
        return null;
    }

    public boolean removeFeature(Class<? extends AbsFeature> clazz) {
        AbsFeature feature = findFeature(clazz);
        return feature != null && features.remove(feature);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    public void addHeaderView(View view) {
        if (view != null && !headers.contains(view)) {
            headers.add(view);
            rewrap();
        }
    }

    /** Puts a header at the given place among the headers. */
    public void addHeaderView(int index, View view) {
        if (view != null && !headers.contains(view)) {
            headers.add(Math.min(index, headers.size()), view);
            rewrap();
        }
    }

    /** Puts a footer at the given place among the footers. */
    public void addFooterView(int index, View view) {
        if (view != null && !footers.contains(view)) {
            footers.add(Math.min(index, footers.size()), view);
            rewrap();
        }
    }

    public void addFooterView(View view) {
        if (view != null && !footers.contains(view)) {
            footers.add(view);
            rewrap();
        }
    }

    public boolean removeHeaderView(View view) {
        boolean removed = headers.remove(view);
        if (removed) {
            rewrap();
        }
        return removed;
    }

    public boolean removeFooterView(View view) {
        boolean removed = footers.remove(view);
        if (removed) {
            rewrap();
        }
        return removed;
    }

    /**
     * The items of the list's own adapter, headers and footers not counted.
     */
    public int getItemCount() {
        return rawAdapter == null ? 0 : rawAdapter.getItemCount();
    }

    /** Headers, items and footers together. */
    public int getTotalCount() {
        return getAdapter() == null ? 0 : getAdapter().getItemCount();
    }

    public int getHeaderViewsCount() {
        return headers.size();
    }

    public int getFooterViewsCount() {
        return footers.size();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        rawAdapter = adapter instanceof HeaderViewAdapter ? ((HeaderViewAdapter) adapter).getWrappedAdapter() : adapter;
        rewrap();
    }

    private void rewrap() {
        if (rawAdapter == null) {
            super.setAdapter(null);
            return;
        }
        super.setAdapter(new HeaderViewAdapter(rawAdapter));
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        if (layout instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layout;
            final GridLayoutManager.SpanSizeLookup inner = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    Adapter adapter = getAdapter();
                    if (adapter instanceof HeaderViewAdapter && ((HeaderViewAdapter) adapter).isFixed(position)) {
                        return grid.getSpanCount();
                    }
                    return inner.getSpanSize(position - headers.size());
                }
            });
        }
    }

    /**
     * Shows the header views, then the wrapped adapter's items, then the footer views.
     */
    public class HeaderViewAdapter extends Adapter<ViewHolder> {
        private static final int TYPE_HEADER = Integer.MIN_VALUE;
        private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1000;
        private final Adapter wrapped;

        HeaderViewAdapter(Adapter wrapped) {
            this.wrapped = wrapped;
            wrapped.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart + headers.size(), itemCount);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + headers.size(), itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + headers.size(), itemCount);
                }
            });
        }

        public Adapter getWrappedAdapter() {
            return wrapped;
        }

        public int getHeadersCount() {
            return headers.size();
        }

        public int getFootersCount() {
            return footers.size();
        }

        boolean isFixed(int position) {
            return position < headers.size() || position >= headers.size() + wrapped.getItemCount();
        }

        @Override
        public int getItemCount() {
            return headers.size() + wrapped.getItemCount() + footers.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headers.size()) {
                return TYPE_HEADER + position;
            }
            int inner = position - headers.size();
            if (inner < wrapped.getItemCount()) {
                return wrapped.getItemViewType(inner);
            }
            return TYPE_FOOTER + inner - wrapped.getItemCount();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + headers.size()) {
                return fixed(headers.get(viewType - TYPE_HEADER));
            }
            if (viewType >= TYPE_FOOTER && viewType < TYPE_FOOTER + footers.size()) {
                return fixed(footers.get(viewType - TYPE_FOOTER));
            }
            return wrapped.onCreateViewHolder(parent, viewType);
        }

        private ViewHolder fixed(View view) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            FrameLayout frame = new FrameLayout(getContext());
            frame.setLayoutParams(new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (frame.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) frame.getLayoutParams()).setFullSpan(true);
            }
            frame.addView(view);
            return new ViewHolder(frame) {
            };
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            if (isFixed(position)) {
                return;
            }
            final int inner = position - headers.size();
            wrapped.onBindViewHolder(holder, inner);
            if (onItemClickListener != null) {
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onItemClick(TRecyclerView.this, v, holder.getAdapterPosition() - headers.size(), holder.getItemId());
                    }
                });
            }
            if (onItemLongClickListener != null) {
                holder.itemView.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        return onItemLongClickListener.onItemLongClick(TRecyclerView.this, v, holder.getAdapterPosition() - headers.size(), holder.getItemId());
                    }
                });
            }
        }
    }
}
