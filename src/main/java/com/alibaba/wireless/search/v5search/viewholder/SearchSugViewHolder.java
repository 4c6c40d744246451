package com.alibaba.wireless.search.v5search.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mro.R;
import com.alibaba.wireless.search.v5search.model.SearchSubModel;

/**
 * One suggestion row: the word and, when known, about how many results it finds.
 */
public class SearchSugViewHolder extends RecyclerView.ViewHolder {
    protected TextView mWordTv;
    protected TextView mCountTv;

    public SearchSugViewHolder(View itemView) {
        super(itemView);
        mWordTv = itemView.findViewById(R.id.v5_search_sug_word);
        mCountTv = itemView.findViewById(R.id.v5_search_sug_count);
    }

    public void setSugModel(SearchSubModel searchSubModel) {
        if (searchSubModel == null) {
            return;
        }
        mWordTv.setText(searchSubModel.getWord());
        if (searchSubModel.getCount() > 0) {
            mCountTv.setText("约" + searchSubModel.getCount() + "个结果");
            mCountTv.setVisibility(View.VISIBLE);
        } else {
            mCountTv.setVisibility(View.GONE);
        }
    }
}
