/*
 * Renders a Dinamic 2 template: createView resolves the exact local template and pre-creates its
 * view, keeping both for later. bindData then binds data to the kept view, and getTemplate reports
 * the template that was actually resolved.
 */
package com.alibaba.wireless.roc.dinamicx.compat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.roc.data.DinamicComponentData;
import com.alibaba.wireless.roc.dinamicx.DinamicContext;
import com.taobao.android.dinamic.DViewGenerator;
import com.taobao.android.dinamic.Dinamic;
import com.taobao.android.dinamic.tempate.DTemplateManager;
import com.taobao.android.dinamic.tempate.DinamicTemplate;
import com.taobao.android.dinamic.view.ViewResult;

public class DinamicRenderV2 implements DinamicRender {
    private static final String MODULE = "v9homepage";
    private static final String TAG;
    private DinamicTemplate availableTemplate;
    private View mDinamicView;

    static {
        TAG = "DinamicRenderV2";
    }

    public DinamicRenderV2() {
    }

    @Override
    public View createView(Context context, ViewGroup parent, DinamicTemplateCompat templateCompat, DinamicContext dinamicContext) {
        try {
            // An exception from these steps, such as a null ViewResult, is caught and logged. The
            // method then returns the view left by the previous call, or null on the first call.
            this.availableTemplate = DTemplateManager.defaultTemplateManager().fetchExactTemplate(templateCompat.getDinamicTemplate());
            ViewResult viewResult = DViewGenerator.defaultViewGenerator().preCreateView(context, parent, this.availableTemplate, dinamicContext);
            if (viewResult.getView() != null) {
                this.mDinamicView = viewResult.getView();
                // The context gets its root view here, at creation, whereas DinamicRenderV3 sets
                // it at bind time.
                dinamicContext.setRootView(this.mDinamicView);
            } else {
                this.mDinamicView = null;
            }
        } catch (Exception e) {
            Log.e(TAG, "createViewHolder failed", e);
        }
        return this.mDinamicView;
    }

    @Override
    public void bindData(View view, DinamicComponentData componentData, DinamicTemplateCompat templateCompat, DinamicContext dinamicContext) {
        // The view argument is ignored and data goes to the view built by createView. Nothing
        // happens before a view exists or when the data is null.
        if (this.mDinamicView != null && componentData != null) {
            Dinamic.bindData(this.mDinamicView, componentData, dinamicContext);
        }
    }

    public View getDinamicView() {
        return this.mDinamicView;
    }

    @Override
    public DinamicTemplateCompat getTemplate() {
        // If nothing was resolved, this wraps null and yields an empty name, version and url.
        return new DinamicTemplateCompat(this.availableTemplate);
    }
}
