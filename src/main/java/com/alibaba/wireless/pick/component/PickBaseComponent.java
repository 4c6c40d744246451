package com.alibaba.wireless.pick.component;

import android.content.Context;

import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.roc.mvvm.BaseMVVMComponent;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * Base of the pick feed cards: a bound layout over one PickItemPOJO. A click on the card's single
 * cover ("$onSingleCoverClick") reaches onSingleCoverClick with the card's data.
 */
public abstract class PickBaseComponent extends BaseMVVMComponent<PickItemPOJO> {

    public PickBaseComponent(Context context) {
        super(context);
    }

    @Override
    public Class<PickItemPOJO> getTransferClass() {
        return PickItemPOJO.class;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event) {
        if ("$onSingleCoverClick".equals(event.getEvent())) {
            onSingleCoverClick(mData);
        }
    }

    public void onSingleCoverClick(PickItemPOJO pick) {
    }

    public boolean isExposed() {
        return isExposed;
    }

    public void isExposed(boolean exposed) {
        isExposed = exposed;
    }
}
