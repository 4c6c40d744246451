/*
 * Inflates the fast-clear layout, keeps a handle to its item view, and makes that view visible
 * once the base class has bound non-null data. Exceptions from the base setData are printed and
 * swallowed, so a bad payload leaves the component without data instead of failing the caller.
 */
package com.alibaba.wireless.favorite.component.fastclear;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.mro.R;
import com.alibaba.wireless.roc.component.RocUIComponent;

public class FavoriteFastClearComponent extends RocUIComponent {
    private View mContent;

    public FavoriteFastClearComponent(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.fav_component_clear, null);
        mContent = view.findViewById(R.id.item_layout);
        return view;
    }

    @Override
    public void setData(Object data) {
        try {
            super.setData(data);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void bindData(Object data) {
        super.bindData(data);
        // mContent is null until createView runs, and with null data the item keeps the visibility
        // its layout defines.
        if (mData != null && mContent != null) {
            mContent.setVisibility(View.VISIBLE);
        }
    }

    protected void showComponent() {

    }

    protected void hideComponent() {
    }
}
