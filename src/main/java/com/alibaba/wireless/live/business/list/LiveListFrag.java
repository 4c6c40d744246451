/*
 * Configures the tab fragment that renders the live list. newInstance fixes the scene name and
 * page URL, and for its lifetime the fragment is registered with the default EventBus and with an
 * insert-card action handler, releasing both in onDestroy.
 */
package com.alibaba.wireless.live.business.list;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.wireless.cybertron.bundle.CybertronTabFragment;
import com.alibaba.wireless.live.business.list.insertcard.InsertCardActionHandler;
import com.alibaba.wireless.rehoboam.action.ActionHandlerRegister;

import de.greenrobot.event.EventBus;

public class LiveListFrag extends CybertronTabFragment {
    private InsertCardActionHandler insertCardActionHandler;

    public static LiveListFrag newInstance(Bundle args) {
        Bundle newArgs = new Bundle();
        if (args != null) {
            newArgs.putAll(args);
        }
        // These two keys are written after putAll, so they replace any sceneName or URL in the
        // caller's extras.
        newArgs.putString("sceneName", "pegasus_588485");
        newArgs.putString("URL", "https://cybert.m.1688.com/live_stream/native_livestream/dm07jixga/index.html?pageId=588485&sceneCode=native_livestream_588485&sceneName=pegasus_588485");

        LiveListFrag fragment = new LiveListFrag();
        fragment.setArguments(newArgs);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered guard avoids a second registration, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        mParamMap.put("LAYOUT_PROTOCOL_USE_CACHE_AFTER_FAIL", "true");
        //注册插卡能力
        insertCardActionHandler = new InsertCardActionHandler(this);
        // Registered here and unregistered in onDestroy with the same instance, so the two calls
        // stay paired.
        ActionHandlerRegister.register(insertCardActionHandler);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected int getSelectedTabIndex(String tabKey) {
        // Returns -1 for every tab key.
        return -1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        ActionHandlerRegister.unregister(insertCardActionHandler);
    }

    public Fragment getCurrentFragment(){
        // Returns null until the base class has built tabComponent.
        if(null != tabComponent){
           return tabComponent.getCurrentFragment();
        }
        return null;
    }
}
