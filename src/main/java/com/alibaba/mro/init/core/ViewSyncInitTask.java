/*
 * An init task that registers a sync handler with SyncManager.REGISTER for each of nine view
 * classes. The classes include platform widgets, uikit components and app widgets, so that binding
 * knows how to update each view type. Button reuses the generic TextViewSync. RatingBar,
 * ShowcaseTagView and AlibabaImageView get app-specific syncs, and AlibabaImageView's is
 * MsgImageViewSync. The uikit views use their matching uikit sync classes.
 */
package com.alibaba.mro.init.core;

import android.widget.Button;
import android.widget.RatingBar;

import com.alibaba.mro.init.BaseInitTask;
import com.alibaba.mro.widget.MsgImageViewSync;
import com.alibaba.mro.widget.RatingBarViewSync;
import com.alibaba.mro.widget.ShowcaseTagViewSync;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.mvvm.binding.SyncManager;
import com.alibaba.wireless.mvvm.sync.TextViewSync;
import com.alibaba.wireless.widget.showcase.ShowcaseTagView;
import com.taobao.uikit.component.Banner;
import com.taobao.uikit.component.GridLayout;
import com.taobao.uikit.component.LoopViewPager;
import com.taobao.uikit.feature.view.TCommonAssembleLayout;
import com.taobao.uikit.feature.view.TRecyclerView;
import com.taobao.uikit.sync.BannerSync;
import com.taobao.uikit.sync.GridLayoutViewSync;
import com.taobao.uikit.sync.LoopViewPagerSync;
import com.taobao.uikit.sync.TCommonAssembleLayoutSync;
import com.taobao.uikit.sync.TRecyclerViewSync;

public class ViewSyncInitTask extends BaseInitTask {

    @Override
    public String getTaskName() {
        return "viewSync";
    }
    @Override
    public void execute(String task) {
        // 在这里对自定义控件和调整重写的部分控件，进行Sync的同步绑定
        SyncManager.REGISTER.register(Button.class, new TextViewSync());
        // The uikit components are each paired with the sync class of the same name from
        // com.taobao.uikit.sync.
        SyncManager.REGISTER.register(GridLayout.class, new GridLayoutViewSync());
        SyncManager.REGISTER.register(TRecyclerView.class, new TRecyclerViewSync());
        SyncManager.REGISTER.register(TCommonAssembleLayout.class, new TCommonAssembleLayoutSync());
        SyncManager.REGISTER.register(LoopViewPager.class, new LoopViewPagerSync());
        SyncManager.REGISTER.register(Banner.class, new BannerSync());
        // From here the app's own widget syncs in com.alibaba.mro.widget are registered.
        SyncManager.REGISTER.register(ShowcaseTagView.class, new ShowcaseTagViewSync());
        SyncManager.REGISTER.register(RatingBar.class, new RatingBarViewSync());
        SyncManager.REGISTER.register(AlibabaImageView.class, new MsgImageViewSync());
    }
}
