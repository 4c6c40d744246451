/*
 * When the view is created, sets the bound FavorLayout's scale factor to 0.8 and calls
 * startFakeFavor. buildSyncs adds nothing beyond the parent's syncs.
 */
package com.alibaba.wireless.livecore.view.sync;

import com.alibaba.wireless.livecore.view.FavorLayout;
import com.alibaba.wireless.mvvm.event.AttributeEvent;
import com.alibaba.wireless.mvvm.support.BindContext;
import com.alibaba.wireless.mvvm.sync.ViewSync;

public class FavourViewSync extends ViewSync {

    @Override
    public void onCreateView(AttributeEvent attributeEvent, BindContext bindContext) {
        FavorLayout layout = (FavorLayout)attributeEvent.getView();
        layout.setScaleFactor(0.8d);
        layout.startFakeFavor();
    }

    @Override
    public void buildSyncs() {
        super.buildSyncs();
    }
}
