/*
 * Binds the my-feeds header card to MyFeedsPOJO through the shared MVVM component base. It
 * supplies only the layout, the data class and the scope name used to identify it.
 */
package com.alibaba.wireless.pick.component.myfeedheader;

import android.content.Context;

import com.alibaba.mro.R;
import com.alibaba.wireless.roc.mvvm.BaseMVVMComponent;

public class MyFeedsHeaderComponent extends BaseMVVMComponent<MyFeedsPOJO> {


    public static final String COMPONENT_NAME = "pickgoods_my_feeds_header";

    public MyFeedsHeaderComponent(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.pick_v7_card_my_feed_board_component;
    }

    @Override
    public Class<MyFeedsPOJO> getTransferClass() {
        return MyFeedsPOJO.class;
    }

    @Override
    public String getScope() {
        return COMPONENT_NAME;
    }
}
