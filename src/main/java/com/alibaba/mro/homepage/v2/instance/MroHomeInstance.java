/*
 * Holds the page container for the home render: both constructors run init after the superclass
 * constructor, so the container type always starts as the fixed default name. Callers may later
 * replace that type with any non-empty value. A no-network callback is turned into a data-load
 * event on the bus.
 */
package com.alibaba.mro.homepage.v2.instance;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.wireless.cybertron.container.PageSDKInstance;
import com.alibaba.wireless.cybertron.datasource.IRepertory;
import com.taobao.uikit.feature.event.CommonAssembleEvent;

public class MroHomeInstance extends PageSDKInstance {
    public MroHomeInstance(Context context) {
        super(context);
        init();
    }

    public MroHomeInstance(Context context, IRepertory dataSource) {
        super(context, dataSource);
        init();
    }

    private void init() {
        mContainerType = "HomePageRender";
    }

    @Override
    public void onNoNet() {
        // With no network, an ON_DATA_LOAD event goes to the bus if one is attached; with a null
        // bus the call does nothing.
        if (mBus != null) {
            mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
        }
    }

    public void setContainerType(@NonNull String containerType) {
        // Null or empty values are ignored, so the type set in init stays in place.
        if (!TextUtils.isEmpty(containerType)) {
            mContainerType = containerType;
        }
    }
}
