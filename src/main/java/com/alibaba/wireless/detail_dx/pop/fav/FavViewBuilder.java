/*
 * Inflates one chip per FavModel, using the add-tag layout for type 1 and the plain tag layout
 * otherwise, labelled with the model's tag.
 */
package com.alibaba.wireless.detail_dx.pop.fav;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.mro.R;

public class FavViewBuilder implements AutoTagView.ViewBuilder {

    @Override
    public View createView(ViewGroup parent, FavModel item) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
            item.getType()==1? R.layout.cbu_detail_fav_tag_add_item_layout:R.layout.cbu_detail_fav_tag_item_layout,
            parent, false);
        // Both layouts need a TextView with id tag, or setText throws.
        TextView tv = view.findViewById(R.id.tag);
        tv.setText(item.getTag());
        return view;
    }

}
