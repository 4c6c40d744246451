package com.alibaba.wireless.search.v6search.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mro.R;
import com.alibaba.wireless.search.v6search.listener.ISearchPreLoadListener;
import com.alibaba.wireless.search.v6search.model.V6SearchItemModel;
import com.alibaba.wireless.search.v6search.model.V6SearchOfferModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The offer rows of a v6 result list: each shows its offer's title and price. When a row within
 * PRELOAD_DISTANCE of the end is bound and the last preload has finished, the preload listener is
 * asked for the next page.
 */
public class SearchOfferAdapter extends RecyclerView.Adapter<SearchOfferAdapter.OfferViewHolder> {

    private static final int PRELOAD_DISTANCE = 3;

    private final List<V6SearchItemModel> items = new ArrayList<>();
    private RecyclerView recyclerView;
    private ISearchPreLoadListener preLoadListener;
    private boolean preLoadFinished = true;

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setPreLoadListener(ISearchPreLoadListener preLoadListener) {
        this.preLoadListener = preLoadListener;
    }

    public void setPreLoadFinished(boolean preLoadFinished) {
        this.preLoadFinished = preLoadFinished;
    }

    public void setList(List<V6SearchItemModel> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void appendList(List<V6SearchItemModel> list) {
        int start = items.size();
        items.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    @Override
    public OfferViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OfferViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.v6_search_offer_item, parent, false));
    }

    @Override
    public void onBindViewHolder(OfferViewHolder holder, int position) {
        V6SearchOfferModel offer = items.get(position).getSearchOfferModel();
        holder.title.setText(offer == null ? "" : offer.getTitle());
        holder.price.setText(offer == null ? "" : offer.getPrice());
        holder.itemView.setTag(R.id.search_offer_list_item, offer == null ? null : offer.getOfferID());
        if (preLoadListener != null && preLoadFinished && position >= items.size() - PRELOAD_DISTANCE) {
            preLoadFinished = false;
            // asked after the bind, not while the list lays out its rows
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    preLoadListener.preLoadMore();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class OfferViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView price;

        OfferViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.v6_search_offer_title);
            price = itemView.findViewById(R.id.v6_search_offer_price);
        }
    }
}
