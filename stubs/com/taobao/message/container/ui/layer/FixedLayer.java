// Stand-in for the message container's layer FixedLayer (com.taobao.message.container.ui.layer.FixedLayer):
// a layer fixed over the page. The same full-screen frame as CommonLayer, under its own key.
package com.taobao.message.container.ui.layer;

import androidx.annotation.NonNull;

public class FixedLayer extends CommonLayer {
    public static final String NAME = "layer.key.base.fix";

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
