/*
 * Weex view for this package. It only passes context and callback to AirWeexView and adds no
 * behavior.
 */
package com.alibaba.wireless.weex.bundle.roc;

import android.content.Context;

import com.alibaba.wireless.weex.bundle.IWeexView;
import com.alibaba.wireless.weex.bundle.air.AirWeexView;

public class RocWeexView extends AirWeexView {

    public RocWeexView(Context context, IWeexView.OnViewCallback callback) {
        super(context, callback);
    }


}
