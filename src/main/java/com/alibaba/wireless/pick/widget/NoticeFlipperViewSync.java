package com.alibaba.wireless.pick.widget;

import android.view.View;

import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;
import com.alibaba.wireless.mvvm.sync.AttributeUtil;
import com.alibaba.wireless.mvvm.sync.ViewSync;

import java.util.List;

/**
 * Binds a list of notice texts ("texts") into a NoticeFlipperView.
 */
public class NoticeFlipperViewSync extends ViewSync {
    @Override
    public void buildSyncs() {
        super.buildSyncs();
        bind("texts", new ISyncToView() {
            @Override
            public void syncToView(View view, String fieldName, IViewModel viewModel, Object oldValue) {
                Object val = AttributeUtil.getAttrValue(fieldName, viewModel);
                ((NoticeFlipperView) view).setTexts(val instanceof List ? (List<?>) val : null);
            }
        });
    }
}
