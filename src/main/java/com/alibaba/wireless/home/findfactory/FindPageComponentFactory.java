/*
 * Page component factory that builds a PinCTPageComponent from the instance's context, the
 * protocol and the option map for every page it is asked to create.
 */
package com.alibaba.wireless.home.findfactory;

import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.factory.IPageComponentFactory;
import com.alibaba.wireless.cybertron.protocol.CTPageComponent;
import com.alibaba.wireless.cybertron.protocol.CTPageProtocol;
import com.alibaba.wireless.home.findfactory.framework.PinCTPageComponent;

import java.util.Map;

public class FindPageComponentFactory implements IPageComponentFactory {
    @Override
    public CTPageComponent create(CTSDKInstance instance, CTPageProtocol protocol, Map<String, String> option) {
        return new PinCTPageComponent(instance.getContext(), protocol, option);
    }
}
