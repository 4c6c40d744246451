/*
 * Shows VideoDetailInfo items in a RecyclerView through ShortVideoViewHolder rows and passes the
 * RecyclerView lifecycle callbacks on to each holder. Attaching and detaching set the holder's
 * window state, detaching also calls onDismiss, and recycling calls destroy. Every holder created
 * is kept through a weak reference, so updateFirstVHData can reach the first one and refresh it in
 * place. When the context is a ShortVideoActivity, the time taken to create and to bind a holder
 * is reported for the first time of each only.
 */
package com.alibaba.wireless.video.shortvideo.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mro.R;
import com.alibaba.wireless.video.shortvideo.ShortVideoActivity;
import com.alibaba.wireless.video.shortvideo.VideoController;
import com.alibaba.wireless.video.shortvideo.model.VideoDetailInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class VideoListAdapter extends BaseListAdapter<VideoDetailInfo> {

    /**
     * Holders in creation order. This class only adds entries, so index 0 is the first holder ever
     * created, not necessarily the one showing position 0. Its reference clears once that holder
     * is collected.
     */
    private List<WeakReference<BaseViewHolder>> viewHolderList = new ArrayList<>();
    private VideoController mController;

    private RecyclerView mRecyclerView;
    /**
     * Each flag stops its timing from being reported after the first create or bind on this
     * adapter.
     */
    private boolean firstViewHolderTimeReported = false;
    private boolean firstBindViewHolderTimeReported = false;

    public VideoListAdapter(VideoController controller) {
        super(controller.getContext());
        mController = controller;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        long start = System.currentTimeMillis();

        RecyclerView.ViewHolder viewHolder;

        viewHolder = new ShortVideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.video_list_item_layout, parent, false), mController);

        WeakReference<BaseViewHolder> viewHolderRef = new WeakReference<>((BaseViewHolder) viewHolder);
        viewHolderList.add(viewHolderRef);

        // The elapsed time is sent as a decimal string of milliseconds; for example, an inflation
        // that takes 12 ms reports "12".
        if (!firstViewHolderTimeReported && getContext() instanceof ShortVideoActivity) {
            ((ShortVideoActivity) getContext()).putPerformanceData("createFirstViewHolder", "" + (System.currentTimeMillis() - start));
            firstViewHolderTimeReported = true;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        long start = System.currentTimeMillis();

        ShortVideoViewHolder viewHolder = (ShortVideoViewHolder) holder;

        viewHolder.setData(getData(position));

        // Stores the holder as the item view's tag, so code that has only the view can reach its
        // holder.
        holder.itemView.setTag(viewHolder);

        if (!firstBindViewHolderTimeReported && getContext() instanceof ShortVideoActivity) {
            ((ShortVideoActivity) getContext()).putPerformanceData("bindFirstViewHolder", "" + (System.currentTimeMillis() - start));
            firstBindViewHolderTimeReported = true;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so onViewAttachedToWindow can query the layout manager. This needs the adapter to
        // be attached before any holder is.
        mRecyclerView = recyclerView;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        boolean shortVideoViewHolder = (holder instanceof ShortVideoViewHolder);

        if (shortVideoViewHolder) {
            ((ShortVideoViewHolder) holder).setAttachedToWindow();
        }

        // Only position 0 is shown from this callback, and only when it is the first completely
        // visible item, as on the first layout.
        if (holder.getAdapterPosition() == 0 && shortVideoViewHolder) {
            // The cast assumes a LinearLayoutManager.
            LinearLayoutManager manager = (LinearLayoutManager) mRecyclerView.getLayoutManager();

            if (manager.findFirstCompletelyVisibleItemPosition() == holder.getAdapterPosition()) {
                ((ShortVideoViewHolder) holder).onShow();
            }
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // destroy runs on recycling, so a reused holder depends on onBindViewHolder calling
        // setData again.
        if (holder instanceof ShortVideoViewHolder) {
            ((ShortVideoViewHolder) holder).destroy();
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof ShortVideoViewHolder) {
            ShortVideoViewHolder viewHolder = (ShortVideoViewHolder) holder;
            // Marks the holder detached and then dismisses it, so leaving the window also ends its
            // presentation.
            viewHolder.setDetatchedToWindow();
            ((ShortVideoViewHolder) holder).onDismiss();
        }
    }

    /**
     * Refreshes the first created holder with info, if it is still alive, and then copies info
     * into the item at data position 0. An exception from either step is printed and swallowed,
     * and any step already done stays applied.
     */
    public void updateFirstVHData(VideoDetailInfo info) {

        try {
            if (viewHolderList.size() > 0 && viewHolderList.get(0) != null && viewHolderList.get(0).get() instanceof ShortVideoViewHolder) {
                ((ShortVideoViewHolder) viewHolderList.get(0).get()).updateData(info, true);
            }
            getData(0).copy(info);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
