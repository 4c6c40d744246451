/*
 * Multi-select item row: binding shows a PropertyValue's name and its isSelectedTemp state, and a
 * tap on the row reports that value to the MultiActionListener.
 */
package com.alibaba.wireless.home.findfactory.adapter;

import android.graphics.Typeface;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.wireless.home.findfactory.filter.AbstractModel;
import com.alibaba.wireless.home.findfactory.filter.PropertyValue;
import com.alibaba.wireless.home.findfactory.view.MultiActionListener;

public class MultiPopupItemViewHolder extends MultiPopupAbstractViewHolder implements View.OnClickListener {
    private PropertyValue mPropertyValue;
    private MultiActionListener mMultiActionListener;

    public MultiPopupItemViewHolder(@NonNull View itemView, MultiActionListener multiActionListener) {
        super(itemView);
        // The holder is its own click listener, so one listener serves the row for every value it
        // is later bound to.
        itemView.setOnClickListener(this);
        mMultiActionListener = multiActionListener;
    }

    @Override
    public void update(AbstractModel abstractModel) {
        super.update(abstractModel);
        // Models that are not values keep the tag set by the base class but leave the text, the
        // style and mPropertyValue untouched.
        if (!(abstractModel instanceof PropertyValue)) {
            return;
        }

        mPropertyValue = (PropertyValue) abstractModel;
        mTvTitle.setText(mPropertyValue.getName());
        // One flag drives the text's selected state, its bold or normal typeface, and the row's
        // selected state, so all three stay in step.
        boolean isSelected = mPropertyValue.isSelectedTemp();
        mTvTitle.setSelected(isSelected);
        mTvTitle.setTypeface(Typeface.defaultFromStyle(isSelected ? Typeface.BOLD : Typeface.NORMAL));
        itemView.setSelected(isSelected);
    }

    @Override
    public void onClick(View v) {
        if (mMultiActionListener != null) {
            // Passes the value from the latest bind, or null if the row has not yet been bound to
            // a PropertyValue.
            mMultiActionListener.onSelected(mPropertyValue);
        }
    }
}
