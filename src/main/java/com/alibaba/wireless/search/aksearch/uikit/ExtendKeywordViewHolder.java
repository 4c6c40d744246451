/*
 * Row view holder for one keyword: update shows the text and remembers the position, and a tap
 * anywhere on the row forwards both to the listener.
 */
package com.alibaba.wireless.search.aksearch.uikit;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mro.R;

public class ExtendKeywordViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    protected TextView mTvTitle;
    protected int mItemPosition;
    protected OnExtendKeywordClickListener mOnExtendKeywordClickListener;

    public ExtendKeywordViewHolder(View itemView, OnExtendKeywordClickListener onExtendKeywordClickListener) {
        super(itemView);
        itemView.setOnClickListener(this);
        mOnExtendKeywordClickListener = onExtendKeywordClickListener;
        mTvTitle = itemView.findViewById(R.id.tv_keyword);
    }

    /**
     * The stored position comes from the last bind, so it is the one onClick reports.
     */
    public void update(int position, String title) {
        mItemPosition = position;
        if (null != mTvTitle) {
            mTvTitle.setText(title);
        }
    }

    @Override
    public void onClick(View v) {
        // Without a listener or a title view, the tap is ignored.
        if (null != mOnExtendKeywordClickListener && null != mTvTitle) {
            mOnExtendKeywordClickListener.onClick(mItemPosition, mTvTitle.getText().toString());
        }
    }
}
