/*
 * Page SDK instance for the home page that sets its container type when it is built. When the
 * network is lost, it posts a data-load event on the shared bus instead of running the base
 * no-network handling. Both constructors call init after super, so the default type is set before
 * any caller can replace it through setContainerType.
 */
package com.alibaba.wireless.home.v10.container;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.wireless.cybertron.container.PageSDKInstance;
import com.alibaba.wireless.cybertron.datasource.IRepertory;
import com.taobao.uikit.feature.event.CommonAssembleEvent;

public class V10HomePageSDKInstance extends PageSDKInstance {

    public V10HomePageSDKInstance(Context context) {
        super(context);
        init();
    }

    public V10HomePageSDKInstance(Context context, IRepertory repertory) {
        super(context, repertory);
        init();
    }

    private void init(){
        // Default container type; setContainerType can replace it later.
        mContainerType = "HomePageRender";
    }

    @Override
    public void onNoNet() {
        if (mBus != null){
            // The event is posted only when the bus exists; with no bus the no-network signal is
            // dropped.
            mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
        }
    }

    public void setContainerType(@NonNull String containerType) {
        // Null or empty input is ignored, so the previous container type is kept.
        if (!TextUtils.isEmpty(containerType)){
            this.mContainerType = containerType;
        }
    }
}
