package com.alibaba.wireless.roc.dinamicx.compat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.roc.data.DinamicComponentData;
import com.alibaba.wireless.roc.dinamicx.DinamicContext;

/**
 * Renders a template with one of the two engines (Dinamic V2 or DinamicX V3).
 */
public interface DinamicRender {
    View createView(Context context, ViewGroup parent, DinamicTemplateCompat templateCompat, DinamicContext dinamicContext);

    void bindData(View view, DinamicComponentData componentData, DinamicTemplateCompat templateCompat, DinamicContext dinamicContext);

    DinamicTemplateCompat getTemplate();
}
