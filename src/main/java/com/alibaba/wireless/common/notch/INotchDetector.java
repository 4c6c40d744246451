/*
 * Base for device notch checks that runs the subclass probe once and returns the remembered answer
 * on later calls.
 */
package com.alibaba.wireless.common.notch;

import android.content.Context;

public abstract class INotchDetector {
    /**
     * 缓存的检测结果
     */
    private Boolean mHasNotch;

    /**
     * A null cached value means no probe has run yet; when useCache returns false, every call
     * probes again and overwrites the stored result.
     */
    public final boolean hasNotch(Context context) {
        if (useCache() && mHasNotch != null) {
            return mHasNotch;
        }

        mHasNotch = hasNotchInternal(context);
        return mHasNotch;
    }

    protected boolean useCache() {
        return true;
    }

    /**
     * 刘海屏检测，真正实现
     */
    protected abstract boolean hasNotchInternal(Context context);
}
