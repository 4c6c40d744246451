/*
 * Page component for the home page whose only change from CTPageComponent is that its data binding
 * manager is a HomeDataBindingManager, so its components load data through the home cache and
 * visibility rules.
 */
package com.alibaba.wireless.home.homepage.store;

import android.content.Context;

import com.alibaba.wireless.cybertron.protocol.CTPageComponent;
import com.alibaba.wireless.cybertron.protocol.CTPageProtocol;
import com.alibaba.wireless.roc.binding.DataBindingManager;

import java.util.Map;

public class HomePageComponent extends CTPageComponent {
    public HomePageComponent(Context context, CTPageProtocol cPageProtocol, Map<String, String> options) {
        super(context, cPageProtocol, options);
    }

    public HomePageComponent(Context context, CTPageProtocol cPageProtocol) {
        super(context, cPageProtocol);
    }

    @Override
    protected DataBindingManager createDataBindingManager() {
        return new HomeDataBindingManager(this);
    }
}
