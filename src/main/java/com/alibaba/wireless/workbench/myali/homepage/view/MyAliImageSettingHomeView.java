/*
 * Supplies the image setting home layout id through onCreateView to the auto-inflating stub base
 * class and adds no behaviour of its own.
 */
package com.alibaba.wireless.workbench.myali.homepage.view;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.mro.R;
import com.alibaba.wireless.widget.view.AlibabaAutoInflateViewStub;

public class MyAliImageSettingHomeView extends AlibabaAutoInflateViewStub {
    public MyAliImageSettingHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int onCreateView() {
        return R.layout.v5_myali_setting_image_homeview_layout;
    }


}
