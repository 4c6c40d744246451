/*
 * A RecyclerView adapter that shows suggestion models from a list it holds by reference, inflating
 * one item layout per row. Each bind hands the row its model and the shared click listener.
 * Holders are created through createViewHolder, so subclasses can supply another holder type.
 */
package com.alibaba.wireless.search.aksearch.inputpage.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mro.R;
import com.alibaba.wireless.search.aksearch.inputpage.model.SearchSuggestionModel;

import java.util.List;

/**
 * 下拉联想词adapter
 */
public class SearchSuggestionAdapter extends RecyclerView.Adapter<SearchSuggestionViewHolder> {

    private List<SearchSuggestionModel> mData;
    private SearchSuggestionViewHolder.OnSuggestionClickListener mOnSuggestionClickListener;

    public SearchSuggestionAdapter(List<SearchSuggestionModel> data, SearchSuggestionViewHolder.OnSuggestionClickListener onSuggestionClickListener) {
        mData = data;
        mOnSuggestionClickListener = onSuggestionClickListener;
    }

    @Override
    public SearchSuggestionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.search_ak_layout_suggestion_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SearchSuggestionViewHolder holder, int position) {
        holder.setSuggestionModel(mData.get(position));
        // Set again on each bind, so a recycled holder always carries this adapter's listener.
        holder.setOnSuggestionClickListener(mOnSuggestionClickListener);
    }

    @Override
    public int getItemCount() {
        // The size is read from the held list at each call, so changes to that list show only
        // after the adapter is notified.
        return mData.size();
    }

    /**
     * Hook for subclasses; the default wraps the inflated view in a plain
     * SearchSuggestionViewHolder.
     */
    protected SearchSuggestionViewHolder createViewHolder(@NonNull View itemView) {
        return new SearchSuggestionViewHolder(itemView);
    }
}
