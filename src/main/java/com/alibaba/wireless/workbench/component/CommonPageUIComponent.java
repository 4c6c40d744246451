/*
 * Page component for workbench pages that installs CommonDataBindingManager as its data binder and
 * binds style first, then data, then template. The four constructors only forward their arguments
 * to CTPageComponent.
 */
package com.alibaba.wireless.workbench.component;

import android.content.Context;

import com.alibaba.wireless.cybertron.protocol.CTPageComponent;
import com.alibaba.wireless.cybertron.protocol.CTPageProtocol;
import com.alibaba.wireless.roc.binding.DataBindingManager;
import com.alibaba.wireless.roc.converter.Converter;

import java.util.Map;

public class CommonPageUIComponent extends CTPageComponent {

    public CommonPageUIComponent(Context context, CTPageProtocol pageProtocol) {
        super(context, pageProtocol);
    }

    public CommonPageUIComponent(Context context, CTPageProtocol pageProtocol, Map<String, String> params) {
        super(context, pageProtocol, params);
    }

    public CommonPageUIComponent(Context context, CTPageProtocol pageProtocol, Map<String, String> params, Object ext) {
        super(context, pageProtocol, params, ext);
    }

    public CommonPageUIComponent(Context context, CTPageProtocol pageProtocol, Map<String, String> params, Object ext, Converter.Factory convertFactory) {
        super(context, pageProtocol, params, ext, convertFactory);
    }

    /**
     * Overrides the base factory so that every data request on this page runs through
     * CommonDataBindingManager, including its spaceX source and cache fallback.
     */
    @Override
    protected DataBindingManager createDataBindingManager() {
        return new CommonDataBindingManager(this);
    }

    @Override
    public void binding() {
        this.mStyleBindingManager.bind();
        this.mDataBindingManager.bind();
        this.mTemplateBindingManager.bind();
    }
}
