/*
 * Concrete tab component that binds CTTabListDO data to the base tab host and runs the base
 * data-loaded handling only while no adapter exists.
 */
package com.alibaba.wireless.cybertron.component.tab;

import android.content.Context;

import com.alibaba.wireless.cybertron.model.CTTabListDO;

public class CTTabComponent extends CTTabBaseComponent<CTTabListDO> {

    public CTTabComponent(Context context) {
        super(context);
    }


    @Override
    public Class<CTTabListDO> getTransferClass() {
        return CTTabListDO.class;
    }

    @Override
    public void onDataLoaded() {
        if (mAdapter != null) {

        } else {
            super.onDataLoaded();
        }

    }
}
