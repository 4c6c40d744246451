package com.alibaba.wireless.pick.widget;

import android.view.View;

import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;
import com.alibaba.wireless.mvvm.sync.AttributeUtil;
import com.alibaba.wireless.mvvm.sync.ViewSync;

import java.util.List;

/**
 * Binds a list of head image urls ("images") into a NoticeHeaderImageContainer.
 */
public class NoticeHeaderImageContainerSync extends ViewSync {
    @Override
    public void buildSyncs() {
        super.buildSyncs();
        bind("images", new ISyncToView() {
            @Override
            public void syncToView(View view, String fieldName, IViewModel viewModel, Object oldValue) {
                Object val = AttributeUtil.getAttrValue(fieldName, viewModel);
                ((NoticeHeaderImageContainer) view).setImages(val instanceof List ? (List<?>) val : null);
            }
        });
    }
}
