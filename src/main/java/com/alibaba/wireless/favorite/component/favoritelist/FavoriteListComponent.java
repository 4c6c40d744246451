/*
 * Paging list for favorites whose one change to the base list is the empty state:
 * createEmptyComponent supplies a FavoriteEmptyComponent.
 */
package com.alibaba.wireless.favorite.component.favoritelist;

import android.content.Context;

import com.alibaba.wireless.cybertron.component.list.CTPagingListComponent;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.util.AppUtil;

public class FavoriteListComponent extends CTPagingListComponent {

    public FavoriteListComponent(Context context) {
        super(context);
    }

    @Override
    public void setData(Object data) {
        super.setData(data);

    }

    @Override
    protected RocUIComponent createEmptyComponent() {
        // Built with the application context, so the placeholder keeps no reference to an
        // activity.
        return new FavoriteEmptyComponent(AppUtil.getApplication());
    }
}
