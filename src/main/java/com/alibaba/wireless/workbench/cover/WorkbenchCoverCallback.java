package com.alibaba.wireless.workbench.cover;

/**
 * Handed to a cover handler so its view can take the cover away.
 */
public interface WorkbenchCoverCallback {
    void remove();
}
