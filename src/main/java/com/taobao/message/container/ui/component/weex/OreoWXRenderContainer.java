package com.taobao.message.container.ui.component.weex;

import android.content.Context;

import com.taobao.weex.RenderContainer;

/**
 * The render container of a sizeable Weex component: the component resizes the rendered view
 * itself (resize), the container only holds it.
 */
public class OreoWXRenderContainer extends RenderContainer {

    public OreoWXRenderContainer(Context context) {
        super(context);
    }
}
