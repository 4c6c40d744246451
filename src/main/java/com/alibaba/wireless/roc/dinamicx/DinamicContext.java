package com.alibaba.wireless.roc.dinamicx;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import com.alibaba.wireless.roc.component.DinamicUIComponent;

/**
 * The user context a Dinamic or DinamicX template is rendered with: the component that shows it and
 * the view it was rendered into. Event handlers read both, and use it as the page's context.
 */
public class DinamicContext extends ContextWrapper {

    private DinamicUIComponent uiComponent;
    private View rootView;

    public DinamicContext(Context context) {
        super(context);
    }

    public DinamicUIComponent getUiComponent() {
        return uiComponent;
    }

    public void setUiComponent(DinamicUIComponent uiComponent) {
        this.uiComponent = uiComponent;
    }

    public View getRootView() {
        return rootView;
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }
}
