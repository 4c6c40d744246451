// Stand-in for the APM SDK's monitor interface (com.taobao.application.common.Apm): the listener
// types that callers hand to ApmImpl.
package com.taobao.application.common;

public interface Apm {
    /** Page life events: 0 created, 1 drawing started, 2 visible, 3 interactive. */
    interface OnPageListener {
        void onPageChanged(String pageName, int event, long time);
    }

    void addPageListener(OnPageListener listener);

    /** App launch stages: 4 is launch completed. */
    interface OnAppLaunchListener {
        void onLaunchChanged(int oldStage, int newStage);
    }
}
