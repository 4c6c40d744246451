// Stand-in for com.taobao.android.dinamic.dinamic.AbsDinamicMonitor (Dinamic renderer, not served):
// the engine's tracking hooks for each step of a template's life.
package com.taobao.android.dinamic.dinamic;

import com.taobao.android.dinamic.tempate.DinamicTemplate;

public abstract class AbsDinamicMonitor {
    public abstract void trackBeforeCreateView(String module, DinamicTemplate template);

    public abstract void trackBeforeBindData(String module, DinamicTemplate template);
}
