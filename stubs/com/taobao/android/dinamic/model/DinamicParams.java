// Stand-in for com.taobao.android.dinamic.model.DinamicParams (Dinamic renderer, not served): what a
// bind runs with: module, the data and the caller's context.
package com.taobao.android.dinamic.model;

public class DinamicParams {
    private final String module;
    private final Object originalData;
    private final Object dinamicContext;

    public DinamicParams(String module, Object originalData, Object dinamicContext) {
        this.module = module;
        this.originalData = originalData;
        this.dinamicContext = dinamicContext;
    }

    public String getModule() {
        return module;
    }

    public Object getOriginalData() {
        return originalData;
    }

    public Object getDinamicContext() {
        return dinamicContext;
    }
}
