/*
 * Multi-select header row that shows a PropertyGroup's name in the title view found by the base
 * holder.
 */
package com.alibaba.wireless.home.findfactory.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.wireless.home.findfactory.filter.AbstractModel;
import com.alibaba.wireless.home.findfactory.filter.PropertyGroup;

public class MultiPopupTitleViewHolder extends MultiPopupAbstractViewHolder {
    public MultiPopupTitleViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void update(AbstractModel abstractModel) {
        super.update(abstractModel);
        // Other models only get the base tag; the title keeps whatever text it showed before.
        if (!(abstractModel instanceof PropertyGroup)) {
            return;
        }

        PropertyGroup propertyGroup = (PropertyGroup) abstractModel;
        mTvTitle.setText(propertyGroup.getName());
    }
}
