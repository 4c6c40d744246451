// Stand-in for the APM SDK's monitor (com.taobao.application.common.impl.ApmImpl): keeps the page
// listeners it is given. No page is measured here, so no page event is sent to them.
package com.taobao.application.common.impl;

import com.taobao.application.common.Apm;

import java.util.concurrent.CopyOnWriteArrayList;

public class ApmImpl implements Apm {
    private static final ApmImpl INSTANCE = new ApmImpl();

    private final CopyOnWriteArrayList<OnPageListener> pageListeners = new CopyOnWriteArrayList<>();

    public static ApmImpl instance() {
        return INSTANCE;
    }

    @Override
    public void addPageListener(OnPageListener listener) {
        if (listener != null) {
            pageListeners.addIfAbsent(listener);
        }
    }
}
