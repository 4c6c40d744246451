/*
 * Inflates the header layout for the recommendation list; it binds no data, so the view shows only
 * what the layout itself defines.
 */
package com.alibaba.wireless.favorite.component.recommendlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.mro.R;
import com.alibaba.wireless.roc.component.RocUIComponent;

public class RecommendHeaderComponent extends RocUIComponent {
    public RecommendHeaderComponent(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.fav_component_recommend_header, null);

        return view;
    }
}
