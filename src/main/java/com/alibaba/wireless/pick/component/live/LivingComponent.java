/*
 * Declares the "living" card: a PickBaseComponent over PickItemPOJO with its own layout and the
 * scope "pickgoods_living". It overrides nothing else, so its runtime behaviour is that of the
 * shared base class.
 */
package com.alibaba.wireless.pick.component.live;

import android.content.Context;

import com.alibaba.mro.R;
import com.alibaba.wireless.pick.component.PickBaseComponent;
import com.alibaba.wireless.pick.component.PickItemPOJO;

public class LivingComponent extends PickBaseComponent {

    public static final String COMPONENT_NAME = "pickgoods_living";

    public LivingComponent(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.pick_v7_card_living_componet;
    }

    @Override
    public Class<PickItemPOJO> getTransferClass() {
        return PickItemPOJO.class;
    }

    @Override
    public String getScope() {
        return COMPONENT_NAME;
    }
}
