/*
 * A RecyclerView adapter base that lays out an optional header at position 0, then the subclass's
 * data rows, then one trailing slot taken by either a load-more view or a footer. getItemViewType
 * and onBindViewHolder sort each position with isHeader, isLoader and isFooter. Data positions are
 * shifted down by one when a header exists before they reach the abstract subclass methods.
 * Binding the loader row asks the listener to load more and sets a refreshing flag that stays set
 * until loadMoreComplete is called. The list-editing helpers change a caller-owned list and send
 * notify calls with header-adjusted positions.
 */
package com.alibaba.wireless.widget.recyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.widget.loadinglayout.RefreshBaseView;

import java.util.ArrayList;
import java.util.List;

public abstract class AliRecyclerAdapter extends RecyclerView.Adapter<AliRecyclerAdapter.AliViewHolder> {

    /**
     * 普通条目
     */
    public static final int NORMAL = 0x100;
    /**
     * 正在加载条目
     */
    public static final int LOADER = 0x101;
    /**
     * 列表头部
     */
    public static final int HEADER = 0x102;
    /**
     * 列表尾部
     */
    public static final int FOOTER = 0x103;

    /**
     * Built once per view set through setCustomHeader or setCustomFooter, and returned as-is from
     * onCreateViewHolder instead of being created per request.
     */
    private AliViewHolder headerViewHolder;
    private AliViewHolder footerViewHolder;

    /**
     * Stays false until loadMoreComplete(true); together with a non-null loader view it decides
     * whether the trailing slot is the loader.
     */
    private boolean canLoadMore = false;
    /**
     * Set when the loader row is bound and cleared only by loadMoreComplete, so rebinding the
     * loader meanwhile does not call loadMore again.
     */
    private boolean refreshing = false;

    private RefreshBaseView customLoadMoreView;
    private AliRecyclerView.OnLoadMoreListener onLoadMoreListener;
    /**
     * The value 3 is treated as a staggered grid when the loader row is bound.
     */
    protected int layoutManagerType;
    private View headerView;
    private View footView;

    protected ImageService imageService;


    public AliRecyclerAdapter() {
        // Looked up at construction so subclasses can use it while binding rows.
        imageService = ServiceManager.get(ImageService.class);
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        if (isHeader(position)) {
            type = HEADER;
        } else if (isLoader(position)) {
            type = LOADER;
        } else if (isFooter(position)) {
            type = FOOTER;
        } else {
            // Example: with a header, adapter position 3 becomes data index 2.
            position = hasHeader() ? position - 1 : position;
            type = getNormalViewType(position);
        }

        return type;
    }


    @Override
    public AliViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case HEADER:
                return headerViewHolder;
            case FOOTER:
                return footerViewHolder;
            case LOADER:
                // Each call wraps the same customLoadMoreView in a new holder.
                return new HFViewHolder(customLoadMoreView);
            default:
                return onCreateItemViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(AliViewHolder holder, int position) {
        if (isNormal(position)) {
            onBindItemViewHolder(holder, position - (hasHeader() ? 1 : 0));
        } else if (isLoader(position)) {
            if (refreshing) {
                return;
            }
            // Set before calling the listener, so a load that calls loadMoreComplete synchronously
            // still ends with refreshing false.
            refreshing = true;

            // staggered grid layout: the loader spans all columns
            if (layoutManagerType == 3) {
                StaggeredGridLayoutManager.LayoutParams lp = new StaggeredGridLayoutManager.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setFullSpan(true);
                customLoadMoreView.setLayoutParams(lp);
            }

            customLoadMoreView.refreshing();
            // The listener must be set before the loader row is bound, since it is called without
            // a null check.
            onLoadMoreListener.loadMore();
        }
    }

    /**
     * Must be called after each load, or refreshing stays true and the loader never triggers
     * again. When no more data exists, the loader's row (after the header and the data rows) is
     * announced as removed, or as changed when the footer takes that row over.
     */
    public void loadMoreComplete(boolean canLoadMore) {
        // Captured before canLoadMore is overwritten, because hasLoader reads canLoadMore.
        // Example: header plus 10 data rows gives position 11.
        boolean hadLoader = hasLoader();
        this.canLoadMore = canLoadMore;
        refreshing = false;
        if (hadLoader && !this.canLoadMore) {
            int position = getDataItemCount() + (hasHeader() ? 1 : 0);
            if (hasFooter()) {
                notifyItemChanged(position);
            } else {
                notifyItemRemoved(position);
            }
        }
    }

    /**
     * 设置自定义加载更多View
     *
     * @param customLoadMoreView 自定义加载更多占位控件
     */
    public void setCustomLoaderView(RefreshBaseView customLoadMoreView) {
        // Only the first view is kept; later calls are ignored once one is set.
        if (this.customLoadMoreView == null) {
            this.customLoadMoreView = customLoadMoreView;
        }
    }

    public RefreshBaseView getCustomLoaderView() {
        return customLoadMoreView;
    }

    /**
     * 自定义头部视图
     *
     * @param view 头部视图
     */
    public void setCustomHeader(View view) {
        // Compared by identity, so passing the view already shown does nothing.
        if (headerViewHolder == null || view != headerViewHolder.itemView) {
            headerViewHolder = new HFViewHolder(view);
            notifyDataSetChanged();
            this.headerView = view;
        }
    }

    /**
     * 自定义尾部视图
     *
     * @param view 尾部视图
     */
    public void setCustomFooter(View view) {
        if (footerViewHolder == null || view != footerViewHolder.itemView) {
            footerViewHolder = new HFViewHolder(view);
            notifyDataSetChanged();
            this.footView = view;
        }
    }

    /**
     * 删除列表头部
     */
    public void removeHeader() {
        if (headerViewHolder != null) {
            // The headerView field keeps its old value; only the holder decides whether a header
            // row exists.
            headerViewHolder = null;
            notifyDataSetChanged();
        }
    }

    /**
     * 删除列表尾部
     */
    public void removeFooter() {
        if (footerViewHolder != null) {
            footerViewHolder = null;
            notifyDataSetChanged();
        }
    }


    public boolean hasHeader() {
        return headerViewHolder != null;
    }

    public boolean hasFooter() {
        return footerViewHolder != null;
    }

    public boolean hasLoader() {
        // Both a loader view and canLoadMore are needed; without a loader view the trailing slot
        // can only be the footer.
        return canLoadMore && customLoadMoreView != null;
    }

    public boolean isHeader(int position) {
        return hasHeader() && position == 0;
    }

    public boolean isFooter(int position) {
        // The footer is hidden while the loader is shown, since the loader takes that trailing
        // slot.
        return hasFooter() && !hasLoader() && position == getDataItemCount() + (hasHeader() ? 1 : 0);
    }

    public boolean isLoader(int position) {
        return hasLoader() && canLoadMore && position == getDataItemCount() + (hasHeader() ? 1 : 0);
    }

    public boolean isNormal(int position) {
        // Anything not header, footer or loader counts as a data row, including positions past the
        // end.
        return !isHeader(position) && !isFooter(position) && !isLoader(position);
    }

    public void setLayoutManagerType(int type) {
        this.layoutManagerType = type;
    }

    public void setOnLoadMoreListener(AliRecyclerView.OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }


    @Override
    public int getItemCount() {
        int count = getDataItemCount();
        if (hasHeader()) {
            count++;
        }
        // Loader and footer share one slot, so at most one row is added. Example: header, 10 data
        // rows and a loader give 12.
        if (hasLoader() || hasFooter()) {
            count++;
        }
        return count;
    }


    /**
     * 在末尾添加数据
     *
     * @param sources 原数据列表
     * @param object  添加的对象
     * @param <T>     任意参数
     */
    public <T> void appendData(@NonNull List<T> sources, List<T> object) {
        if (sources == null) {
            sources = new ArrayList<>();
        }
        if (object == null || object.size() == 0) {
            return;
        }
        sources.addAll(object);
        // The range starts at the old data size plus the header offset. Example: 5 items, 3 added,
        // with a header gives start 6, count 3.
        notifyItemRangeInserted(sources.size() - object.size() + (hasHeader() ? 1 : 0), object.size());
    }

    /**
     * 在开头添加数据
     *
     * @param sources 原数据列表
     * @param object  添加的对象
     * @param <T>     任意参数
     */
    public <T> void appendDataFront(@NonNull List<T> sources, List<T> object) {
        if (sources == null) {
            sources = new ArrayList<>();
        }
        if (object == null || object.size() == 0) {
            return;
        }
        sources.addAll(0, object);
        // New rows start right after the header, at 1, or at 0 without one.
        notifyItemRangeInserted(hasHeader() ? 1 : 0, object.size());
    }

    /**
     * 插入数据
     *
     * @param sources  原数据
     * @param item     添加的数据
     * @param position 添加的列表条目
     * @param <T>      任意对象
     */
    public <T> void insert(@NonNull List<T> sources, T item, int position) {
        // Here position is a data index; only the notification adds the header offset.
        sources.add(position, item);
        notifyItemInserted(position + (hasHeader() ? 1 : 0));
    }


    /**
     * 删除列表数据
     *
     * @param sources  原数据
     * @param position 删除的列表条目
     */
    public void remove(@NonNull List<?> sources, int position) {
        if (sources.size() > 0) {
            // Unlike insert, position is an adapter position. Example: with a header, position 1
            // removes data index 0.
            sources.remove(position - (hasHeader() ? 1 : 0));
            notifyItemRemoved(position);
        }
    }

    /**
     * 清除数据
     *
     * @param sources 原数据
     */
    public void clear(@NonNull List<?> sources) {
        // Size is read before clearing so the removed range covers every old row.
        int size = sources.size();
        sources.clear();
        notifyItemRangeRemoved(hasHeader() ? 1 : 0, size);
    }


    public View getHeaderView() {
        return headerView;
    }

    public void setHeaderView(View headerView) {
        // Only stores the reference; it neither creates a holder nor changes what is shown.
        this.headerView = headerView;
    }

    public View getFootView() {
        return footView;
    }

    public void setFootView(View footView) {
        this.footView = footView;
    }

    /**
     * Receives the header-adjusted data index, not the adapter position.
     */
    public int getNormalViewType(int position) {
        return NORMAL;
    }

    public abstract int getDataItemCount();

    public abstract AliViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindItemViewHolder(AliViewHolder holder, int position);

    /**
     * One span for every position unless a subclass overrides it.
     */
    public int getSpanSize(final int position) {
        return 1;
    }


    public static abstract class AliViewHolder extends RecyclerView.ViewHolder {
        public AliViewHolder(View itemView) {
            super(itemView);
            // initViews runs inside the base constructor, before a subclass's own constructor body
            // and field initializers.
            initViews(itemView);
        }

        public abstract void initViews(View itemView);
    }

    /**
     * Wraps header, footer and loader views, which need no view lookup, so initViews is empty.
     */
    class HFViewHolder extends AliViewHolder {
        public HFViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initViews(View itemView) {
        }
    }


}
