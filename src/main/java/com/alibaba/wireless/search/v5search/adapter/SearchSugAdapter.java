package com.alibaba.wireless.search.v5search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mro.R;
import com.alibaba.wireless.search.v5search.model.SearchSubModel;
import com.alibaba.wireless.search.v5search.viewholder.SearchSugViewHolder;

import java.util.List;

/**
 * The suggestion list of the search input; a tap on a row reports its position. A subclass may
 * bind rows with its own view holder through createViewHolder.
 */
public class SearchSugAdapter extends RecyclerView.Adapter<SearchSugViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final Context mContext;
    private final List<? extends SearchSubModel> mSugModels;
    private OnItemClickListener mOnItemClickListener;

    public SearchSugAdapter(Context context, List<? extends SearchSubModel> sugModels) {
        mContext = context;
        mSugModels = sugModels;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    protected SearchSugViewHolder createViewHolder(View rootView) {
        return new SearchSugViewHolder(rootView);
    }

    @Override
    public SearchSugViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.v5_search_sug_item, parent, false);
        return createViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(final SearchSugViewHolder holder, int position) {
        holder.setSugModel(mSugModels.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mSugModels == null ? 0 : mSugModels.size();
    }
}
