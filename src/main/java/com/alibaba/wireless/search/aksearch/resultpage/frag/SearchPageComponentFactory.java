/*
 * Builds each page component as a SearchPageComponent. It takes the context from the given SDK
 * instance, passes the protocol and data through, and supplies no extra or converter arguments.
 */
package com.alibaba.wireless.search.aksearch.resultpage.frag;

import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.factory.IPageComponentFactory;
import com.alibaba.wireless.cybertron.protocol.CTPageComponent;
import com.alibaba.wireless.cybertron.protocol.CTPageProtocol;

import java.util.Map;

public class SearchPageComponentFactory implements IPageComponentFactory {
    @Override
    public CTPageComponent create(CTSDKInstance ctSdkInstance, CTPageProtocol pageProtocol, Map<String, String> data) {
        return new SearchPageComponent(ctSdkInstance.getContext(), pageProtocol, data);
    }
}
