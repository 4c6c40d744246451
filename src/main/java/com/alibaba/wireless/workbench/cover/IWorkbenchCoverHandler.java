package com.alibaba.wireless.workbench.cover;

import android.app.Activity;
import android.view.View;

/**
 * Builds a cover view laid over the workbench; the callback removes it.
 */
public interface IWorkbenchCoverHandler {
    View getCoverView(Activity activity, WorkbenchCoverCallback callback);
}
