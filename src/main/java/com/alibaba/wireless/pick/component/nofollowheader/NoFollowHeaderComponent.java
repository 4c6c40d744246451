/*
 * Declares a component that hands its BaseMVVMComponent parent three things: the no-follow header
 * layout, NoFollowHeaderPOJO as its data class, and COMPONENT_NAME as its scope.
 */
package com.alibaba.wireless.pick.component.nofollowheader;

import android.content.Context;

import com.alibaba.mro.R;
import com.alibaba.wireless.roc.mvvm.BaseMVVMComponent;

public class NoFollowHeaderComponent extends BaseMVVMComponent {

    /**
     * Scope key that getScope returns for this component.
     */
    public static final String COMPONENT_NAME = "pickgoods_no_follow_header";

    /**
     * Instantiates a new no-follow header component.
     *
     * @param context the context
     */
    public NoFollowHeaderComponent(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.pick_v7_no_follow_header;
    }

    @Override
    public Class getTransferClass() {
        return NoFollowHeaderPOJO.class;
    }

    @Override
    public String getScope() {
        return COMPONENT_NAME;
    }
}
