/*
 * Lets the cybertron SDK build HomePageComponent instances, passing the SDK instance's Context
 * together with the page protocol and options.
 */
package com.alibaba.wireless.home.homepage.store;

import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.factory.IPageComponentFactory;
import com.alibaba.wireless.cybertron.protocol.CTPageComponent;
import com.alibaba.wireless.cybertron.protocol.CTPageProtocol;

import java.util.Map;

public class HomePageComponentFactory implements IPageComponentFactory {
    @Override
    public CTPageComponent create(CTSDKInstance cycleContext, CTPageProtocol pageProtocol, Map<String, String> options) {
        return new HomePageComponent(cycleContext.getContext(), pageProtocol, options);
    }
}
