package com.alibaba.wireless.ut.extra;

import com.alibaba.wireless.ut.attacher.DataAttachCenter;
import com.alibaba.wireless.ut.extra.mvvm.MVVMDataAttacher;
import com.alibaba.wireless.ut.extra.view.BannerDataAttacher;
import com.alibaba.wireless.ut.extra.view.IntentDataAttacher;
import com.alibaba.wireless.ut.extra.view.ListDataAttacher;

/**
 * Registers the tracking extras once tracking and its config are started: the data the page's
 * intent, the list or banner item and the MVVM event add to a tracked event.
 */
public class DataTrackExtraInit {

    public static void init() {
        DataAttachCenter center = DataAttachCenter.getInstance();
        center.addExtraAttacher("intent", new IntentDataAttacher());
        center.addExtraAttacher("list", new ListDataAttacher());
        center.addExtraAttacher("banner", new BannerDataAttacher());
        center.addExtraAttacher("mvvm", new MVVMDataAttacher());
    }
}
