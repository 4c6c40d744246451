/*
 * Chooses which page component to build for an SDK instance. When the instance carries no init
 * data (null or an empty string), it builds a plain CTPageComponent. Otherwise it builds a
 * LocalPageComponent, which also receives the init data and the instance's converter factory.
 */
package com.alibaba.wireless.cybertron.factory;

import android.text.TextUtils;

import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.protocol.CTPageComponent;
import com.alibaba.wireless.cybertron.protocol.CTPageProtocol;
import com.alibaba.wireless.cybertron.protocol.local.LocalPageComponent;

import java.util.Map;

public class PageComponentFactory implements IPageComponentFactory {

    @Override
    public CTPageComponent create(CTSDKInstance instance, CTPageProtocol pageProtocol, Map<String, String> templateMap) {

        // Only a String can count as empty here, so any other non-null init object, whatever its
        // contents, takes the LocalPageComponent path.
        if (instance.getJsonInitData() == null || (instance.getJsonInitData() instanceof String && TextUtils.isEmpty((String) instance.getJsonInitData()))){
            return new CTPageComponent(instance.getContext(), pageProtocol, templateMap);
        }

        return new LocalPageComponent(
                instance.getContext(),
                pageProtocol,
                templateMap,
                instance.getJsonInitData(),
                instance.getConverterFactory());
    }

}
