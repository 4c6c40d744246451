/*
 * Inflates the screen shown when the favorite list has no data; FavoriteListComponent creates it
 * as the list's empty placeholder, and it binds no data of its own.
 */
package com.alibaba.wireless.favorite.component.favoritelist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.mro.R;
import com.alibaba.wireless.roc.component.RocUIComponent;

/**
 * 收藏 List 数据 为空的时候显示的空界面
 */
public class FavoriteEmptyComponent extends RocUIComponent {

    public FavoriteEmptyComponent(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        return LayoutInflater.from(mContext).inflate(R.layout.fav_activity_favorite_v2_empty, null);
    }

}
