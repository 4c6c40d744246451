/*
 * On view creation, hands the view model's event bus to the layout's CommonAssembleFeature,
 * connecting that feature to the bus; nothing else is bound.
 */
package com.taobao.uikit.sync;

import com.alibaba.wireless.mvvm.event.AttributeEvent;
import com.alibaba.wireless.mvvm.support.BindContext;
import com.alibaba.wireless.mvvm.sync.ViewSync;
import com.taobao.uikit.feature.features.CommonAssembleFeature;
import com.taobao.uikit.feature.view.TCommonAssembleLayout;

public class TCommonAssembleLayoutSync extends ViewSync {
    @Override
    public void onCreateView(AttributeEvent event, BindContext bindContext) {
        TCommonAssembleLayout commonAssembleLayout = (TCommonAssembleLayout) event.getView();
        CommonAssembleFeature assembleFeature = (CommonAssembleFeature) commonAssembleLayout.findFeature(CommonAssembleFeature.class);
        // A layout without this feature is left unchanged.
        if (assembleFeature != null) {
            assembleFeature.setEventBus(bindContext.iViewModel.getEventBus());
        }

    }
}
