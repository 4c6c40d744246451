// Stand-in for the Weex SDK (com.taobao.weex): the on/off switch a <switch> component shows.
package com.taobao.weex.ui.view;

import android.content.Context;
import android.widget.Switch;

public class WXSwitchView extends Switch {

    public WXSwitchView(Context context) {
        super(context);
    }
}
