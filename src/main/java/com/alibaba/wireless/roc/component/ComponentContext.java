/*
 * Wraps a page context so code holding a component context can get back to its PageContext.
 */
package com.alibaba.wireless.roc.component;

import android.content.ContextWrapper;

import com.alibaba.wireless.roc.component.page.PageContext;

public class ComponentContext extends ContextWrapper {

    private PageContext mPageContext;

    public ComponentContext(PageContext pageContext) {
        super(pageContext);
        this.mPageContext = pageContext;
    }

    public PageContext getPageContext() {
        return mPageContext;
    }
}
