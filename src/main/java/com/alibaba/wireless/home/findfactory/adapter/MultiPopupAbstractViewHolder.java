/*
 * Base row holder for the multi-select popup: it finds the title text view once and tags the row
 * with the model it is bound to.
 */
package com.alibaba.wireless.home.findfactory.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mro.R;
import com.alibaba.wireless.home.findfactory.filter.AbstractModel;

public abstract class MultiPopupAbstractViewHolder extends RecyclerView.ViewHolder {
    protected TextView mTvTitle;

    public MultiPopupAbstractViewHolder(@NonNull View itemView) {
        super(itemView);
        // init runs from the constructor, so a subclass override runs before that subclass's own
        // fields are assigned.
        init(itemView);
    }

    protected void init(View itemView) {
        mTvTitle = itemView.findViewById(R.id.tv_title);
    }

    public void update(AbstractModel abstractModel) {
        // A null model leaves any earlier tag on a recycled row in place.
        if (abstractModel != null) {
            itemView.setTag(abstractModel);
        }
    }
}
