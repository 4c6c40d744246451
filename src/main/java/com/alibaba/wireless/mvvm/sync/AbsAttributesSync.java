/*
 * Provides the shared binding-table base: two maps keyed by attribute name, one holding view-side
 * syncs (model to view) and one holding model-side syncs (view to model). Subclasses fill both
 * maps in buildSyncs through the chainable bind overloads. Later, syncToView walks an event's
 * attributes and pushes only those affected by a changed xpath into the view.
 */
package com.alibaba.wireless.mvvm.sync;

import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.IAttributesSync;
import com.alibaba.wireless.mvvm.binding.ISyncToModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;
import com.alibaba.wireless.mvvm.event.AttributeEvent;
import com.alibaba.wireless.mvvm.model.ValueXPath;
import com.alibaba.wireless.mvvm.support.BindContext;

import java.util.HashMap;
import java.util.Map;

public abstract class AbsAttributesSync implements IAttributesSync {

    /**
     * Both maps are created by field initializers, which run before the constructor body, so they
     * already exist when buildSyncs calls bind from the constructor.
     */
    private Map<String, ISyncToView> viewSyncMap = new HashMap<String, ISyncToView>();
    private Map<String, ISyncToModel> modelSyncMap = new HashMap<String, ISyncToModel>();

    /**
     * buildSyncs runs from the superclass constructor, before any subclass field initializers, so
     * subclass bindings must not rely on their own instance fields.
     */
    public AbsAttributesSync() {
        buildSyncs();
    }

    @Override
    public IAttributesSync bind(String attr, ISyncToView viewSync) {
        // HashMap.put replaces an earlier sync for the same attribute, so a subclass binding made
        // after super.buildSyncs overrides the parent's entry; view and model syncs live in
        // separate maps and never clash.
        viewSyncMap.put(attr, viewSync);
        return this;
    }

    @Override
    public IAttributesSync bind(String attr, ISyncToModel modelSync) {
        modelSyncMap.put(attr, modelSync);
        return this;
    }

    @Override
    public ISyncToView getSyncToView(String attrName) {
        if (attrName == null) {
            return null;
        }
        return viewSyncMap.get(attrName);
    }

    @Override
    public ISyncToModel getSyncToModel(String attrName) {
        if (attrName == null) {
            return null;
        }
        return modelSyncMap.get(attrName);
    }

    protected abstract void buildSyncs();

    @Override
    public void onCreateView(AttributeEvent event, BindContext bindContext) {

    }

    @Override
    public void syncToView(AttributeEvent event, IViewModel viewModel, String xpath) {
        // Attributes with no registered view sync are skipped; for the rest, ValueXPath.cross
        // decides whether the attribute's value path is touched by the changed xpath.
        for (String attrName : event.getAttributes().keySet()) {
            ISyncToView viewSync = viewSyncMap.get(attrName);
            String valueXPath = event.getValueXPath(attrName);
            if (viewSync != null) {
                ValueXPath theXPath = new ValueXPath(valueXPath);
                if (theXPath.cross(xpath)) {
                    // On this path the fourth argument is always null.
                    viewSync.syncToView(event.getView(), valueXPath, viewModel, null);
                }
            }
        }

    }
}
