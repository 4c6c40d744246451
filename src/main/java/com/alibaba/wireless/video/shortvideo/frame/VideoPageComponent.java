/*
 * Page component for video pages that works like CTPageComponent, except that its data binding
 * goes through VideoDataBindingManager and so gains the cached loading of component data. The
 * constructors only pass their arguments to the matching superclass constructors.
 */
package com.alibaba.wireless.video.shortvideo.frame;

import android.content.Context;

import com.alibaba.wireless.cybertron.protocol.CTPageComponent;
import com.alibaba.wireless.cybertron.protocol.CTPageProtocol;
import com.alibaba.wireless.roc.binding.DataBindingManager;
import com.alibaba.wireless.roc.converter.Converter;

import java.util.Map;

public class VideoPageComponent extends CTPageComponent{

    public VideoPageComponent(Context context, CTPageProtocol protocol) {
        super(context, protocol);
    }

    public VideoPageComponent(Context context, CTPageProtocol protocol, Map<String, String> pageOption) {
        super(context, protocol, pageOption);
    }

    public VideoPageComponent(Context context, CTPageProtocol protocol, Map<String, String> pageOption, Object jsonInitData){
        super(context, protocol, pageOption, jsonInitData);
    }

    public VideoPageComponent(Context context, CTPageProtocol protocol, Map<String, String> pageOption, Object jsonInitData, Converter.Factory converterFactory){
        super(context, protocol, pageOption, jsonInitData, converterFactory);
    }

    /**
     * Returning the video manager here is what routes this page's component data requests through
     * VideoDataBindingManager and its shared static cache.
     */
    @Override
    protected DataBindingManager createDataBindingManager() {
        return new VideoDataBindingManager(this);
    }
}
