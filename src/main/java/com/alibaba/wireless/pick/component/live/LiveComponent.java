/*
 * Declares the live card: a PickBaseComponent bound to PickItemPOJO that draws the live layout and
 * registers under the scope "pickgoods_live". Any behaviour beyond layout, data class and scope
 * comes from the base class.
 */
package com.alibaba.wireless.pick.component.live;

import android.content.Context;

import com.alibaba.mro.R;
import com.alibaba.wireless.pick.component.PickBaseComponent;
import com.alibaba.wireless.pick.component.PickItemPOJO;

public class LiveComponent extends PickBaseComponent {

    public static final String COMPONENT_NAME = "pickgoods_live";

    public LiveComponent(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.pick_v7_card_live_componet;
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
