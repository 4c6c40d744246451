package com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.view.weextool;

import android.content.Context;

import com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.view.PopLayerWeexView;
import com.taobao.weex.WXSDKInstance;

import java.lang.ref.WeakReference;

/**
 * The Weex instance a Weex pop layer renders in, holding (weakly) the layer it belongs to.
 */
public class PopLayerWXSDKInstance extends WXSDKInstance {

    public WeakReference<PopLayerWeexView> mPopLayerRef;

    public PopLayerWXSDKInstance(Context context) {
        super(context);
    }
}
