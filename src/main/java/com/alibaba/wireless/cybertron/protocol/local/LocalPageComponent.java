/*
 * A page component that differs from CTPageComponent only in its data binding: every constructor
 * forwards unchanged to the parent, and createDataBindingManager supplies a
 * PageLocalDataBindingManager.
 */
package com.alibaba.wireless.cybertron.protocol.local;

import android.content.Context;

import com.alibaba.wireless.cybertron.protocol.CTPageComponent;
import com.alibaba.wireless.cybertron.protocol.CTPageProtocol;
import com.alibaba.wireless.roc.binding.DataBindingManager;
import com.alibaba.wireless.roc.converter.Converter;

import java.util.Map;

public class LocalPageComponent extends CTPageComponent {
    public LocalPageComponent(Context context, CTPageProtocol pageConfig) {
        super(context, pageConfig);
    }

    public LocalPageComponent(Context context, CTPageProtocol pageConfig, Map<String, String> extraArgs) {
        super(context, pageConfig, extraArgs);
    }

    public LocalPageComponent(Context context, CTPageProtocol pageConfig, Map<String, String> extraArgs, Object dataObject) {
        super(context, pageConfig, extraArgs, dataObject);
    }

    public LocalPageComponent(Context context, CTPageProtocol pageConfig, Map<String, String> extraArgs, Object dataObject, Converter.Factory converterFactory) {
        super(context, pageConfig, extraArgs, dataObject, converterFactory);
    }

    /**
     * Hands this component to the manager, whose bind() casts it back to LocalPageComponent. This
     * is the pairing that cast relies on, so a subclass that replaces the manager breaks that
     * link.
     */
    @Override
    protected DataBindingManager createDataBindingManager() {
        return new PageLocalDataBindingManager(this);
    }
}
