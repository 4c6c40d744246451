package com.alibaba.wireless.weex.ui.view;

import android.content.Context;

import com.taobao.weex.ui.view.WXSwitchView;

/** The app's on/off switch of a Weex page's <switch>. */
public class AliWXSwitchView extends WXSwitchView {

    public AliWXSwitchView(Context context) {
        super(context);
    }
}
