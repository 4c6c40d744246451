/*
 * Startup task that registers view sync handlers with SyncManager's registry, pairing each view
 * class with the handler that syncs its bound data. The registry is keyed by view class, so this
 * task has to run before binding code looks up a handler for one of these views. Most handlers
 * come from the uikit sync package. TextViewSync comes from the mvvm sync package, and the last
 * three come from this launcher's viewsync package.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;
import android.widget.Button;
import android.widget.RatingBar;

import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.launcher.biz.viewsync.MsgImageViewSync;
import com.alibaba.wireless.launcher.biz.viewsync.RatingBarViewSync;
import com.alibaba.wireless.launcher.biz.viewsync.ShowcaseTagViewSync;
import com.alibaba.wireless.mvvm.binding.SyncManager;
import com.alibaba.wireless.mvvm.sync.TextViewSync;
import com.alibaba.wireless.widget.showcase.ShowcaseTagView;
import com.taobao.android.launcher.biz.task.TaggedTask;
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

import java.util.HashMap;

public class InitViewSyncTask extends TaggedTask {
    public InitViewSyncTask(String id) {
        super(id);
    }

    @Override
    public void run(Application sApplication, HashMap<String, Object> params) {
        // Button extends TextView, so it reuses the generic TextViewSync instead of a dedicated
        // handler.
        SyncManager.REGISTER.register(Button.class, new TextViewSync());
        SyncManager.REGISTER.register(GridLayout.class, new GridLayoutViewSync());
        SyncManager.REGISTER.register(TRecyclerView.class, new TRecyclerViewSync());
        SyncManager.REGISTER.register(TCommonAssembleLayout.class, new TCommonAssembleLayoutSync());
        SyncManager.REGISTER.register(LoopViewPager.class, new LoopViewPagerSync());
        SyncManager.REGISTER.register(Banner.class, new BannerSync());
        // ShowcaseTagView, RatingBar and AlibabaImageView are served by the launcher's own
        // viewsync classes.
        SyncManager.REGISTER.register(ShowcaseTagView.class, new ShowcaseTagViewSync());
        SyncManager.REGISTER.register(RatingBar.class, new RatingBarViewSync());
        // Registration is per class: AlibabaImageView is mapped to MsgImageViewSync here.
        SyncManager.REGISTER.register(AlibabaImageView.class, new MsgImageViewSync());
    }
}
