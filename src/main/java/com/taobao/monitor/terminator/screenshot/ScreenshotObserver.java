// Stand-in for the white-page detector's screenshot watch (com.taobao.monitor.terminator.screenshot).
package com.taobao.monitor.terminator.screenshot;

public interface ScreenshotObserver {

    void resetScreenshotStatus();

    boolean hasNewScreenshotStatus();
}
