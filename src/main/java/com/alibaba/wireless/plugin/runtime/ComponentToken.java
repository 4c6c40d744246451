/*
 * Identifies a component context by its toString() text while holding the context itself only
 * weakly. Equality and hashing use that text alone, so two tokens made separately for the same
 * context match in lists and maps.
 */
package com.alibaba.wireless.plugin.runtime;

import java.io.Serializable;
import java.lang.ref.WeakReference;

class ComponentToken implements Serializable {

    private String mContainer;

    /**
     * Weak, so a token kept in a stack or map does not keep the page alive; getComponentContext
     * returns null once the page is collected.
     */
    private java.lang.ref.WeakReference<IComponentContext> mContainerContext;

    public ComponentToken(IComponentContext componentContext) {
        mContainer = componentContext.toString();
        mContainerContext = new WeakReference<>(componentContext);
    }

    public IComponentContext getComponentContext() {
        IComponentContext context = mContainerContext.get();
        if (context != null) {
            return context;
        }

        return null;
    }

    public String getContainer() {
        return mContainer;
    }

    public void setContainer(String container) {
        this.mContainer = container;
    }

    @Override
    public int hashCode() {
        return mContainer.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if(o instanceof  ComponentToken){
            return ((ComponentToken)o).getContainer().equals(mContainer);
        }
        // Also compares equal to a String holding the same container text.
        if(o instanceof String){
            return mContainer.equals(o);
        }
        return super.equals(o);
    }

    @Override
    public String toString() {
        return mContainer.toString();
    }
}
