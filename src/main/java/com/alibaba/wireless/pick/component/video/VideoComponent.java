/*
 * Declares a video card component that gives PickBaseComponent a layout, PickItemPOJO as its data
 * class and the private scope string COMPONENT_NAME. Unlike the image cards, it sets up no
 * recycler view.
 */
package com.alibaba.wireless.pick.component.video;

import android.content.Context;

import com.alibaba.mro.R;
import com.alibaba.wireless.pick.component.PickBaseComponent;
import com.alibaba.wireless.pick.component.PickItemPOJO;

public class VideoComponent extends PickBaseComponent {

    private static final String COMPONENT_NAME = "tiaohuo_video";

    public VideoComponent(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.pick_v7_card_video_componet;
    }

    /**
     * Typed as Class<PickItemPOJO>, narrower than the raw Class the sibling components return.
     */
    @Override
    public Class<PickItemPOJO> getTransferClass() {
        return PickItemPOJO.class;
    }

    @Override
    public String getScope() {
        return COMPONENT_NAME;
    }
}
