package com.alibaba.wireless.cybertron.factory;

import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.protocol.CTPageComponent;
import com.alibaba.wireless.cybertron.protocol.CTPageProtocol;

import java.util.Map;

/**
 * Makes the page component a Cybertron page is rendered with.
 */
public interface IPageComponentFactory {
    CTPageComponent create(CTSDKInstance instance, CTPageProtocol pageProtocol, Map<String, String> options);
}
