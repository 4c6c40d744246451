/*
 * A DinamicUIComponent whose renderer is replaced by HomeDinamicRenderCompat, so V3 templates
 * render on the home engine.
 */
package com.alibaba.wireless.home.v10.dinamic;

import android.content.Context;

import com.alibaba.wireless.roc.component.DinamicUIComponent;

public class HomeDinamicUIComponent extends DinamicUIComponent {
    public HomeDinamicUIComponent(Context context) {
        super(context);
        mDinamicRenderCompat = new HomeDinamicRenderCompat();
    }
}
