/*
 * Page component that keeps two extra component lists, fold and pin, next to those tracked by the
 * superclass, and appends both to the result of getAllComponents. The constructors only forward to
 * the superclass; the lists are created in the init override, after the superclass init.
 */
package com.alibaba.wireless.search.aksearch.resultpage.frag;

import android.content.Context;

import com.alibaba.wireless.cybertron.protocol.CTPageComponent;
import com.alibaba.wireless.cybertron.protocol.CTPageProtocol;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.converter.Converter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchPageComponent extends CTPageComponent {

    /**
     * Appended after the superclass components in getAllComponents; nothing in this class adds
     * entries to it.
     */
    private List<RocUIComponent> mFoldUIComponent;

    private List<RocUIComponent> mPinUIComponent;

    public SearchPageComponent(Context context, CTPageProtocol pageProtocol) {
        super(context, pageProtocol);
    }

    public SearchPageComponent(Context context, CTPageProtocol pageProtocol, Map<String, String> data) {
        super(context, pageProtocol, data);
    }

    public SearchPageComponent(Context context, CTPageProtocol pageProtocol, Map<String, String> data, Object extra) {
        super(context, pageProtocol, data, extra);
    }

    public SearchPageComponent(Context context, CTPageProtocol pageProtocol, Map<String, String> data, Object extra, Converter.Factory converterFactory) {
        super(context, pageProtocol, data, extra, converterFactory);
    }

    @Override
    protected void init() {
        super.init();
        // Both lists start empty, so by default getAllComponents returns just the superclass
        // components.
        mFoldUIComponent = new ArrayList<>();
        mPinUIComponent = new ArrayList<>();
    }

    @Override
    public ArrayList<RocUIComponent> getAllComponents() {
        // The result is ordered with the base components first, then the fold list, then the pin
        // list.
        ArrayList<RocUIComponent> components = super.getAllComponents();
        components.addAll(mFoldUIComponent);
        components.addAll(mPinUIComponent);
        return components;
    }
}
