package com.alibaba.wireless.windvane.refreshLayout;

/**
 * Posted on the event bus when a page turns pull-to-refresh on or off.
 */
public class EnablePullEvent {
    private final boolean enablePull;

    public EnablePullEvent(boolean enablePull) {
        this.enablePull = enablePull;
    }

    public boolean isEnablePull() {
        return enablePull;
    }
}
