package com.alibaba.wireless.home.secendfloor;

import android.content.Context;
import android.view.View;

import com.alibaba.wireless.home.v9.event.SetSecondFloorDataEvent;
import com.alibaba.wireless.roc.component.RocUIComponent;

import de.greenrobot.event.EventBus;

/**
 * The "home_second_floor" component of the home layout. It shows nothing in the list: it hands its
 * data to SecondFloorDataManager and tells the home page that the second floor data is set.
 */
public class SecondFloorComponent extends RocUIComponent<SecondFloorPOJO> {

    public SecondFloorComponent(Context context) {
        super(context);
    }

    @Override
    public Class<SecondFloorPOJO> getTransferClass() {
        return SecondFloorPOJO.class;
    }

    @Override
    protected View createView() {
        return new View(mContext);
    }

    @Override
    public void setData(Object data, boolean notifyItemChanged) throws Exception {
        super.setData(data, notifyItemChanged);
        if (mData != null) {
            SecondFloorDataManager.getInstance().setPojo(mData);
            EventBus.getDefault().post(new SetSecondFloorDataEvent());
        }
    }
}
