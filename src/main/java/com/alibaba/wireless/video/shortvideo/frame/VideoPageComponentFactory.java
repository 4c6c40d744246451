/*
 * Chooses the page component for a frame instance. A page with local initial JSON gets a
 * LocalPageComponent, and any other page gets a VideoPageComponent with cached data binding.
 */
package com.alibaba.wireless.video.shortvideo.frame;

import android.text.TextUtils;

import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.factory.IPageComponentFactory;
import com.alibaba.wireless.cybertron.protocol.CTPageComponent;
import com.alibaba.wireless.cybertron.protocol.CTPageProtocol;
import com.alibaba.wireless.cybertron.protocol.local.LocalPageComponent;

import java.util.Map;

public class VideoPageComponentFactory implements IPageComponentFactory {

    @Override
    public CTPageComponent create(CTSDKInstance instance, CTPageProtocol pageProtocol, Map<String, String> pageOption) {
        //本地json数据页面
        if (instance.getJsonInitData() != null && !(instance.getJsonInitData() instanceof String && TextUtils.isEmpty((String) instance.getJsonInitData()))) {
            // Initial data counts as present when it is non-null and not an empty string. For
            // example, null or "" lead to VideoPageComponent, while a JSON object or "{}" lead to
            // LocalPageComponent.
            return new LocalPageComponent(instance.getContext(), pageProtocol, pageOption, instance.getJsonInitData(), instance.getConverterFactory());
        } else {
            // This path passes neither initial data nor the instance's converter factory.
            return new VideoPageComponent(instance.getContext(),pageProtocol,pageOption);
        }
    }
}
