// Stand-in for the message container's layer WeexLayer (com.taobao.message.container.ui.layer.WeexLayer):
// a layer rendered by Weex, which is not here. The same full-screen frame as CommonLayer, under its own key.
package com.taobao.message.container.ui.layer;

import androidx.annotation.NonNull;

public class WeexLayer extends CommonLayer {
    public static final String NAME = "layer.key.base.weex";

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
