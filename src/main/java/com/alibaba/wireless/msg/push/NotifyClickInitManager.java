/*
 * Process-wide holder for a single optional listener that NotifyClickActivity runs on every
 * creation; init does nothing until a listener is set.
 */
package com.alibaba.wireless.msg.push;

public class NotifyClickInitManager {

    private static NotifyClickInitManager mInstance = new NotifyClickInitManager();
    /**
     * Holds one listener only; each call to the setter replaces the previous one.
     */
    private NotifyClickActivityInitListener listener;

    public static synchronized NotifyClickInitManager getInstance() {
        // The field is set when the class loads, so this branch only runs if it is later cleared.
        if (mInstance == null) {
            mInstance = new NotifyClickInitManager();
        }
        return mInstance;
    }

    public void setNotifyClickActivityInitListener(NotifyClickActivityInitListener listener) {
        this.listener = listener;
    }

    public void init() {
        if (listener != null) {
            listener.init();
        }
    }


}
